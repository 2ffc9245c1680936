/*
 * Shows the rewarded ad held in the home state over the Activity behind the given context. It
 * attaches a callback whose dismissal and show failure each send an event through onEvent, then
 * calls show. HomeScreen runs it from a LaunchedEffect keyed on the ad.
 */
package app.home.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.google.android.gms.ads.rewarded.RewardedAd

class ShowRewardedAdEffect(
    private val state: HomeState,
    private val context: Context,
    private val onEvent: (HomeEvent) -> Unit
) {
    fun invokeSuspend(result: Any?): Any? {
        val ad: RewardedAd? = state.rewardedAd
        // With no rewarded ad held, nothing is shown and Unit is returned.
        if (ad != null) {
            val onDismissed = EventInvoker(onEvent, 6)
            val onFailedToShow = EventInvoker(onEvent, 7)
            // The callback is set before show() so that both outcomes are reported.
            ad.fullScreenContentCallback = RewardedAdCallback(onDismissed, onFailedToShow, 0)
            // This throws NoSuchElementException when no Activity is behind this context.
            val activity = generateSequence(context) { (it as? ContextWrapper)?.baseContext }.firstNotNullOf { it as? Activity }
            // The reward listener captures nothing: the reward is given when the ad is dismissed.
            ad.show(activity) { }
        }
        return Unit
    }
}
