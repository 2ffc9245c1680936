/*
 * Reads the recognizer's navigation argument from its bundle.
 */
package app.text.recognizer.core.ui

import android.os.Bundle
import androidx.navigation.NavArgs

/** The recognizer's argument: the shared image's Uri, which the history list sends as "imageUriInString". */
data class TextRecognizerFragmentArgs(val imageUri: String? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = TextRecognizerFragmentArgs(bundle.getString("imageUriInString"))
    }
}
