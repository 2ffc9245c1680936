package app.editdetails

import app.repository.TextRepository

// Save handler for persisting recognized text changes
internal suspend fun saveText(
  recognizedTextId: Long,
  updatedText: String,
  repository: TextRepository,
) {
  // Overwrites the stored text for this id, inside the caller's coroutine.
  repository.dao.updateRecognizedText(recognizedTextId, updatedText)
}
