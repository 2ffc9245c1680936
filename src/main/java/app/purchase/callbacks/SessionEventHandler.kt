/*
 * Runs one event, chosen by an integer code fixed at construction, against an untyped payload.
 * Some codes answer a yes/no question about the payload, codes 3 to 8 update counters and flags in
 * a mutable preferences object, and the rest only log.
 */
package app.purchase.callbacks

import android.os.Build
import android.util.Log
import androidx.compose.runtime.Recomposer
import androidx.datastore.preferences.core.MutablePreferences
import app.AppPreferences
import kotlinx.coroutines.flow.SharingCommand

class SessionEventHandler(
    private val type: Int,
    private val payload: Any?,
) {

    /**
     * Returns a Boolean for codes 0, 2, 9 and 11 and Unit for the others; a payload that is not
     * the type its code casts to throws ClassCastException.
     */
    suspend fun handle(): Any {
        return when (type) {
            0 -> {
                payload as SharingCommand
                payload != SharingCommand.START
            }
            2 -> {
                payload as Recomposer.State
                payload == Recomposer.State.ShutDown
            }
            3 -> {
                val payload = payload as MutablePreferences
                // The let block yields Unit, which is non-null, so run executes only when the key
                // is absent. An absent count is treated as 3, so the first increment stores 4.
                payload[AppPreferences.freeConversionsLeftKey]?.let { freeConversionsLeft ->
                    payload[AppPreferences.freeConversionsLeftKey] = freeConversionsLeft + 1
                } ?: run {
                    payload[AppPreferences.freeConversionsLeftKey] = 3 + 1
                }
            }
            4 -> {
                val payload = payload as MutablePreferences
                // An absent launch count is treated as 0, so the first call stores 1.
                payload[AppPreferences.appLaunchCountKey]?.let { appLaunchCount ->
                    payload[AppPreferences.appLaunchCountKey] = appLaunchCount + 1
                } ?: run {
                    payload[AppPreferences.appLaunchCountKey] = 0 + 1
                }
            }
            5 -> {
                payload as MutablePreferences
                payload[AppPreferences.onboardingDoneKey] = true
            }
            6 -> {
                payload as MutablePreferences
                payload[AppPreferences.sharingOptionsDialogShownKey] = true
            }
            7 -> {
                payload as MutablePreferences
                payload[AppPreferences.starRatingDialogShownKey] = true
            }
            8 -> {
                val payload = payload as MutablePreferences
                payload[AppPreferences.freeConversionsLeftKey]?.let { freeConversionsLeft ->
                    payload[AppPreferences.freeConversionsLeftKey] = freeConversionsLeft - 1
                } ?: run {
                    // As in code 3, an absent count defaults to 3, so this stores 2; the value is
                    // not clamped, so repeated calls can go below zero.
                    payload[AppPreferences.freeConversionsLeftKey] = 3 - 1
                }
            }
            9 -> {
                payload != null
            }
            10 -> {
                // Logs only when the Paging tag is enabled at verbose level.
                if (Build.ID != null && Log.isLoggable("Paging", Log.VERBOSE)) {
                    Log.v(
                        "Paging",
                        "Sent $payload",
                        null
                    )
                }
                Unit
            }
            11 -> {
                payload as SharingCommand
                payload != SharingCommand.START
            }
            else -> {
                // Any code not listed, including 1, ends here and only logs the payload.
                Log.e(
                    "FirebaseSessions",
                    "Error failed to fetch the remote configs: $payload"
                )
                Unit
            }
        }
    }
}
