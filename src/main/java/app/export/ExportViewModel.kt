package app.export

import androidx.lifecycle.ViewModel
import app.AppPreferences
import app.PreferenceItem
import app.purchase.callbacks.ResultChannel
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The two preference items are read from sharedPrefManager once, at construction. The manager
 * itself is not kept.
 */
class ExportViewModel(
    val firebaseAnalytics: FirebaseAnalytics,
    sharedPrefManager: AppPreferences,
    val settings: ResultChannel
) : ViewModel() {
    val defaultExportFormat: PreferenceItem = sharedPrefManager.exportFormatPref
    val exportAutoPref: PreferenceItem = sharedPrefManager.exportAutoPref
}
