package dordeza.smart.text.recognition.model

/**
 * Distinct from AdMobEvent; a when over one never matches the other.
 */
sealed class AdMobEventForRewardedAds {
    data object LoadAd : AdMobEventForRewardedAds()

    data object AdDismissedFullScreenContent : AdMobEventForRewardedAds()

    data object AdFailedToShowFullScreenContent : AdMobEventForRewardedAds()
}
