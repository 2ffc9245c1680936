package app.home.ui

import android.content.Context
import com.google.android.gms.internal.ads.fv
import app.util3.wb_2

class LoadAdSuspend(
    private val adHolder: HomeState,
    private val context: Context,
    private val onAdLoaded: (Any?) -> Unit
) {
    fun invokeSuspend(result: Any?): Any? {
        val ad: fv? = adHolder.rewardedAd
        // With no rewarded ad held, nothing is shown and Unit is returned.
        if (ad != null) {
            val callbackRef = onAdLoaded
            val first = EventInvoker(callback = callbackRef , kind = 6)
            val second = EventInvoker(callback = callbackRef , kind = 7)
            val task = DualCallbackTask(first, second, 0)
            ad.c.a = task
            // This throws NullPointerException when wb_2.c yields null for this context.
            val activity = wb_2.c(context)!!
            ad.b(activity, com.google.gson.internal.b_2(21))
        }
        return Unit
    }
}
