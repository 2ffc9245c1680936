/*
 * Starts ImageScreen inside a NavHost whose start destination is a SingleImageViewer route holding
 * a Uri string. It checks that ImageViewModel, built from the back-stack entry's SavedStateHandle,
 * exposes that same Uri.
 */
package app.util

import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import android.net.Uri
import app.state.ImageViewModel
import dordeza.smart.text.recognition.navigation.SingleImageViewer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The image viewer on its route: the view model gets the route's image through the entry's SavedStateHandle. */
@RunWith(RobolectricTestRunner::class)
class ImageScreenTest {
    @get:Rule val rule = createComposeRule()

    @Test
    fun viewerStateCarriesTheRoutesImage() {
        // The query holds a space and a slash, so the check also covers that the route argument
        // comes through navigation's encoding unchanged.
        val image = "content://media/external/images/media/12?name=a b/c"
        // Assigned inside the destination's content when it composes; waitForIdle below makes sure
        // that has happened before it is read.
        lateinit var viewModel: ImageViewModel
        rule.setContent {
            NavHost(rememberNavController(), startDestination = SingleImageViewer(image)) {
                composable<SingleImageViewer> {
                    viewModel = viewModel { ImageViewModel(createSavedStateHandle()) }
                    ImageScreen(Modifier, viewModel, WindowWidthSizeClass.Compact)
                }
            }
        }
        rule.waitForIdle()
        assertEquals(Uri.parse(image), viewModel.uiState.value.uri)
    }
}
