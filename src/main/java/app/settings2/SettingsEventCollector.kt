package app.settings2

import androidx.datastore.preferences.core.edit
import app.AppPreferences

/**
 * Suspends while DataStore writes the change atomically, so it must be called from a coroutine.
 */
suspend fun SettingsViewModel.setExportEnabled(enabled: Boolean) {
    // with makes context and settingsPrefs resolve against sharedPrefManager.
    with(sharedPrefManager) {
        context.settingsPrefs.edit { prefs ->
            prefs[AppPreferences.PrefsKeys.EXPORT_ENABLED] = enabled
        }
    }
}
