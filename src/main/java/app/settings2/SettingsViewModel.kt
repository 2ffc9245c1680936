package app.settings2

import androidx.lifecycle.ViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import app.AppPreferences
import app.PreferenceItem

/**
 * Exposes the preference items directly, and the screen collects them as Compose state.
 */
class SettingsViewModel(
    val firebaseAnalytics: FirebaseAnalytics,
    val sharedPrefManager: AppPreferences
) : ViewModel() {
    /**
     * The screen shows this string as the current default format.
     */
    val exportFormatFlow: PreferenceItem<String> = sharedPrefManager.exportFormatPref
    val exportEnabledFlow: PreferenceItem<Boolean> = sharedPrefManager.exportAutoPref
}
