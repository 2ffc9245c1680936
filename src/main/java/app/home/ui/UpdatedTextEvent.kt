/*
 * Carries edited text for HomeViewModel to copy into the last clicked recognized text.
 */
package app.home.ui

data class UpdatedTextEvent(val updatedText: String) : HomeEvent()
