/*
 * Passes the older history list's loads and deletes straight to the DAO, which runs each in its
 * own database call; neither adds any filtering or ordering.
 */
package app.smart.text.recognition.repository

import app.recognition.db.RecognizedTextDao
import dordeza.smart.text.recognition.model.RecognizedText

/** The saved texts for the older history list, read and deleted through the history DAO. */
class RecognizedTextsRepository(val dao: RecognizedTextDao) {

    suspend fun getRecognizedTexts(): List<RecognizedText> = dao.getRecognizedTexts()

    suspend fun deleteRecognizedTexts(recognizedTexts: List<RecognizedText>) = dao.deleteRecognizedTexts(recognizedTexts)
}
