/*
 * Logs the subscribe tap, then moves from the subscribe-or-watch-ad screen to the subscription
 * plans.
 */
package app.core.ui.common.fragment

import android.view.View
import androidx.navigation.fragment.findNavController
import dordeza.smart.text.recognition.fragment.SubscribeOrWatchAdFragment
import dordeza.smart.text.recognizer.R

/** Opens the subscription plans. */
class OpenSubscriptionClickListener(val fragment: SubscribeOrWatchAdFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // Logged before navigating, so the event is recorded even if navigation throws.
        fragment.firebaseAnalytics.logEvent("subscribe_click_sowa", null)
        // navigate throws IllegalArgumentException unless this action is reachable from the
        // current destination.
        fragment.findNavController().navigate(R.id.action_subscribeOrWatchAdFragment_to_subscriptionFragment)
    }
}
