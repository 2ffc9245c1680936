/*
 * Keeps the app's settings and counters in one Preferences DataStore. The companion keys name the
 * stored entries, and the PreferenceItem fields wrap the store's data flow for reading. Writes are
 * suspend edits, either direct setters or numbered kinds handed to SessionEventHandler. getBoolean
 * and setBoolean give blocking access to flags named by string.
 */
package app

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.purchase.callbacks.SessionEventHandler
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class AppPreferences(val context: Context) {

    companion object {

        /**
         * The strings are the names values are saved under, so renaming one leaves earlier values
         * unread under the old name.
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

    /**
     * Every read and write in this class goes through this store, kept in the preferences file
     * named app_pref.
     */
    val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "app_pref")

    /**
     * Each item gets the same data flow with its own number; these numbers are separate from the
     * kinds passed to edit.
     */
    val appLaunchCountPref: PreferenceItem<Int> = PreferenceItem(context.dataStore.data, 0)
    val onboardingDonePref: PreferenceItem<Boolean> = PreferenceItem(context.dataStore.data, 1)
    val freeConversionsPref: PreferenceItem<Int> = PreferenceItem(context.dataStore.data, 2)
    val sharingDialogPref: PreferenceItem<Boolean> = PreferenceItem(context.dataStore.data, 3)
    val starRatingPref: PreferenceItem<Boolean> = PreferenceItem(context.dataStore.data, 4)
    val exportFormatPref: PreferenceItem<String> = PreferenceItem(context.dataStore.data, 5)
    val exportAutoPref: PreferenceItem<Boolean> = PreferenceItem(context.dataStore.data, 6)

    /**
     * Each of these passes its own kind to edit; what a kind changes is decided inside
     * SessionEventHandler.handle.
     */
    suspend fun incrementFreeConversions() = edit(3)
    suspend fun incrementAppLaunchCount() = edit(4)
    suspend fun setOnboardingDone() = edit(5)
    suspend fun setSharingOptionsDialogShown() = edit(6)
    suspend fun setStarRatingDialogShown() = edit(7)
    suspend fun consumeFreeConversion() = edit(8)

    suspend fun setDefaultExportFormat(format: String) {
        // DataStore.edit applies the change atomically and suspends until it is written, so a read
        // after the call sees the new format.
        context.dataStore.edit { it[defaultExportFormatKey] = format }
    }

    suspend fun setShareExportedFileAutomatically(share: Boolean) {
        context.dataStore.edit { it[shareExportedFileAutomaticallyKey] = share }
    }

    /** The write that SessionEventHandler's kind does on the stored preferences. */
    private suspend fun edit(kind: Int) {
        // The handler works on the transaction's mutable preferences; its changes are committed
        // together when the block returns, and none are kept if it throws.
        context.dataStore.edit { SessionEventHandler(kind, it).handle() }
    }

    /** A flag outside the seven keys, such as the subscription and ads flags, read and written at once. */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        runBlocking { context.dataStore.data.first()[booleanPreferencesKey(key)] ?: defaultValue }

    /**
     * Blocks the calling thread until the edit is committed; the key is rebuilt from the raw name,
     * so getBoolean with the same name reads it back.
     */
    fun setBoolean(key: String, value: Boolean) {
        runBlocking { context.dataStore.edit { it[booleanPreferencesKey(key)] = value } }
    }

    /**
     * Writes every stored entry back with its current value inside one edit, so all keys are
     * committed together.
     */
    suspend fun runMigration() {
        context.dataStore.edit { prefs ->
            for (entry in prefs.asMap().entries) {
                // The unchecked cast lets one loop set values of any type; each value is the one
                // already stored under that key, so the types still match.
                val key: Preferences.Key<Any> = entry.key as Preferences.Key<Any>
                prefs[key] = entry.value
            }
        }
    }
}
