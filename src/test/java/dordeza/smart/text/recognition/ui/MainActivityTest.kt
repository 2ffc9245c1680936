/*
 * Launches MainActivity as the launcher would and walks it like a user: onboarding, Home,
 * settings, plans, details, the image viewer, editing and a new recognition, with back to return.
 * Helpers find nodes by substring text or by exact content description. completeOnboarding waits
 * for the first page before tapping, because Home shows onboarding only after reading stored
 * state. The second test checks that onboarding done on one launch is remembered on the next.
 */
package dordeza.smart.text.recognition.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.AppPreferences
import app.inject.AppComponent
import app.recognition.db.RecognizedTextDao
import dordeza.smart.text.recognition.SmartTextRecognizer
import dordeza.smart.text.recognition.model.RecognizedText
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app from its launcher intent: each route reached through the app's own callbacks and left with back. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<SmartTextRecognizer>()

    private fun launch() = ActivityScenario.launch<MainActivity>(
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity::class.java)
    )
    private fun see(text: String) = compose.onNodeWithText(text, substring = true).assertExists()
    private fun tap(text: String) = compose.onNodeWithText(text, substring = true).performClick()
    private fun tapIcon(description: String) = compose.onNodeWithContentDescription(description).performClick()
    // Home opens onboarding once the stored launch count and done flag have been read.
    private fun completeOnboarding() {
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Next").fetchSemanticsNodes().isNotEmpty() }
        repeat(3) { tap("Next") }
        tap("Continue")
    }

    @Test
    fun opensOnOnboardingThenEveryRouteAndBack() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Points OCR requests at the local machine, so no outside service is called.
        System.setProperty("ocr.api.url", "http://127.0.0.1:1/v1/")
        val dao = (app.getGeneratedComponent() as AppComponent).recognizedTextDaoProvider.get() as RecognizedTextDao
        // A stored row gives Home an entry, "Harbour", to find after each return and to open for
        // the details routes.
        runBlocking { dao.insertRecognizedText(RecognizedText(0, "Harbour", "content://image", null, 1000)) }
        launch().use { scenario ->
            fun back() = scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            // First run: onboarding, then Home.
            completeOnboarding()
            see("Harbour")
            // Settings from the menu sheet, and back.
            tapIcon("Menu"); tap("Settings"); see("Default export format"); back(); see("Harbour")
            // The plans, and back.
            tapIcon("Premium"); see("Restore purchase"); back(); see("Harbour")
            // Details, the image viewer, edit details.
            tap("Harbour"); tapIcon("Image of the text"); compose.waitForIdle(); back(); see("Harbour")
            // Two backs from edit details: one to the details screen, one to Home, where the app
            // title shows.
            tapIcon("Edit"); compose.waitForIdle(); back(); back(); see("Smart Text Recognizer")
            // New: image selection, then the result of a picked image, and back home.
            tapIcon("Recognize the text in a new image"); see("Select image")
            scenario.onActivity {
                // Image selection asked for an image through an IntentSender. Answering its
                // request with a file Uri plays the user picking a 40 by 30 PNG.
                val scan = shadowOf(it).lastIntentSenderRequest
                val picked = File(it.cacheDir, "picked.png")
                picked.outputStream().use { out -> Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out) }
                it.activityResultRegistry.dispatchResult(scan.requestCode, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
            }
            // The picked image is recognised off the main thread; the result screen is known by
            // its "Scan a new image" control.
            compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Scan a new image").fetchSemanticsNodes().isNotEmpty() }
            // Back leaves the result, then image selection, and lands on Home.
            back(); back(); see("Smart Text Recognizer")
        }
    }

    // Onboarding completed at the first launch: the next launch opens on Home, and counts itself.
    @Test
    fun laterLaunchesStayOnHomeOnceOnboardingIsDone() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The first launch completes onboarding, and the stored done flag must outlast the
        // activity.
        launch().use { completeOnboarding(); see("Smart Text Recognizer") }
        val prefs = (app.getGeneratedComponent() as AppComponent).preferencesProvider.get() as AppPreferences
        launch().use {
            compose.waitUntil(5_000) {
                // Waits until the second launch has counted itself, two launches stored, and Home
                // shows, since the onboarding decision depends on this stored state.
                runBlocking { prefs.appLaunchCountPref.first() } == 2 &&
                    compose.onAllNodesWithText("Smart Text Recognizer").fetchSemanticsNodes().isNotEmpty()
            }
            compose.waitForIdle()
            see("Smart Text Recognizer")
            // No Next button means onboarding was not shown again.
            compose.onNodeWithText("Next").assertDoesNotExist()
        }
    }
}
