package app.ocr

import dordeza.smart.text.recognition.model.AdMobState
import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.ResultRemoteConfigValues
import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.ResultScreenState
import android.net.Uri

/**
 * The result screen's state. The copies of the image uri and the history id let an edited text be
 * shown as a new Success; isResultAlreadyGenerated keeps the screen from recognizing the image twice.
 */
data class ResultState(
    @JvmField val isUserPremium: Boolean,
    @JvmField val resultRemoteConfigValues: ResultRemoteConfigValues,
    @JvmField val resultScreenState: ResultScreenState?,
    @JvmField val imageUriCopy: Uri?,
    @JvmField val recognizedTextIdCopy: Long?,
    @JvmField val isResultAlreadyGenerated: Boolean,
    @JvmField val showStarRatingDialog: Boolean,
    @JvmField val showSendFeedbackBottomSheet: Boolean,
    @JvmField val adMobState: AdMobState,
)
