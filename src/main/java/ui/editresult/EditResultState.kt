/*
 * Screen state holding a record id and its text; both null until an ExtractedTextEvent arrives.
 */
package ui.editresult

data class EditResultState(
    val recognizedTextId: Long?,
    val extractedText: String?,
)
