/*
 * Holds the home screen's state and turns screen events into changes to it. One MutableStateFlow
 * of HomeState is rewritten by copy from handleEvent, from SDK callbacks (purchases, Remote
 * Config, rewarded ads) and from DeleteItemsEffect, which receives this view model and uses its
 * public fields. Stored preferences are exposed as eagerly started StateFlows, and the saved texts
 * as a paged flow cached in the view model's scope. Properties and init blocks run in declaration
 * order, so uiState must be declared before the first init block that writes to it.
 */
package app.home.ui

import dordeza.smart.text.recognition.model.AdMobEventForRewardedAds
import dordeza.smart.text.recognizer.R
import android.content.Context
import android.content.Intent
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.AppPreferences
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * appContext, sharedPrefManager and recognizedTextStore are public because DeleteItemsEffect
 * reaches them through this object.
 */
class HomeViewModel(
    val appContext: Context,
    val firebaseAnalytics: FirebaseAnalytics,
    val firebaseRemoteConfig: FirebaseRemoteConfig,
    savedStateHandle: SavedStateHandle,
    val sharedPrefManager: AppPreferences,
    val recognizedTextStore: RecognizedTextStore
) : ViewModel() {

    /** What the "New" button checks for a free user; 0 until the stored value arrives. */
    val freeConversionsLeft = sharedPrefManager.freeConversionsPref
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)
    /**
     * The stored launch count, collected from creation on; it reads 0 until the stored value
     * arrives.
     */
    val appOpenCount = sharedPrefManager.appLaunchCountPref
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)
    /** Whether onboarding was completed; true until the stored flag arrives, so Home opens no onboarding before. */
    val onboardingDone = sharedPrefManager.onboardingDonePref
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /**
     * The single source of screen state. Each writer replaces it with a copy, so a value read
     * earlier in a method can already be out of date after another write.
     */
    val uiState = MutableStateFlow(
        HomeState(inAppMessage = buildInAppMessage())
    )

    init {
        // Each home view model counts one app launch (DeleteItemsEffect mode 1)
        viewModelScope.launch { DeleteItemsEffect(this@HomeViewModel, 1).run() }

        // Any active entitlement counts as premium. A failed lookup is treated as not premium, so
        // the UI falls back to the free-plan state.
        val onPremiumStatusChanged: (Boolean) -> Unit = { isPremium ->
            uiState.value = uiState.value.copy(isPremiumUser = isPremium)
        }
        Purchases.sharedInstance.getCustomerInfoWith(
            onError = { onPremiumStatusChanged(false) },
            onSuccess = { customerInfo ->
                onPremiumStatusChanged(customerInfo.entitlements.active.isNotEmpty())
            }
        )

        // A deep link may carry a url to open once the home screen is shown
        val intent = savedStateHandle.get<Intent>("android-support-nav:controller:deepLinkIntent")
        // The navigation library stores the launching Intent under this key; a null value means
        // the screen was not opened from a deep link.
        if (intent != null) {
            val url = intent.getStringExtra("url")
            if (url != null) {
                uiState.value = uiState.value.copy(deepLinkUrl = url)
                // Removing the extra from this Intent means a later read of the same object finds
                // no url, so the link is not applied twice.
                intent.removeExtra("url")
            }
        }
    }

    /**
     * Loads saved texts 11 per page. cachedIn keeps loaded pages in viewModelScope, so collectors
     * that resubscribe while the view model lives reuse them instead of reloading.
     */
    val recognizedTexts = Pager(
        config = PagingConfig(pageSize = 11),
        pagingSourceFactory = { recognizedTextStore.getRecognizedTextsPagingSource() }
    ).flow.cachedIn(viewModelScope)

    init {
        // Called on real-time config changes. New values must be activated before getString and
        // the other getters return them, so the message is rebuilt only after activate completes.
        val configUpdates = firebaseRemoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onUpdate(configUpdate: ConfigUpdate) {
                firebaseRemoteConfig.activate().addOnCompleteListener {
                    uiState.value =
                        uiState.value.copy(inAppMessage = buildInAppMessage())
                }
            }

            override fun onError(error: FirebaseRemoteConfigException) {
            }
        })
        // Removed when the view model is cleared, so Remote Config keeps no hold on it.
        addCloseable { configUpdates.remove() }
    }

    /**
     * Reads the currently active Remote Config values. It is called once for the initial state and
     * again after each activated update, replacing the whole message.
     */
    fun buildInAppMessage() = InAppMessage(
        iconUrl = firebaseRemoteConfig.getString("inapp_message_icon_url"),
        title = firebaseRemoteConfig.getString("inapp_message_title"),
        description = firebaseRemoteConfig.getString("inapp_message_description"),
        ongoing = firebaseRemoteConfig.getBoolean("inapp_message_ongoing"),
        showToFreePlanUsersOnly = firebaseRemoteConfig.getBoolean("inapp_message_show_to_free_users_only"),
        type = firebaseRemoteConfig.getString("inapp_message_type"),
        url = firebaseRemoteConfig.getString("inapp_message_url"),
        immediateUpdateRequired = firebaseRemoteConfig.getBoolean("immediate_update_required"),
        latestAppVersionCode = firebaseRemoteConfig.getLong("latest_app_version_code")
    )

    /**
     * Single entry point for screen events. Most branches flip one field of uiState; the
     * rewarded-ad and delete branches also start asynchronous work.
     */
    fun handleEvent(homeEvent: HomeEvent) {
        when (homeEvent) {
            is CustomEvent -> {
                // Logs only the event name, with no parameters.
                firebaseAnalytics.logEvent(homeEvent.eventName, null)
            }

            is ShowSubscriptionSheet -> {
                uiState.value = uiState.value.copy(showSubscriptionSheet = true)
            }

            is HideSubscriptionSheet -> {
                uiState.value = uiState.value.copy(showSubscriptionSheet = false)
            }

            is DismissInAppMessage -> {
                uiState.value = uiState.value.copy(showInAppMessage = false)
            }

            is ShowRecognizedTextSheet -> {
                uiState.value = uiState.value.copy(showRecognizedTextSheet = true)
            }

            is HideRecognizedTextSheet -> {
                uiState.value = uiState.value.copy(showRecognizedTextSheet = false)
            }

            is RewardedAdToastMessageShown -> {
                uiState.value = uiState.value.copy(message = null)
            }

            is RecognizedTextEvent -> {
                uiState.value =
                    uiState.value.copy(lastClickedRecognizedText = homeEvent.recognizedText)
            }

            is UpdatedTextEvent -> {
                // Requires an earlier RecognizedTextEvent: if lastClickedRecognizedText is null,
                // the !! throws a NullPointerException.
                uiState.value = uiState.value.copy(
                    lastClickedRecognizedText =
                        uiState.value.lastClickedRecognizedText!!.copy(
                            text = homeEvent.updatedText
                        )
                )
            }

            is SelectionModeEvent -> {
                setSelectionMode(homeEvent.enabled)
            }

            is SelectedTextEvent -> {
                val selected = uiState.value.selectedRecognizedTexts
                val item = homeEvent.selectedRecognizedText

                // Toggles membership by equality. With [A] selected, tapping A gives [] and
                // tapping B gives [A, B].
                uiState.value = uiState.value.copy(
                    selectedRecognizedTexts = if (selected.contains(item)) selected - item else selected + item
                )
            }

            is ShowDeleteDialog -> {
                uiState.value = uiState.value.copy(deleteState = DeleteDialogState.Visible)
            }

            is HideDeleteDialog -> {
                uiState.value = uiState.value.copy(deleteState = DeleteDialogState.Hidden)
            }

            is DeleteSelectedTexts -> {
                // Launched in viewModelScope, so the deletion is cancelled if the view model is
                // cleared before it finishes.
                viewModelScope.launch { DeleteItemsEffect(this@HomeViewModel, 0).run() }
            }

            is RefreshHandled -> {
                uiState.value = uiState.value.copy(isRefreshNeededAfterDelete = false)
            }

            is DeepLinkHandled -> {
                uiState.value = uiState.value.copy(deepLinkUrl = null)
            }

            is DismissAppUpdateDialog -> {
                uiState.value = uiState.value.copy(showAppUpdateDialog = false)
            }

            is DismissRateAppDialog -> {
                uiState.value = uiState.value.copy(showRateAppDialog = false)
            }

            is NavigatedToOnboarding -> {
                uiState.value = uiState.value.copy(alreadyNavigatedToOnboardingOnce = true)
            }

            is AdMobEventForRewardedAds.LoadAd -> {
                // The progress indicator stays on until one of the load callbacks below turns it
                // off.
                uiState.value = uiState.value.copy(showProgressBarOnWatchAdButton = true)
                RewardedAd.load(
                    appContext,
                    appContext.getString(R.string.home_rewarded_ad_id),
                    AdRequest.Builder().build(),
                    object : RewardedAdLoadCallback() {
                        // The screen shows the ad held in the state (ShowRewardedAdEffect)
                        override fun onAdLoaded(rewardedAd: RewardedAd) {
                            uiState.value = uiState.value.copy(rewardedAd = rewardedAd, showProgressBarOnWatchAdButton = false)
                        }

                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            // The message stays in the state until the screen reports it shown
                            // with RewardedAdToastMessageShown.
                            uiState.value = uiState.value.copy(
                                showProgressBarOnWatchAdButton = false,
                                message = appContext.getString(R.string.home_text_rewarded_ad_failed)
                            )
                        }
                    }
                )
            }

            // The ad was watched and closed: the reward is one more free conversion. The reward
            // listener passed to show captures nothing, so the reward is given here.
            is AdMobEventForRewardedAds.AdDismissedFullScreenContent -> {
                // The increment runs in its own coroutine; the state update below does not wait
                // for it.
                viewModelScope.launch { sharedPrefManager.incrementFreeConversions() }
                uiState.value = uiState.value.copy(
                    rewardedAd = null,
                    isRewardedAdShown = true,
                    showSubscriptionSheet = false,
                    message = appContext.getString(R.string.home_text_rewarded_ad_reward)
                )
            }

            is AdMobEventForRewardedAds.AdFailedToShowFullScreenContent -> {
                // Drops the ad, so the failed instance is not offered again and a new LoadAd is
                // needed.
                uiState.value = uiState.value.copy(
                    rewardedAd = null,
                    message = appContext.getString(R.string.home_text_rewarded_ad_failed)
                )
            }
        }
    }

    /**
     * Enabling keeps any current selection; disabling also empties it, using a second write to the
     * state.
     */
    fun setSelectionMode(enabled: Boolean) {
        uiState.value = uiState.value.copy(isMultiSelectEnabled = enabled)
        if (!enabled) {
            uiState.value = uiState.value.copy(selectedRecognizedTexts = emptyList())
        }
    }
}
