package imageselection

/** What the image selection screen tells its view model. */
sealed class ImageSelectionEvent

/** The screen went on to the result; the request to go there is done. */
data object NavigatedToResult : ImageSelectionEvent()
