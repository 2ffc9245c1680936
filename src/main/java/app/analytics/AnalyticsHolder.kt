/*
 * A process-wide slot for the single FirebaseAnalytics instance, with the monitor that guards
 * filling it.
 */
package app.analytics

import com.google.firebase.analytics.FirebaseAnalytics

/** The app's one FirebaseAnalytics, made on first use under [lock]. */
object AnalyticsHolder {
    @JvmField
    val lock = Any()

    /**
     * Volatile so that a write made under the lock is visible to threads that then read it without
     * taking the lock.
     */
    @Volatile
    @JvmField
    var instance: FirebaseAnalytics? = null
}
