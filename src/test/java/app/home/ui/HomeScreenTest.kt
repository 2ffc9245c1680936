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
import app.recognition.db.SessionState
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The deep-link job lives in the screen alone: an ocrx:// url opens inside the app, once. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule val rule = createComposeRule()

    @Test
    fun ocrxDeepLinkOpensInTheAppOnce() {
        val context: Context = ApplicationProvider.getApplicationContext()
        val component = (context as BaseApplication).getGeneratedComponent() as AppComponent
        val intent = Intent().putExtra("url", "ocrx://premiumplans")
        val vm = HomeViewModel(
            context, component.fourthProvider.get() as FirebaseAnalytics, component.secondProvider.get() as FirebaseRemoteConfig,
            SavedStateHandle(mapOf("android-support-nav:controller:deepLinkIntent" to intent)), component.thirdProvider.get() as AppPreferences,
            RecognizedTextStore(component.seventhProvider.get() as SessionState, 0)
        )
        val opened = mutableListOf<String>()
        rule.setContent {
            HomeScreen(Modifier, vm, WindowWidthSizeClass.Compact, {}, {}, {}, {}, {}) { opened += it.toString() }
        }
        rule.waitForIdle()
        assertEquals(listOf("ocrx://premiumplans"), opened)
        assertNull(vm.uiState.value.deepLinkUrl)
    }
}
