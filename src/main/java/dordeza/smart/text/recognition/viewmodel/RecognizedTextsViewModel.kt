package dordeza.smart.text.recognition.viewmodel

import dordeza.smart.text.recognition.model.RecognizedText

import app.smart.text.recognition.repository.RecognizedTextsRepository

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RecognizedTextsViewModel(val repo: RecognizedTextsRepository) : ViewModel() {

    /**
     * Starts with no value, so observers get nothing until a list is set.
     */
    val recognizedTexts = MutableLiveData<List<RecognizedText>>()

}
