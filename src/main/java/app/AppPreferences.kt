package app

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.util.ListPool

class AppPreferences(val context: Context) {

    companion object {
        val listPool = ListPool(9)

        /**
         * The string names are what is stored on disk; renaming one leaves its saved value
         * unreadable under the new key.
         */
        val appLaunchCountKey = intPreferencesKey("app_launch_count")
        val onboardingDoneKey = booleanPreferencesKey("is_onboarding_done")
        val freeConversionsLeftKey = intPreferencesKey("free_conversions_left")
        val sharingOptionsDialogShownKey =
            booleanPreferencesKey("is_sharing_options_dialog_shown")
        val starRatingDialogShownKey =
            booleanPreferencesKey("is_star_rating_dialog_shown")
        val defaultExportFormatKey = stringPreferencesKey("default_export_format")
        val shareExportedFileAutomaticallyKey =
            booleanPreferencesKey("share_exported_file_automatically")
    }

    val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "app_pref")

    val appLaunchCountPref: PreferenceItem = PreferenceItem(context.dataStore.data, 0)
    val onboardingDonePref: PreferenceItem = PreferenceItem(context.dataStore.data, 1)
    val freeConversionsPref: PreferenceItem = PreferenceItem(context.dataStore.data, 2)
    val sharingDialogPref: PreferenceItem = PreferenceItem(context.dataStore.data, 3)
    val starRatingPref: PreferenceItem = PreferenceItem(context.dataStore.data, 4)
    val exportFormatPref: PreferenceItem = PreferenceItem(context.dataStore.data, 5)
    val exportAutoPref: PreferenceItem = PreferenceItem(context.dataStore.data, 6)

    /**
     * Writes each stored entry back under its own key in a single edit, so values stay the same
     * and keys not already stored are never added.
     */
    suspend fun runMigration() {
        context.dataStore.edit { prefs ->
            for (entry in prefs.asMap().entries) {
                // asMap exposes keys of unknown value type; casting to Key<Any> lets the value be
                // written back without knowing its type.
                val key: Preferences.Key<Any> = entry.key as Preferences.Key<Any>
                val value: Any = entry.value
                prefs[key] = value
            }
        }
    }
}
