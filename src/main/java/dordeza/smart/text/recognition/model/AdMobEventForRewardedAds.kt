package dordeza.smart.text.recognition.model

import app.home.ui.HomeEvent

/**
 * Distinct from AdMobEvent; a when over one never matches the other. The home screen sends these
 * to its view model, so they are home events.
 */
sealed class AdMobEventForRewardedAds : HomeEvent() {
    data object LoadAd : AdMobEventForRewardedAds()

    data object AdDismissedFullScreenContent : AdMobEventForRewardedAds()

    data object AdFailedToShowFullScreenContent : AdMobEventForRewardedAds()
}
