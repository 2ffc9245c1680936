/*
 * Passes paging reads, batch deletes and single-text updates straight to the one RecognizedTextDao
 * set at construction; the delete and update calls are suspend functions and must run inside a
 * coroutine.
 */
package app.home.ui

import app.recognition.db.RecognizedTextDao
import dordeza.smart.text.recognition.model.RecognizedText

class RecognizedTextStore(
    recognizedTextDao: RecognizedTextDao,
    kind: Int,
) {
    val recognizedTextDao: RecognizedTextDao

    init {
        when (kind) {
            1 -> this.recognizedTextDao = recognizedTextDao
            else -> this.recognizedTextDao = recognizedTextDao
        }
    }

    fun getRecognizedTextsPagingSource() = recognizedTextDao.getRecognizedTextsPagingSource()

    suspend fun deleteRecognizedTexts(recognizedTexts: List<RecognizedText>) = recognizedTextDao.deleteRecognizedTexts(recognizedTexts)

    suspend fun updateRecognizedText(id: Long, text: String) = recognizedTextDao.updateRecognizedText(id, text)
}
