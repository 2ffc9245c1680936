/*
 * Checks ImageSelectionScreen with a view model built from the app's analytics and a document
 * scanner client. The select button must issue the scanner's IntentSender request, and answering
 * it with a picked PNG must load the bitmap and call the screen's to-result callback exactly once.
 */
package imageselection

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.inject.AppComponent
import app.inject.BaseApplication
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageSelectionScreenTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()

    // The select button opens the scanner (here: the picker); the image picked goes on to the result.
    @Test
    fun theSelectButtonOpensTheScannerAndThePickedImageGoesToTheResult() {
        val context = ApplicationProvider.getApplicationContext<BaseApplication>()
        val component = context.getGeneratedComponent() as AppComponent
        // ModuleProvider case 4
        val viewModel = ImageSelectionViewModel(
            context, component.analyticsProvider.get() as FirebaseAnalytics,
            GmsDocumentScanning.getClient(GmsDocumentScannerOptions.Builder().build())
        )
        // Counts calls of the to-result callback, so a second navigation would show as 2.
        var toResult = 0
        composeRule.setContent { ImageSelectionScreen(Modifier, viewModel, { toResult++ }, {}) }
        composeRule.onNodeWithText("No image selected").assertExists()
        composeRule.onNodeWithText("Select image").performClick()
        composeRule.waitForIdle()
        // Robolectric records the IntentSender launch instead of starting the scanner. Its request
        // code is the one the result must answer.
        val scan = shadowOf(composeRule.activity).lastIntentSenderRequest
        // Writes a 40 by 30 PNG with plain Java ImageIO.
        val picked = File(context.cacheDir, "picked.png").also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }
        composeRule.activity.activityResultRegistry.dispatchResult(scan.requestCode, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // The image is read on another thread; the screen then goes on
        repeat(100) { if (toResult == 0) { Thread.sleep(50); composeRule.mainClock.advanceTimeBy(50); composeRule.waitForIdle() } }
        assertEquals(1, toResult)
        assertEquals(40, viewModel.uiState.value.selectedImageBitmap!!.width)
        // The flag is false after the callback ran, so it does not stay set once the screen has
        // moved on.
        assertFalse(viewModel.uiState.value.navigateToResult)
        assertTrue(scan.intentSender != null)
    }
}
