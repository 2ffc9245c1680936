package app.home.ui

import dordeza.smart.text.recognition.model.RecognizedText
import app.config.RemoteConfigValues
import app.util3.DeleteState
import com.google.android.gms.internal.ads.fv

/**
 * All seventeen fields are constructor vals with no defaults. Each must be supplied, and equals
 * and copy cover every one, so a change to any field yields an unequal state.
 */
data class HomeState(
    val homeRemoteConfigValues: RemoteConfigValues,
    val isUserPremium: Boolean,
    val isPaywallShown: Boolean,
    val showMoreOptionsBottomSheet: Boolean,
    val showSubscribeOrWatchAdBottomSheet: Boolean,
    val showProgressBarOnWatchAdButton: Boolean,
    val rewardedAd: fv?,
    val isRewardedAdShown: Boolean,
    val rewardedAdToastMessage: String?,
    val lastClickedRecognizedText: RecognizedText?,
    val isMultiSelectEnabled: Boolean,
    val selectedRecognizedTexts: List<RecognizedText>,
    val deleteState: DeleteState?,
    val isRefreshNeededAfterDelete: Boolean,
    val urlReceivedFromNotification: String?,
    val alreadyNavigatedToOnboardingOnce: Boolean,
    val updateAvailableBottomSheetAlreadyShown: Boolean
)
