package app.editdetails

/**
 * State for the edit details screen
 */
data class EditDetailsState(
  val recognizedTextId: Long?,
  val text: String?,
)
