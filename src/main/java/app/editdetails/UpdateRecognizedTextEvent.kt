/*
 * Replaces the whole edit state with this id and text.
 */
package app.editdetails

class UpdateRecognizedTextEvent(
  val recognizedTextId: Long,
  val updatedExtractedText: String,
) : EditDetailsEvent()
