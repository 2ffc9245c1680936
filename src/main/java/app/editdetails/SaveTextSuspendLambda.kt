package app.editdetails

import app.data.SessionRepository

// Save handler for persisting recognized text changes
internal suspend fun saveText(
  recognizedTextId: Long,
  updatedText: String,
  sessionRepository: SessionRepository,
) {
  // Overwrites the stored text for this id, inside the caller's coroutine.
  sessionRepository.recognizedTextDao.updateText(updatedText, recognizedTextId)
}
