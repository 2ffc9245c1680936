// Stand-in for Google's AdMob SDK (ad service, not rebuilt here): start-up, ad requests, errors and full-screen callbacks.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.rewarded.RewardItem

object MobileAds {
    /**
     * initialize does nothing here; the real SDK starts its ad services.
     */
    @JvmStatic
    fun initialize(context: Context) {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdError internal constructor()

class LoadAdError internal constructor() : AdError()

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: RewardItem)
}
