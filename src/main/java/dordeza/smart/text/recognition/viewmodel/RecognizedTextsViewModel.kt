/*
 * Keeps the loaded recognized texts in LiveData and reloads them from the repository after each
 * delete.
 */
package dordeza.smart.text.recognition.viewmodel

import dordeza.smart.text.recognition.model.RecognizedText

import app.smart.text.recognition.repository.RecognizedTextsRepository

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RecognizedTextsViewModel(val repo: RecognizedTextsRepository) : ViewModel() {

    val recognizedTexts = MutableLiveData<List<RecognizedText>>()

    suspend fun loadRecognizedTexts() {
        // Setting value rather than posting it needs the calling coroutine to run on the main
        // thread.
        recognizedTexts.value = repo.getRecognizedTexts()
    }

    /** Deletes the listed texts among those loaded, then loads the list again. */
    suspend fun deleteRecognizedTexts(ids: List<Long>) {
        // Ids missing from the loaded list are ignored: with texts 1, 2 and 3 loaded, ids 2 and 4
        // delete only text 2. With nothing loaded, an empty list is passed.
        repo.deleteRecognizedTexts(recognizedTexts.value.orEmpty().filter { it.id in ids })
        loadRecognizedTexts()
    }

}
