/*
 * Composes HomeScreen with a HomeViewModel built the same way as the app's and checks two start-up
 * behaviors. A url in the navigation deep-link intent reaches the screen's last callback exactly
 * once and is then cleared from the state. A launch count of 1 opens no onboarding when onboarding
 * is already marked done.
 */
package app.home.ui

import android.content.Context
import android.content.Intent
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.AppPreferences
import app.inject.AppComponent
import app.inject.BaseApplication
import app.recognition.db.RecognizedTextDao
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The deep-link job lives in the screen alone: an ocrx:// url opens inside the app, once. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule val rule = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val component = (context as BaseApplication).getGeneratedComponent() as AppComponent
    private val prefs = component.preferencesProvider.get() as AppPreferences

    /**
     * The saved state handle is a parameter, so a test can inject a deep-link intent.
     */
    private fun homeViewModel(handle: SavedStateHandle = SavedStateHandle()) = HomeViewModel(
        context, component.analyticsProvider.get() as FirebaseAnalytics, component.remoteConfigProvider.get() as FirebaseRemoteConfig,
        handle, prefs, RecognizedTextStore(component.recognizedTextDaoProvider.get() as RecognizedTextDao, 0)
    )

    @Test
    fun ocrxDeepLinkOpensInTheAppOnce() {
        val intent = Intent().putExtra("url", "ocrx://premiumplans")
        // This is the key Navigation uses to keep the deep-link intent in saved state, so the view
        // model reads it as if launched from a link.
        val vm = homeViewModel(SavedStateHandle(mapOf("android-support-nav:controller:deepLinkIntent" to intent)))
        val opened = mutableListOf<String>()
        rule.setContent {
            // The trailing lambda receives what the screen opens; the other callbacks are left
            // empty for this test.
            HomeScreen(Modifier, vm, WindowWidthSizeClass.Compact, {}, {}, {}, {}, {}) { opened += it.toString() }
        }
        rule.waitForIdle()
        assertEquals(listOf("ocrx://premiumplans"), opened)
        // The url is cleared after the screen handles it, so a recomposition cannot open it a
        // second time.
        assertNull(vm.uiState.value.deepLinkUrl)
    }

    // A launch count of 1 opens onboarding only while it is not done: a later launch first reads the earlier launch's 1.
    @Test
    fun countOfOneOpensNoOnboardingOnceItIsDone() {
        // Marked done before the view model exists, so its first read already sees it.
        runBlocking { prefs.setOnboardingDone() }
        val vm = homeViewModel()
        var onboarding = false
        rule.setContent { HomeScreen(Modifier, vm, WindowWidthSizeClass.Compact, {}, {}, {}, {}, { onboarding = true }) {} }
        // Waits until the count has loaded as 1, the value that could otherwise lead to
        // onboarding.
        rule.waitUntil(5_000) { vm.appOpenCount.value == 1 }
        // Lets any effect started by the count run before the flag is checked.
        rule.waitForIdle()
        assertFalse(onboarding)
    }
}
