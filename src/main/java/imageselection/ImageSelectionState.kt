/*
 * Immutable snapshot of the image selection screen, which the view model replaces using copy.
 */
package imageselection

import androidx.compose.ui.graphics.ImageBitmap

data class ImageSelectionState(
    val isUserPremium: Boolean,
    val isScreenNavigatedFromHome: Boolean,
    val selectedImageBitmap: ImageBitmap?,
    val navigateToResult: Boolean
)
