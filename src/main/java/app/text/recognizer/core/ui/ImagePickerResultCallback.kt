/*
 * Passes a picked image on to cropping for the recognizer fragment.
 */
package app.text.recognizer.core.ui

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import dordeza.smart.text.recognition.fragment.TextRecognizerFragment

/** Sends the picked image to the cropper; with none picked and no text yet, shows the empty state. */
class ImagePickerResultCallback(val fragment: TextRecognizerFragment) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(result: Uri?) {
        // A null result means no image was chosen; any earlier text then stays shown.
        if (result != null) fragment.startImageCropper(result)
        else if (fragment.recognizedText == null) fragment.showEmptyState(true)
    }
}
