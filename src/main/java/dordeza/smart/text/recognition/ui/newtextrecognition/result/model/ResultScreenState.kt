/*
 * Sealed, so a when over the three states needs no else branch; Loading and Error each carry a
 * non-null message.
 */
package dordeza.smart.text.recognition.ui.newtextrecognition.result.model

/** What the result screen shows: a message while it works, the result, or an error message. */
sealed class ResultScreenState {
    data class Loading(val message: String) : ResultScreenState()
    data class Success(val textRecognitionResult: TextRecognitionResult) : ResultScreenState()
    data class Error(val message: String) : ResultScreenState()
}
