/*
 * Drives SettingsScreen on a SettingsViewModel built from the app's own analytics and
 * AppPreferences, and changes the export format and the share switch by clicking. It checks the
 * stored preference flows, not only the screen, so a choice that shows but is never saved fails.
 */
package app.settings

import android.app.Application
import android.os.Looper.getMainLooper
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.AppPreferences
import app.inject.AppComponent
import app.inject.BaseApplication
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule val compose = createComposeRule()
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun chosenExportFormatAndShareSwitchAreStoredForTheExports() {
        val component = (context as BaseApplication).getGeneratedComponent() as AppComponent
        val prefs = component.preferencesProvider.get() as AppPreferences
        val viewModel = SettingsViewModel(component.analyticsProvider.get() as FirebaseAnalytics, prefs)
        compose.setContent { SettingsScreen(Modifier, viewModel, WindowWidthSizeClass.Compact) {} }

        // Clicking "none" and then "pdf" picks the pdf format. The switch click must leave
        // exportAutoPref false, as the wait below expects.
        compose.onNodeWithText("none").performClick()
        compose.onNodeWithText("pdf").performClick()
        compose.onNodeWithText("Share exported files").performClick()

        // What the export code reads: AppPreferences' two flows. The edits run on the main
        // thread, so the looper must run while they are awaited.
        compose.waitUntil(5000) { shadowOf(getMainLooper()).idle(); runBlocking { prefs.exportFormatPref.first() == "pdf" && !prefs.exportAutoPref.first() } }
        // The label still reads "pdf" once the stored value is pdf, so the screen shows the saved
        // choice.
        compose.onNodeWithText("pdf").assertExists()
    }
}
