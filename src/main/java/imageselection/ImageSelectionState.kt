package imageselection

/**
 * Screen state. navigateToResult is read as the key that triggers navigation to the result screen.
 */
data class ImageSelectionState(
    val isUserPremium: Boolean,
    val isScreenNavigatedFromHome: Boolean,
    val selectedImageBitmap: b3.g_2?,
    val navigateToResult: Boolean
)
