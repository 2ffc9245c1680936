/*
 * Event with edited text to show, leaving the stored record id unchanged.
 */
package ui.editresult

class TextUpdatedEvent(val updatedText: String) : EditResultEvent()
