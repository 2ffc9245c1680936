/*
 * Checks the Application's start-up against its generated AppComponent: the objects it exposes are
 * the component's own, and the view model factory gives HomeViewModel the same DAO and
 * preferences. A delayed check then sets the ads and subscription flags. after runs the main
 * looper's scheduled work up to the given time, so the flags can be checked on either side of five
 * seconds.
 */
package dordeza.smart.text.recognition

import androidx.test.core.app.ApplicationProvider
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import app.home.ui.HomeViewModel
import app.inject.AppViewModelFactory
import app.inject.AppComponent
import com.revenuecat.purchases.Purchases
import dordeza.smart.text.recognition.db.SmartTextRecognizerDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SmartTextRecognizerTest {
    private val app = ApplicationProvider.getApplicationContext<SmartTextRecognizer>()
    private val component = app.getGeneratedComponent() as AppComponent

    private fun after(seconds: Long) = ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS)

    @Test
    fun startsThroughItsOwnComponent() {
        // adHelper is the component's preferences object, so the flags read below are the stored
        // preferences.
        assertSame(component.preferencesProvider.get(), app.adHelper)
        assertSame(component.remoteConfigProvider.get(), app.remoteConfig)
        // With nothing fetched, latest_app_version_code reads as 0.
        assertEquals(0L, app.remoteConfig.getLong("latest_app_version_code"))
        val db = component.databaseProvider.get() as SmartTextRecognizerDB
        assertSame(db.getRecognizedTextDao(), component.recognizedTextDaoProvider.get())
    }

    @Test
    fun theFactoryHandsOutAHomeViewModelOnTheDatabasesDao() {
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val home = ViewModelProvider.create(screen, AppViewModelFactory, screen.defaultViewModelCreationExtras)[HomeViewModel::class]
        assertSame(component.recognizedTextDaoProvider.get(), home.recognizedTextStore.recognizedTextDao)
        assertSame(app.adHelper, home.sharedPrefManager)
    }

    @Test
    fun adsTurnOnAfterFiveSecondsForAFreeUser() {
        // At four seconds of main-looper time SHOW_ADS is still unset, so the default false comes
        // back.
        after(4)
        assertEquals(false, app.adHelper.getBoolean(SHOW_ADS, false))
        after(1)
        assertEquals(true, app.adHelper.getBoolean(SHOW_ADS, false))
    }

    @Test
    fun aSubscriberWithoutTheEntitlementLosesTheSubscriptionAfterFiveSeconds() {
        // Lets the first onCreate's check finish first, so the timer started by the second
        // onCreate is the one observed.
        after(6)
        app.adHelper.setBoolean(IS_SUBSCRIBED, true)
        app.onCreate()
        after(3)
        assertEquals(false, app.adHelper.getBoolean(SHOW_ADS, true))
        after(2)
        assertEquals(true, app.adHelper.getBoolean(SHOW_ADS, false))
        assertEquals(false, app.adHelper.getBoolean(IS_SUBSCRIBED, true))
    }

    @Test
    fun aSubscriberWithTheEntitlementKeepsAdsOff() {
        after(6)
        app.adHelper.setBoolean(IS_SUBSCRIBED, true)
        app.onCreate()
        // Grants the entitlement, valid for a day from now, before that timer ends, so the check
        // leaves ads off and the subscription on.
        Purchases.makePremiumForTest("str_annual:p1y", java.util.Date(System.currentTimeMillis() + 86_400_000L), true)
        after(5)
        assertEquals(false, app.adHelper.getBoolean(SHOW_ADS, true))
        assertEquals(true, app.adHelper.getBoolean(IS_SUBSCRIBED, false))
    }
}
