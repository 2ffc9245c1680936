package app.premium

import dordeza.smart.text.recognition.model.AdMobState
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Callback class used to notify the [PaywallViewModel] about any state change during the
 * initialization of the [InterstitialAd].
 * @param viewModel the view model used to store and retrieve the ui state
 */
class AdLoadCallback(
    private val viewModel: PaywallViewModel,
) : InterstitialAdLoadCallback() {

    /**
     * Copies the current state so only adMobState changes; prices and the plan selection survive a
     * failed load.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        viewModel.uiState.value = viewModel.uiState.value.copy(
            adMobState = AdMobState.AdFailedToLoad
        )
    }

    /**
     * The loaded ad travels inside the state, so the screen reads it from uiState.
     */
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        viewModel.uiState.value = viewModel.uiState.value.copy(
            adMobState = AdMobState.AdLoaded(interstitialAd)
        )
    }
}
