package viewer

import android.net.Uri

/** What the image viewer shows: the image at [uri], or nothing while it is null. */
data class ImageUiState(val uri: Uri?)
