/*
 * Event asking the view model to log the named analytics event.
 */
package imageselection

class ScreenEventLogged(val eventName: String) : ImageSelectionEvent()
