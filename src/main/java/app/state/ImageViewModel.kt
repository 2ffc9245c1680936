/*
 * Holds the image viewer's one state, built from the navigation argument.
 */
package app.state

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import viewer.ImageUiState

/**
 * The image viewer's view model (ModuleProvider index 9): the image is the SingleImageViewer
 * route's encodedImageUriString, which navigation hands over decoded in [savedStateHandle].
 */
class ImageViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    /**
     * A missing argument gives a null Uri. No reference to the mutable flow is kept, so the state
     * stays as built.
     */
    val uiState: StateFlow<ImageUiState> =
        MutableStateFlow(ImageUiState(savedStateHandle.get<String>("encodedImageUriString")?.let(Uri::parse)))
}
