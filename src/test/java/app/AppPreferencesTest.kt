/*
 * Checks the preferences object taken from the application's generated component under
 * Robolectric: its defaults, consuming free conversions, and counting launches. Each test makes
 * suspend writes and reads each flow's first value inside runBlocking.
 */
package app

import androidx.test.core.app.ApplicationProvider
import app.inject.AppComponent
import app.inject.BaseApplication
import dordeza.smart.text.recognition.model.DefaultExportFormat
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppPreferencesTest {
    /**
     * It comes from the same component the app uses, not from a separately built instance, so the
     * tests cover the app's real preference storage.
     */
    private val prefs = (ApplicationProvider.getApplicationContext<BaseApplication>().getGeneratedComponent() as AppComponent)
        .preferencesProvider.get() as AppPreferences

    @Test
    fun defaults() = runBlocking {
        assertEquals(0, prefs.appLaunchCountPref.first())
        assertEquals(false, prefs.onboardingDonePref.first())
        // Free conversions start at 3, which the consumption test below counts down from.
        assertEquals(3, prefs.freeConversionsPref.first())
        assertEquals(false, prefs.sharingDialogPref.first())
        assertEquals(false, prefs.starRatingPref.first())
        assertEquals(DefaultExportFormat.NONE.value, prefs.exportFormatPref.first())
        assertEquals(true, prefs.exportAutoPref.first())
    }

    @Test
    fun freeConversionsAreConsumedDownToZero() = runBlocking {
        // Three consumptions from the default 3 must reach exactly 0.
        repeat(3) { prefs.consumeFreeConversion() }
        assertEquals(0, prefs.freeConversionsPref.first())
    }

    @Test
    fun launchCounterCounts() = runBlocking {
        prefs.incrementAppLaunchCount()
        prefs.incrementAppLaunchCount()
        // Two increments from the default 0 give 2, so each call adds one.
        assertEquals(2, prefs.appLaunchCountPref.first())
    }
}
