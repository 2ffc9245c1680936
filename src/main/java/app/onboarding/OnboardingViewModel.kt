/*
 * Holds the onboarding screen's state and records when onboarding is completed. The state starts
 * from the Remote Config values that are already active and is replaced once activate() completes,
 * so the screen may see one flag value first and a fetched one later. Completing onboarding logs
 * an analytics event and persists the done flag through AppPreferences.
 */
package app.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.AppPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import remoteconfig.OnboardingRemoteConfigValues

/**
 * The onboarding screen's view model. Its state tells whether finishing onboarding opens the
 * premium plans, as Remote Config says.
 */
class OnboardingViewModel(
    val sharedPrefManager: AppPreferences,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
) : ViewModel() {

    /**
     * Built at construction from the currently active values, before activation has finished.
     */
    private val uiState = MutableStateFlow(OnboardingState(remoteConfigValues()))
    /**
     * Exposed as read-only, so only this class writes uiState.
     */
    val state: StateFlow<OnboardingState> = uiState

    init {
        // The application only fetches; the fetched values count once activated. The state is
        // rebuilt whether or not activation changed anything.
        firebaseRemoteConfig.activate().addOnCompleteListener {
            uiState.value = OnboardingState(remoteConfigValues())
        }
    }

    /**
     * Reads the active config on every call, so calling it after activate() picks up the newly
     * activated values.
     */
    private fun remoteConfigValues() = OnboardingRemoteConfigValues(
        showPremiumPlans = firebaseRemoteConfig.getBoolean(SHOW_PREMIUM_PLANS_KEY)
    )

    fun handleEvent(event: OnboardingEvent) {
        // The when covers the sealed OnboardingEvent, so adding an event without a matching branch
        // fails to compile.
        when (event) {
            is OnboardingEvent.OnboardingCompleted -> {
                firebaseAnalytics.logEvent("onboarding_completed", null)
                // Onboarding closes right after this event, which clears this view model; the write
                // must not be cancelled with its scope.
                viewModelScope.launch(NonCancellable) { sharedPrefManager.setOnboardingDone() }
            }
        }
    }

    companion object {
        /** Not in the XML defaults, so it reads false (back, not the plans) until a fetch sets it. */
        const val SHOW_PREMIUM_PLANS_KEY = "show_premium_plans_after_onboarding"
    }
}
