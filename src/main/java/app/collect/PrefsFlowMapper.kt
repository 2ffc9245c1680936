/*
 * Turns each incoming value into a single mapped value, with the mapping chosen by the kind fixed
 * at construction. Kinds 1 to 7 read one Preferences key and fall back to a default when it is
 * absent. Kind 11 forwards a pair's second element, kind 12 drops nulls, and every other kind
 * passes on only usable sizes. A value of the wrong type for the kind throws ClassCastException.
 */
package app.collect

import dordeza.smart.text.recognition.model.DefaultExportFormat
import androidx.compose.ui.geometry.Size
import androidx.datastore.preferences.core.Preferences
import app.AppPreferences.Companion.appLaunchCountKey as APP_LAUNCH_COUNT_KEY
import app.AppPreferences.Companion.shareExportedFileAutomaticallyKey as EXPORTED_FILE_SHARE_MODE_KEY
import app.AppPreferences.Companion.freeConversionsLeftKey as FREE_CONVERSIONS_LEFT_KEY
import app.AppPreferences.Companion.onboardingDoneKey as ONBOARDING_DONE_KEY
import app.AppPreferences.Companion.defaultExportFormatKey as SELECTED_EXPORT_FORMAT_KEY
import app.AppPreferences.Companion.sharingOptionsDialogShownKey as SHARING_OPTIONS_DIALOG_SHOWN_KEY
import app.AppPreferences.Companion.starRatingDialogShownKey as STAR_RATING_DIALOG_SHOWN_KEY
import kotlinx.coroutines.flow.FlowCollector

// Transforms each upstream value according to [kind] and forwards the result downstream.
class PrefsFlowMapper(
    val downstream: FlowCollector<Any?>,
    val kind: Int
) : FlowCollector<Any?> {
    /**
     * Each emit is handled alone, and at most one value goes downstream.
     */
    override suspend fun emit(item: Any?) {
        when (kind) {
            1 -> {
                // A key that was never written reads as null, so 0 is emitted instead.
                val value = (item as Preferences)[APP_LAUNCH_COUNT_KEY]
                downstream.emit(value ?: 0)
            }
            2 -> {
                val value = (item as Preferences)[ONBOARDING_DONE_KEY]
                downstream.emit(value ?: false)
            }
            3 -> {
                val value = (item as Preferences)[FREE_CONVERSIONS_LEFT_KEY]
                // Unlike the other defaults, a missing entry yields 3 rather than zero or false.
                downstream.emit(value ?: 3)
            }
            4 -> {
                val value = (item as Preferences)[SHARING_OPTIONS_DIALOG_SHOWN_KEY]
                downstream.emit(value ?: false)
            }
            5 -> {
                val value = (item as Preferences)[STAR_RATING_DIALOG_SHOWN_KEY]
                downstream.emit(value ?: false)
            }
            6 -> {
                val value = (item as Preferences)[SELECTED_EXPORT_FORMAT_KEY]
                // The default comes from the NONE entry, so downstream always gets a value of that
                // entry's type.
                downstream.emit(value ?: DefaultExportFormat.NONE.value)
            }
            7 -> {
                val value = (item as Preferences)[EXPORTED_FILE_SHARE_MODE_KEY]
                downstream.emit(value ?: true)
            }
            // A pair whose second element is null produces no emission at all.
            11 -> (item as Pair<*, *>).second?.let { downstream.emit(it) }
            12 -> item?.let { downstream.emit(it) }
            else -> {
                // Any unlisted kind, such as 8, lands here and requires a Size.
                val size = item as Size
                // Because && short-circuits, isEmpty runs only on specified sizes. Size(0f, 100f)
                // is empty and is dropped.
                if (size != Size.Unspecified && !size.isEmpty()) {
                    downstream.emit(item)
                }
            }
        }
    }
}
