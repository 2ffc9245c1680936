/*
 * Turns settings events into preference writes and analytics logging, and exposes the two
 * preference items the settings screen collects as state.
 */
package app.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.analytics.FirebaseAnalytics
import app.AppPreferences
import app.PreferenceItem
import kotlinx.coroutines.launch

class SettingsViewModel(
    val firebaseAnalytics: FirebaseAnalytics,
    val sharedPrefManager: AppPreferences
) : ViewModel() {
    /**
     * Both items come straight from AppPreferences; the ViewModel keeps no value state of its own.
     */
    val exportFormatFlow: PreferenceItem<String> = sharedPrefManager.exportFormatPref
    val exportEnabledFlow: PreferenceItem<Boolean> = sharedPrefManager.exportAutoPref

    /** Writes run in viewModelScope; the screen sees them come back through the two flows. */
    fun handleEvent(event: SettingsEvent) {
        when (event) {
            is ExportFormatUpdated -> viewModelScope.launch {
                sharedPrefManager.setDefaultExportFormat(event.updatedDefaultExportFormat.value)
            }
            is NamedEvent -> firebaseAnalytics.logEvent(event.eventName, null)
            is CopySharedTextChanged -> viewModelScope.launch { setExportEnabled(event.checked) }
        }
    }
}
