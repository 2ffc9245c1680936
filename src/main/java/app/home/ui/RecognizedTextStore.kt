package app.home.ui

import app.recognition.db.RecognizedTextDao

class RecognizedTextStore(
    recognizedTextDao: RecognizedTextDao,
    kind: Int,
) {
    /**
     * Assigned exactly once in init, whatever value kind has.
     */
    val recognizedTextDao: RecognizedTextDao

    init {
        when (kind) {
            1 -> this.recognizedTextDao = recognizedTextDao
            else -> this.recognizedTextDao = recognizedTextDao
        }
    }
}
