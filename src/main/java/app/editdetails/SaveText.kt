package app.editdetails

import app.repository.TextRepository as SessionRepository

// Save handler for persisting recognized text changes
internal suspend fun saveText(
  recognizedTextId: Long,
  updatedText: String,
  sessionRepository: SessionRepository,
) {
  // Overwrites the stored text for this id, inside the caller's coroutine.
  sessionRepository.dao.updateRecognizedText(recognizedTextId, updatedText)
}
