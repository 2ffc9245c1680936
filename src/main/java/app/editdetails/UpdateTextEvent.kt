/*
 * Changes only the edit text and keeps the stored recognized text id.
 */
package app.editdetails

class UpdateTextEvent(
  val updatedText: String,
) : EditDetailsEvent()
