/*
 * Three singleton events for an interstitial ad: load, dismissal and failure to show.
 */
package dordeza.smart.text.recognition.model

sealed class AdMobEvent {
    data object LoadAd : AdMobEvent()

    data object AdDismissedFullScreenContent : AdMobEvent()

    data object AdFailedToShowFullScreenContent : AdMobEvent()
}
