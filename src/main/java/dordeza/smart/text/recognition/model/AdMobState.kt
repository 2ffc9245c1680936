package dordeza.smart.text.recognition.model

import ic.a_2

sealed class AdMobState {

    /**
     * Only AdLoaded holds an ad; the other states carry no data.
     */
    data object None : AdMobState()

    class AdLoaded(val interstitialAd: a_2) : AdMobState()

    data object AdFailedToLoad : AdMobState()

}
