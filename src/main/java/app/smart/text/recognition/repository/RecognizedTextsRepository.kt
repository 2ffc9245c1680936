package app.smart.text.recognition.repository

import app.recognition.db.SessionState
import dordeza.smart.text.recognition.model.RecognizedText

/** The saved texts for the older history list, read and deleted through the history DAO. */
class RecognizedTextsRepository(val dao: SessionState) {

    suspend fun getRecognizedTexts(): List<RecognizedText> = dao.getRecognizedTexts()

    suspend fun deleteRecognizedTexts(recognizedTexts: List<RecognizedText>) = dao.deleteRecognizedTexts(recognizedTexts)
}
