/*
 * Checks where onboarding leads when it finishes, depending on a remote config flag.
 * finishOnboarding sets that flag as a remote config default, builds OnboardingViewModel from the
 * app component, clicks through the pages on a compact screen and waits until the onboarding-done
 * preference is stored. The callback that fired is returned as a word, plans or back, which each
 * test compares.
 */
package app.onboarding

import android.Manifest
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
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingScreenTest {
    @get:Rule val compose = createComposeRule()
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val component = (context as BaseApplication).getGeneratedComponent() as AppComponent
    /**
     * Taken once and passed to the view model, so the wait below reads the same preferences it
     * writes.
     */
    private val prefs = component.preferencesProvider.get() as AppPreferences

    /** Goes through the four pages with the view model built as ModuleProvider builds it; says where it went. */
    private fun finishOnboarding(showPremiumPlans: Boolean): String {
        val remoteConfig = component.remoteConfigProvider.get() as FirebaseRemoteConfig
        // The flag is set as a default, so no fetch is needed; the returned task is awaited for up
        // to 5 seconds.
        val set = remoteConfig.setDefaultsAsync(mapOf(OnboardingViewModel.SHOW_PREMIUM_PLANS_KEY to showPremiumPlans))
        compose.waitUntil(5000) { set.isComplete }
        // Notification permission is granted beforehand, so the pages run with it already held.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val viewModel = OnboardingViewModel(prefs, component.analyticsProvider.get() as FirebaseAnalytics, remoteConfig)
        // Stays nowhere if neither callback fires.
        var wentTo = "nowhere"
        compose.setContent { OnboardingScreen(Modifier, viewModel, WindowWidthSizeClass.Compact, { wentTo = "plans" }, { wentTo = "back" }) }
        // Three Next clicks and one Continue pass the four pages.
        repeat(3) { compose.onNodeWithText("Next").performClick() }
        compose.onNodeWithText("Continue").performClick()
        compose.waitForIdle()
        // The edit runs on the main thread (viewModelScope), so its looper must run while it is awaited.
        compose.waitUntil(5000) { shadowOf(getMainLooper()).idle(); runBlocking { prefs.onboardingDonePref.first() } }
        return wentTo
    }

    @Test
    fun finishingGoesBackWhenRemoteConfigSaysNo() = assertEquals("back", finishOnboarding(false))

    @Test
    fun finishingOpensThePlansWhenRemoteConfigSaysSo() = assertEquals("plans", finishOnboarding(true))
}
