/*
 * Holds one RecognizedText in LiveData, next to the repository it was built with.
 */
package dordeza.smart.text.recognition.viewmodel

import dordeza.smart.text.recognition.model.RecognizedText

import app.smart.text.recognition.repository.RecognizedTextDetailsRepository

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RecognizedTextDetailsViewModel(val recognizedTextDetailsRepository: RecognizedTextDetailsRepository) :
    ViewModel() {

    /**
     * Starts with no value, and nothing in this class sets it.
     */
    val recognizedText = MutableLiveData<RecognizedText>()

}
