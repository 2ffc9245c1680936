/*
 * The single activity. onCreate starts Mobile Ads initialization on the IO dispatcher in the
 * lifecycle scope, then sets the Compose content. The window's width size class goes to
 * HomeNavigationScreen with a new nav controller, inside AppTheme.ThemeContent with darkTheme and
 * dynamicColor both false.
 */
package dordeza.smart.text.recognition.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.rememberNavController
import app.theme.AppTheme
import app.util.HomeNavigationScreen
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The app's one activity: the theme around the navigation graph, sized by the window. */
class MainActivity : ComponentActivity() {
    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch(Dispatchers.IO) { MobileAds.initialize(this@MainActivity) }
        setContent {
            val widthSizeClass = calculateWindowSizeClass(this).widthSizeClass
            val content: @Composable () -> Unit = {
                HomeNavigationScreen(Modifier.fillMaxSize(), rememberNavController(), widthSizeClass)
            }
            // The lambda is passed in the (Composer, Int) form that ThemeContent takes, with the
            // current composer and 0 for changed; the suppressed warning covers this unchecked
            // cast.
            AppTheme.ThemeContent(false, false, content as (Composer, Int) -> Unit, currentComposer, 0)
        }
    }
}
