/*
 * Forwards the interstitial ad's load result into the result view model's UI state, where
 * ResultContent reacts to it with its ad branches.
 */
package app.ocr

import dordeza.smart.text.recognition.model.AdMobState
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** Puts the interstitial ad's load outcome into the [ResultViewModel]'s state; the screen shows it. */
class AdLoadCallback(private val viewModel: ResultViewModel) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        // copy keeps every other field of the current state and replaces only adMobState.
        viewModel.resultUiState.value = viewModel.resultUiState.value.copy(adMobState = AdMobState.AdFailedToLoad)
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        // The loaded ad travels inside the state, so the screen can attach its callback and show
        // it.
        viewModel.resultUiState.value = viewModel.resultUiState.value.copy(adMobState = AdMobState.AdLoaded(interstitialAd))
    }
}
