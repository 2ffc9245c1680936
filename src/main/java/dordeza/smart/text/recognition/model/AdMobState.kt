/*
 * States of one interstitial ad: none yet, loaded with its InterstitialAd, or failed to load.
 */
package dordeza.smart.text.recognition.model

import com.google.android.gms.ads.interstitial.InterstitialAd

sealed class AdMobState {

    data object None : AdMobState()

    class AdLoaded(val interstitialAd: InterstitialAd) : AdMobState()

    data object AdFailedToLoad : AdMobState()

}
