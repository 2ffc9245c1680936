/*
 * Converts the selected image in the shared selection state to an Android bitmap and passes it to
 * onLoaded inside ImageLoaded. In mode 0 a selection must exist, or a NullPointerException is
 * thrown. Other modes pass null when nothing is selected.
 */
package app.ocr

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import imageselection.ImageSelectionState

class BitmapLoadAction(
    val onLoaded: (ImageLoaded) -> Unit,
    val state: ImageSelectionState,
    val mode: Int
) : () -> Unit {
    override fun invoke() {
        val bitmap: Bitmap? = when (mode) {
            0 -> {
                val selectedImageBitmap = state.selectedImageBitmap!!
                selectedImageBitmap.asAndroidBitmap()
            }

            else -> this.state.selectedImageBitmap?.asAndroidBitmap()
        }
        this.onLoaded(ImageLoaded(bitmap))
    }
}
