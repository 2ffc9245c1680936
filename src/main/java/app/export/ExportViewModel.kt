/*
 * Exposes the export preferences and forwards details-screen analytics events to Firebase.
 */
package app.export

import androidx.lifecycle.ViewModel
import app.AppPreferences
import app.PreferenceItem
import app.purchase.callbacks.FileHelper
import com.google.firebase.analytics.FirebaseAnalytics
import dordeza.smart.text.recognition.ui.home.details.DetailsEvent

class ExportViewModel(
    val firebaseAnalytics: FirebaseAnalytics,
    sharedPrefManager: AppPreferences,
    val fileHelper: FileHelper
) : ViewModel() {
    val formatPref: PreferenceItem<String> = sharedPrefManager.exportFormatPref
    val autoExportPref: PreferenceItem<Boolean> = sharedPrefManager.exportAutoPref

    /** Logs the screen's analytics events. */
    fun handleEvent(event: DetailsEvent) {
        // Only DetailsAnalyticsEvent instances are logged, under their eventName with no
        // parameters; any other DetailsEvent is ignored.
        if (event is DetailsAnalyticsEvent) firebaseAnalytics.logEvent(event.eventName, null)
    }
}
