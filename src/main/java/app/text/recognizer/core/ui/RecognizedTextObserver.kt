/*
 * Fills the recognizer screen with each text the view model emits.
 */
package app.text.recognizer.core.ui

import androidx.core.net.toUri
import androidx.lifecycle.Observer
import dordeza.smart.text.recognition.fragment.TextRecognizerFragment
import dordeza.smart.text.recognition.model.RecognizedText

/** Shows the recognized text beside its image. */
class RecognizedTextObserver(val fragment: TextRecognizerFragment) : Observer<RecognizedText> {
    override fun onChanged(value: RecognizedText) {
        // Stored first, so the menu and the result callbacks see the current text.
        fragment.recognizedText = value
        fragment.binding!!.tvResult.text = value.text
        fragment.binding!!.ivImage.setImageURI(value.imageUriInString.toUri())
        fragment.showEmptyState(false)
    }
}
