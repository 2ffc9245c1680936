/*
 * Records the watch-ad tap as an analytics event and does nothing else.
 */
package app.core.ui.common.fragment

import android.view.View
import dordeza.smart.text.recognition.fragment.SubscribeOrWatchAdFragment

/** Logs the tap on "watch an ad"; the screen offers no ad to show. */
class WatchAdClickListener(val fragment: SubscribeOrWatchAdFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // The null bundle logs the event with no parameters.
        fragment.firebaseAnalytics.logEvent("watch_ad_click_sowa", null)
    }
}
