/*
 * Drives the text recognition result screen through one MutableStateFlow of ResultState, which
 * every event handler replaces with a copy. Premium status is filled in asynchronously from the
 * purchases SDK after construction. Image events branch on that status, either starting
 * recognition directly or first loading an interstitial ad. Recognition runs in viewModelScope: it
 * writes the image to a JPEG in app storage and hands it to the upload flow, whose emissions a
 * collector applies back to the state. Other events toggle dialog flags, log analytics or persist
 * preference writes.
 */
package app.ocr

import dordeza.smart.text.recognition.model.AdMobState
import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.CompressedImage
import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.ResultRemoteConfigValues
import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.ResultScreenState
import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.TextRecognitionResult
import dordeza.smart.text.recognizer.R
import app.AppPreferences
import app.purchase.callbacks.FileHelper
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel for the text recognition result screen. Emits UI state to the UI via a StateFlow.
 */
class ResultViewModel(
    private val context: Context,
    private val textRecognitionUseCase: TextRecognitionUseCase,
    private val sharedPrefManager: AppPreferences,
    val fileHelper: FileHelper,
    private val firebaseAnalytics: FirebaseAnalytics,
    firebaseRemoteConfig: FirebaseRemoteConfig
) : ViewModel() {
     /**
      * These preference flows are read straight through from AppPreferences, with no caching or
      * transformation.
      */
     val sharingDialogPref = sharedPrefManager.sharingDialogPref
     val starRatingPref = sharedPrefManager.starRatingPref
     val formatPref = sharedPrefManager.exportFormatPref
     val autoExportPref = sharedPrefManager.exportAutoPref

     /**
      * A hot StateFlow started at construction, so its value is 0 until the launch-count
      * preference first emits; after that it tracks the preference for the ViewModel's lifetime.
      */
     val appOpenCount = sharedPrefManager.appLaunchCountPref
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            0
        )

     /**
      * Single source of UI state, starting as a non-premium user with no screen state. The two
      * remote-config delays are read once here, so later config fetches do not change them for
      * this ViewModel.
      */
     val resultUiState = MutableStateFlow(
        ResultState(
            isUserPremium = false,
            resultRemoteConfigValues = ResultRemoteConfigValues(
                onDeviceExtractionDelayMs = firebaseRemoteConfig.getLong(
                    "on_device_extraction_delay_ms"
                ),
                cloudExtractionDelayMs = firebaseRemoteConfig.getLong("cloud_extraction_delay_ms"),
            ),
            resultScreenState = null,
            imageUriCopy = null,
            recognizedTextIdCopy = null,
            isResultAlreadyGenerated = false,
            showStarRatingDialog = false,
            showSendFeedbackBottomSheet = false,
            adMobState = AdMobState.None
        )
    )

    init {
        // Each update copies the current value at callback time, so fields changed between the
        // request and the callback are kept.
        val updatePremiumStatus: (Boolean) -> Unit = { isPremium ->
            resultUiState.value = resultUiState.value.copy(isUserPremium = isPremium)
        }
        // Until a callback arrives, isUserPremium stays false, so an ImageIndexed handled first
        // follows the free-user path. A lookup error counts as not premium, and any active
        // entitlement counts as premium.
        Purchases.sharedInstance.getCustomerInfoWith(
            onError = {
                updatePremiumStatus(false)
            },
            onSuccess = {
                updatePremiumStatus(it.entitlements.active.isNotEmpty())
            }
        )
    }

    /**
     * Dispatches one screen event, and each state change replaces resultUiState.value with a copy.
     * Launched branches run in viewModelScope and are cancelled when the ViewModel is cleared.
     */
    fun handleEvent(resultEvent: ResultEvent) {
        when(resultEvent){
            is ImageIndexed -> {
                val bitmap = resultEvent.bitmap
                val count = resultEvent.index
                // A null bitmap is ignored and leaves the state unchanged.
                if(bitmap != null) {
                    // The image is taken once: the screen does not send it again.
                    resultUiState.value = resultUiState.value.copy(isResultAlreadyGenerated = true)
                    // Premium users skip ads: recognition starts at once by re-entering
                    // handleEvent with ImageLoaded.
                    if (resultUiState.value.isUserPremium) handleEvent(ImageLoaded(bitmap))
                    else {
                        // For free users the index decides: index 0 or 1 goes straight to
                        // recognition, while index 2 first loads an interstitial.
                        if (count <= 1) handleEvent(ImageLoaded(bitmap))
                        else {
                            // Shows a loading message while the ad loads. Nothing in this branch
                            // starts recognition, so the next step rests with AdLoadCallback,
                            // which receives this ViewModel.
                            resultUiState.value = resultUiState.value.copy(
                                resultScreenState = ResultScreenState.Loading(context.getString(R.string.result_text_loading_ad))
                            )
                            InterstitialAd.load(
                                context,
                                context.getString(R.string.result_interstitial_ad_id),
                                AdRequest.Builder().build(), AdLoadCallback(this)
                            )
                        }
                    }
                }
            }
            is ImageLoaded -> {
                val bitmap = resultEvent.bitmap
                if (bitmap != null) {
                    // The ad, if one was loaded, has been shown for this image.
                    resultUiState.value = resultUiState.value.copy(adMobState = AdMobState.None)
                    viewModelScope.launch {
                        // Any exception from the quota read, the file write or the upload flow
                        // ends in an Error state showing its localized message, or "Unknown error"
                        // when it has none.
                        try {
                            // Premium status is read once here, so the same value governs both the
                            // quota check and the upload flow.
                            val isPremium = resultUiState.value.isUserPremium
                            // A free user with no free conversion left gets no recognition.
                            if (!isPremium && sharedPrefManager.freeConversionsPref.first() <= 0) {
                                // Stops before any file is written. first() reads the current
                                // quota once rather than observing it, and both zero and negative
                                // counts block.
                                resultUiState.value = resultUiState.value.copy(resultScreenState =
                                    ResultScreenState.Error(context.getString(R.string.result_error_no_free_conversions)))
                                return@launch
                            }
                            // Perform text extraction: the image is kept as a file for the history
                            val compressedImage = withContext(Dispatchers.IO) {
                                // Runs on the IO dispatcher, and the millisecond timestamp gives
                                // each capture its own file name in internal storage.
                                val file = File(context.filesDir, "${System.currentTimeMillis()}.jpg")
                                // JPEG quality is 90 of 100. use closes the stream even if
                                // compress throws, and that exception then reaches the catch
                                // below.
                                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                                CompressedImage(file, Uri.fromFile(file))
                            }
                            // The URI and id are also kept as copies so text edits can rebuild a
                            // Success state later.
                            OcrUploadFlow(textRecognitionUseCase, compressedImage, isPremium).callApi()
                                .collect(ResultScreenCollector(this@ResultViewModel))
                        } catch (e: Exception) {
                            // Handle errors
                            resultUiState.value = resultUiState.value.copy(
                                resultScreenState = ResultScreenState.Error(
                                    e.localizedMessage ?: "Unknown error"
                                )
                            )
                        }
                    }
                }
            }
            is TextUpdatedEvent -> {
                val newText = resultEvent.updatedText
                val oldUiState = resultUiState.value
                // Requires that the image URI and text id copies were stored by an earlier
                // successful recognition; if either is null, the !! throws.
                val uri = resultUiState.value.imageUriCopy!!
                val recognizedTextId = resultUiState.value.recognizedTextIdCopy!!
                // Builds a fresh Success from the edited text and discards whatever screen state
                // was current, so a Loading or Error state would be replaced.
                resultUiState.value = oldUiState.copy(
                    resultScreenState = ResultScreenState.Success(
                        TextRecognitionResult(
                            extractedText = newText,
                            imageUri = uri,
                            recognizedTextId = recognizedTextId
                        )
                    )
                )
            }
            is HideSendFeedbackSheetEvent -> {
                resultUiState.value = resultUiState.value.copy(
                    showSendFeedbackBottomSheet = false
                )
            }
            is ShowStarRatingDialogEvent -> {
                resultUiState.value = resultUiState.value.copy(
                    showStarRatingDialog = true
                )
            }
            is ShowSendFeedbackSheetEvent -> {
                resultUiState.value = resultUiState.value.copy(
                    showSendFeedbackBottomSheet = true
                )
            }
            is NamedEvent -> {
                // Logs only the event name, with no parameters.
                firebaseAnalytics.logEvent(resultEvent.eventName,null)
            }
            is SharingOptionsDialogShownEvent -> {
                viewModelScope.launch {
                    // DataStore edit suspends, so the write runs in viewModelScope. It records
                    // the sharing-options dialog as shown.
                    sharedPrefManager.setSharingOptionsDialogShown()
                }
            }
            is SubmitFeedbackEvent -> {
                val sendFeedbackRequest = resultEvent.sendFeedbackRequest
                val showImage = resultEvent.showImage
                val image = resultEvent.image
                val extractedText = resultEvent.extractedText
                viewModelScope.launch {
                    // Runs in viewModelScope, so the send is cancelled if the ViewModel is cleared
                    // first. The text goes as a cached file, which the send deletes.
                    val textFileName = "extracted_text.txt"
                    // The flow is given only the file name, so the file must already exist under
                    // that fixed name in cacheDir; a later submission overwrites it.
                    withContext(Dispatchers.IO) { File(context.cacheDir, textFileName).writeText(extractedText) }
                    SendFeedbackFlow(
                        sendFeedbackRequest,
                        showImage,
                        image,
                        textRecognitionUseCase,
                        textFileName
                    ).sendFeedback()
                }
            }
            is StarRatingDismissed -> {
                val markAsShown = resultEvent.markAsShown
                resultUiState.value = resultUiState.value.copy(
                    showStarRatingDialog = false
                )
                // The dialog is always hidden, but the shown flag is persisted only when
                // markAsShown is true; any other dismissal leaves the preference untouched.
                if(markAsShown) viewModelScope.launch {
                    sharedPrefManager.setStarRatingDialogShown()
                }
            }
        }
    }
}
