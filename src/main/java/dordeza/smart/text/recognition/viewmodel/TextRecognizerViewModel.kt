/*
 * Holds LiveData for a recognition State carrying a Long and for the resulting RecognizedText,
 * beside its repository.
 */
package dordeza.smart.text.recognition.viewmodel

import dordeza.smart.text.recognition.model.RecognizedText
import dordeza.smart.text.recognition.model.State

import app.smart.text.recognition.repository.TextRecognizerRepository

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TextRecognizerViewModel(val repository: TextRecognizerRepository) : ViewModel() {

    /**
     * Nothing in this class sets either value, and both start empty.
     */
    val recognitionState = MutableLiveData<State<Long>>()

    val recognizedText = MutableLiveData<RecognizedText>()

}
