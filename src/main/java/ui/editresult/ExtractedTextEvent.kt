/*
 * Event supplying a record id and its text to show in the editor.
 */
package ui.editresult

class ExtractedTextEvent(val textId: Long, val extractedText: String) : EditResultEvent()
