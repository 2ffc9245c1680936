/*
 * Keeps the image selection screen's state in one flow: init sets premium status from customer
 * info, and handleEvent decodes a picked image, logs analytics events or clears navigation. The
 * navigateToResult flag is set together with the bitmap and stays true until a NavigatedToResult
 * event resets it. The UI should send that event after navigating, or it will navigate again on
 * the next collection.
 */
package imageselection

import android.content.Context
import android.graphics.BitmapFactory

import androidx.compose.ui.graphics.asImageBitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.mlkit.vision.documentscanner.GmsDocumentScanner
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ImageSelectionViewModel(
    val context: Context,
    val firebaseAnalytics: FirebaseAnalytics,
    val scanner: GmsDocumentScanner
) : ViewModel() {
    /**
     * The screen starts as non-premium, opened from home, with no bitmap and no pending
     * navigation.
     */
    val uiState = MutableStateFlow(ImageSelectionState(false, true, null, false))

    init {
        // Customer info is requested once per view model; a failed lookup counts as not premium.
        Purchases.sharedInstance.getCustomerInfoWith(
            onError = { uiState.value = uiState.value.copy(isUserPremium = false) },
            onSuccess = { uiState.value = uiState.value.copy(isUserPremium = it.entitlements.active.isNotEmpty()) }
        )
    }

    fun handleEvent(event: ImageSelectionEvent) {
        when (event) {
            // The picked image is read off the main thread, then the screen goes on to the result.
            is ImageSelectedEvent -> viewModelScope.launch(Dispatchers.IO) {
                // If the stream cannot be opened or decoding returns null, the coroutine ends and
                // the state is left unchanged.
                val bitmap = context.contentResolver.openInputStream(event.imageUri)?.use { BitmapFactory.decodeStream(it) }
                    ?: return@launch
                uiState.value = uiState.value.copy(selectedImageBitmap = bitmap.asImageBitmap(), navigateToResult = true)
            }
            is ScreenEventLogged -> firebaseAnalytics.logEvent(event.eventName, null)
            NavigatedToResult -> uiState.value = uiState.value.copy(navigateToResult = false)
        }
    }
}
