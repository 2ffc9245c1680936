package app.home.ui

import dordeza.smart.text.recognition.model.RecognizedText
import com.google.android.gms.ads.rewarded.RewardedAd

/**
 * The home screen state. Every field but the Remote Config values has a default, so the view
 * model builds it from those values alone; equals and copy cover every field.
 */
data class HomeState(
    val inAppMessage: InAppMessage,
    val isPremiumUser: Boolean = false,
    val showInAppMessage: Boolean = true,
    val showRecognizedTextSheet: Boolean = false,
    val showSubscriptionSheet: Boolean = false,
    val showProgressBarOnWatchAdButton: Boolean = false,
    val rewardedAd: RewardedAd? = null,
    val isRewardedAdShown: Boolean = false,
    val message: String? = null,
    val lastClickedRecognizedText: RecognizedText? = null,
    val isMultiSelectEnabled: Boolean = false,
    val selectedRecognizedTexts: List<RecognizedText> = emptyList(),
    val deleteState: DeleteDialogState = DeleteDialogState.Hidden,
    val isRefreshNeededAfterDelete: Boolean = false,
    val deepLinkUrl: String? = null,
    val alreadyNavigatedToOnboardingOnce: Boolean = false,
    val showAppUpdateDialog: Boolean = true,
    val showRateAppDialog: Boolean = false
)
