/*
 * Asks the view model to write this text to the recognized text with this id.
 */
package app.editdetails

class SaveRecognizedTextEvent(
  val recognizedTextId: Long,
  val text: String,
) : EditDetailsEvent()
