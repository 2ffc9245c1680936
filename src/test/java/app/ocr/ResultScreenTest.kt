/*
 * Drives the result screen of a recognized text through Compose UI tests under Robolectric,
 * against a local ApiServer that writes every feedback submission into the received folder. The
 * setup builds TextRecognitionUseCase, ResultViewModel and ImageSelectionViewModel by hand from
 * the app component, saves one recognized text and puts the result view model straight into a
 * success state for it. Each test then renders ResultScreen, or the edit screen, and checks the
 * star rating, the feedback form and its upload, or the saving of an edited text. Work finished on
 * other threads is awaited with until, which keeps idling the main looper while it polls.
 */
package app.ocr

import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.AppPreferences
import app.api.FeedbackApi
import app.api.RecognitionApi
import app.inject.AppComponent
import app.inject.BaseApplication
import app.purchase.callbacks.FileHelper
import app.recognition.db.RecognizedTextDao
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning
import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.ResultScreenState
import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.TextRecognitionResult
import imageselection.ImageSelectionViewModel
import java.io.File
import java.nio.file.Files
import java.util.Properties
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer
import ui.editresult.EditResultViewModel
import ui.editresult.editResultScreen

/** The result screen with a recognized text: rating, feedback and edit. */
@RunWith(RobolectricTestRunner::class)
class ResultScreenTest {
    /**
     * An activity-backed rule is used because the five-star test reads the activity started from
     * composeRule.activity.
     */
    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()
    private val context = ApplicationProvider.getApplicationContext<BaseApplication>()
    private val component = context.getGeneratedComponent() as AppComponent
    /**
     * A new temporary folder per test instance, so a test that expects exactly one submission
     * folder sees only its own.
     */
    private val received = Files.createTempDirectory("feedback").toFile()
    /**
     * These three are read through their providers on each use instead of being held in fields.
     */
    private val prefs get() = component.preferencesProvider.get() as AppPreferences
    private val dao get() = component.recognizedTextDaoProvider.get() as RecognizedTextDao
    private val analytics get() = component.analyticsProvider.get() as FirebaseAnalytics
    private lateinit var result: ResultViewModel
    private lateinit var selection: ImageSelectionViewModel

    @Before
    fun recognized() {
        // The server listens on a port it picks and returns it; both API base URLs are pointed at
        // that port before any API is taken from the component.
        val port = ApiServer.start(received)
        System.setProperty("ocr.api.url", "http://127.0.0.1:$port/v1/")
        System.setProperty("feedback.api.url", "http://127.0.0.1:$port/api/")
        val crashlytics = component.crashlyticsProvider.get() as FirebaseCrashlytics
        val useCase = TextRecognitionUseCase(
            component.module.context, component.recognitionApiProvider.get() as RecognitionApi,
            component.feedbackApiProvider.get() as FeedbackApi, dao, prefs, FileHelper(context, crashlytics),
            component.appCheckProvider.get() as FirebaseAppCheck, crashlytics
        )
        result = ResultViewModel(
            context, useCase, prefs, FileHelper(context, crashlytics), analytics,
            component.remoteConfigProvider.get() as FirebaseRemoteConfig
        )
        // The scanner client is built with default options only to satisfy the constructor; no
        // test here starts a scan.
        selection = ImageSelectionViewModel(context, analytics, GmsDocumentScanning.getClient(GmsDocumentScannerOptions.Builder().build()))
        // A recognized image, as the recognition leaves it; the sharing-options dialog was seen.
        val uri = Uri.parse("file:///scan.jpg")
        // Saves Harbour as the first row of the database, which the state below and the edit test
        // address as id 1; the two preference writes record the sharing-options dialog as seen and
        // count one more app launch.
        val id = runBlocking { useCase.saveRecognizedText("Harbour", uri, "/scan.jpg"); prefs.setSharingOptionsDialogShown(); prefs.incrementAppLaunchCount() }
        // Gives the selection an 8 by 8 ARGB bitmap as its selected image.
        selection.uiState.value = selection.uiState.value.copy(
            selectedImageBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).asImageBitmap()
        )
        // The result view model starts from a Success for the same text, uri and id 1, with
        // isResultAlreadyGenerated set, as if recognition had just finished.
        result.resultUiState.value = result.resultUiState.value.copy(
            resultScreenState = ResultScreenState.Success(TextRecognitionResult("Harbour", uri, 1)),
            imageUriCopy = uri, recognizedTextIdCopy = 1, isResultAlreadyGenerated = true
        )
    }

    /**
     * Each test's server is stopped here; the next setup starts a fresh one on a port of its own.
     */
    @After
    fun stopServer() = ApiServer.stop()

    /**
     * Renders the result screen with both view models and four no-op callbacks.
     */
    private fun showResult() = composeRule.setContent { ResultScreen(Modifier, result, selection, {}, {}, {}, {}) }

    // Runs the main looper until [done] (the network and the database answer on other threads).
    private fun until(done: () -> Boolean) {
        // Up to 200 rounds of idle, check and a 50 ms sleep, about 10 seconds in all, before the
        // final assertTrue fails the test.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        assertTrue(done())
    }

    /**
     * Clicks the star'th clickable node inside a dialog, counting in tree order from 1: star(3)
     * clicks index 2 of the matched nodes.
     */
    private fun star(stars: Int) =
        composeRule.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog()))[stars - 1].performClick()

    /**
     * Three stars must open the feedback sheet and store that the rating was asked; after the
     * sheet closes and the text changes, the rating dialog flag must stay false.
     */
    @Test
    fun fourStarsOrFewerOpenTheFeedbackSheetAndTheRatingIsAskedOnce() {
        showResult()
        star(3)
        composeRule.onNodeWithText("Report a problem").assertExists()
        // The rating preference is written off the main thread, so it is polled until it reads
        // true.
        until { runBlocking { prefs.starRatingPref.first() } }
        result.handleEvent(HideSendFeedbackSheetEvent)
        result.handleEvent(TextUpdatedEvent("Harbour Street"))
        composeRule.waitForIdle()
        assertFalse(result.resultUiState.value.showStarRatingDialog)
    }

    @Test
    fun fiveStarsOpenTheStorePage() {
        showResult()
        star(5)
        // The store page is taken from the next activity the screen started; its data, as text,
        // must be the store details address for this package name.
        val page = shadowOf(composeRule.activity).nextStartedActivity.data.toString()
        assertEquals("https://play.google.com/store/apps/details?id=${context.packageName}", page)
    }

    @Test
    fun theFeedbackFormChecksItsFieldsAndItsSubmitReachesTheServer() {
        // The rating is recorded as already asked before the sheet is opened by event and the
        // screen is rendered.
        runBlocking { prefs.setStarRatingDialogShown() }
        result.handleEvent(ShowSendFeedbackSheetEvent)
        showResult()
        // A submit with empty fields must show the name and description errors; performScrollTo
        // brings the button into view inside the sheet first.
        composeRule.onNodeWithText("Submit").performScrollTo().performClick()
        composeRule.onNodeWithText("Please enter your name").assertExists()
        composeRule.onNodeWithText("Please describe the problem").assertExists()
        // The text fields in tree order: name, e-mail and description.
        val fields = composeRule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("Ann")
        // An address with nothing after the at sign, which the second submit must reject.
        fields[1].performTextInput("ann@")
        fields[2].performTextInput("Wrong word")
        composeRule.onNodeWithText("Submit").performScrollTo().performClick()
        composeRule.onNodeWithText("Please enter a valid e-mail address").assertExists()
        fields[1].performTextReplacement("ann@example.com")
        // Turns on sharing the results, found by part of its label, so the text and image files
        // are attached to the feedback.
        composeRule.onNodeWithText("Share the results", substring = true).performScrollTo().performClick()
        composeRule.onNodeWithText("Submit").performScrollTo().performClick()
        // Sent: the server keeps it, and the attachments' cache files are gone.
        until { received.listFiles()!!.isNotEmpty() && !File(context.cacheDir, "extracted_text.txt").exists() }
        // One folder per submission: fields.properties holds the form fields, next to the attached
        // .txt with the recognized text and at least one .jpg.
        val folder = received.listFiles()!!.single()
        val sent = Properties().apply { File(folder, "fields.properties").reader().use { load(it) } }
        assertEquals("Ann", sent["name"])
        assertEquals("Harbour", folder.listFiles { f -> f.name.endsWith(".txt") }!!.single().readText())
        assertTrue(folder.listFiles { f -> f.name.endsWith(".jpg") }!!.isNotEmpty())
    }

    @Test
    fun theEditedTextIsSavedAndShownOnTheResult() {
        // Set by the editor's back callback, which Save is expected to call.
        var back = false
        // The editor gets a fresh SavedStateHandle and the same dao, and is handed the result view
        // model whose success state the test reads afterwards.
        val editor = EditResultViewModel(SavedStateHandle(), dao, analytics)
        composeRule.setContent { editResultScreen(Modifier, editor, result) { back = true } }
        composeRule.onNode(hasSetTextAction()).performTextReplacement("Harbour Street")
        composeRule.onNodeWithText("Save").performClick()
        // Waits for row 1, the one saved in setup, to hold the new text.
        until { runBlocking { dao.getRecognizedTextById(1) }!!.text == "Harbour Street" }
        val shown = result.resultUiState.value.resultScreenState as ResultScreenState.Success
        assertEquals("Harbour Street", shown.textRecognitionResult.extractedText)
        assertTrue(back)
    }
}
