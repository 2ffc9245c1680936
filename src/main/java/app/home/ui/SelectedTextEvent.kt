/*
 * A home event that carries the recognized text the user selected.
 */
package app.home.ui

import dordeza.smart.text.recognition.model.RecognizedText

class SelectedTextEvent(
    val selectedRecognizedText: RecognizedText
) : HomeEvent()
