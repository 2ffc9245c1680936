/*
 * A home event that carries one recognized text result.
 */
package app.home.ui

import dordeza.smart.text.recognition.model.RecognizedText

class RecognizedTextEvent(
    val recognizedText: RecognizedText
) : HomeEvent()
