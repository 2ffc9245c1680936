/*
 * Handles the cropper's result for the recognizer fragment, switching between the cropped image
 * and the empty state.
 */
package app.text.recognizer.core.ui

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.yalantis.ucrop.UCrop
import dordeza.smart.text.recognition.fragment.TextRecognizerFragment

/** Shows the cropped image; a cancelled crop with no text yet shows the empty state. */
class CropResultCallback(val fragment: TextRecognizerFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // A cancelled crop may return no data, which leaves output null.
        val output = result.data?.let { UCrop.getOutput(it) }
        if (result.resultCode == Activity.RESULT_OK && output != null) {
            // binding!! throws if the fragment's view is gone.
            fragment.binding!!.ivImage.setImageURI(output)
            fragment.showEmptyState(false)
        } else if (fragment.recognizedText == null) {
            fragment.showEmptyState(true)
        }
    }
}
