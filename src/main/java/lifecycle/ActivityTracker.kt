/*
 * Records the most recently resumed activity in a shared static field and clears it when that same
 * activity is destroyed. A paused or stopped activity stays current until another resumes.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Keeps track of the activity in front, for the code that needs one (ads are shown on it). */
class ActivityTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {
        current = activity
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        // Comparing by identity keeps a newer activity: after A resumes and then B, A's
        // destruction leaves B as current.
        if (current === activity) current = null
    }

    companion object {
        @Volatile
        var current: Activity? = null
    }
}
