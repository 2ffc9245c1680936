package app.home.ui

/**
 * @param eventName - the name of custom event
 * */
class CustomEvent(
	val eventName: String
) : HomeEvent()
