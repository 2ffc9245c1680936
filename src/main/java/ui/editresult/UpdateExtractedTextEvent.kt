/*
 * Event asking the view model to store edited text for this record id.
 */
package ui.editresult

class UpdateExtractedTextEvent(val textId: Long, val updatedExtractedText: String) : EditResultEvent()
