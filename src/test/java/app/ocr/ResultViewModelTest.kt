/*
 * Runs new text recognitions end to end through ResultViewModel and ImageSelectionViewModel, each
 * built by AppViewModelFactory for a real Robolectric activity, with the local ApiServer reading
 * the words in uploaded images. A test writes an image containing a word, lets the image selection
 * load it, hands the bitmap to the result view model with ImageIndexed and waits for its outcome.
 * The tests cover the ad then recognition for a free user, the refusal when no free conversion is
 * left, and an error followed by a retry while the server is down and then back. The view models
 * work on the main looper, which until keeps running.
 */
package app.ocr

import android.net.Uri
import android.os.Looper
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.test.core.app.ApplicationProvider
import app.AppPreferences
import app.inject.AppComponent
import app.inject.BaseApplication
import app.recognition.db.RecognizedTextDao
import dordeza.smart.text.recognition.model.AdMobState
import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.ResultScreenState
import dordeza.smart.text.recognizer.R
import imageselection.ImageSelectedEvent
import imageselection.ImageSelectionState
import imageselection.ImageSelectionViewModel
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import testing.writeWordImage
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.inject.AppViewModelFactory
import kotlin.reflect.KClass
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.ApiServer

/** The new text recognition through its view models, built with ModuleProvider's arguments, and the OCR server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResultViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<BaseApplication>()
    private val component = context.getGeneratedComponent() as AppComponent
    private val received = Files.createTempDirectory("feedback").toFile()
    private val prefs get() = component.preferencesProvider.get() as AppPreferences
    private val dao get() = component.recognizedTextDaoProvider.get() as RecognizedTextDao
    /**
     * Kept so the server can be started again on the same port, the one the URL properties already
     * name.
     */
    private var port = 0

    @Before
    fun startServer() {
        port = ApiServer.start(received)
        System.setProperty("ocr.api.url", "http://127.0.0.1:$port/v1/")
        System.setProperty("feedback.api.url", "http://127.0.0.1:$port/api/")
    }

    @After
    fun stopServer() = ApiServer.stop()

    // Runs the main looper (the view models' dispatcher) until [done] gives a value.
    private fun <T : Any> until(done: () -> T?): T {
        // Up to 600 rounds of 50 ms, about 30 seconds; the first non-null value is returned, and
        // if none comes the last done()!! fails with a NullPointerException.
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            done()?.let { return it }
            Thread.sleep(50)
        }
        return done()!!
    }

    // As the app's view-model factory builds it for a screen (ModuleProvider case 7)
    private fun <T : ViewModel> built(type: KClass<T>): T {
        // A new activity per call means a new ViewModelStore, so each call builds a new view model
        // instead of returning a cached one.
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        return ViewModelProvider.create(screen, AppViewModelFactory, screen.defaultViewModelCreationExtras)[type]
    }

    private fun resultViewModel() = built(ResultViewModel::class)

    // The user picks an image with [word] in it; the image selection (ModuleProvider case 4) reads it.
    private fun picked(word: String): ImageSelectionState {
        // The image is written into the cache and selected by its file uri; the wait ends when the
        // selection state asks to navigate to the result.
        val file = writeWordImage(File(context.cacheDir, "picked.png"), word)
        val selection = built(ImageSelectionViewModel::class)
        selection.handleEvent(ImageSelectedEvent(Uri.fromFile(file)))
        return until { selection.uiState.value.takeIf { it.navigateToResult } }
    }

    // The recognition's outcome, other than [before]
    private fun ResultViewModel.outcome(before: ResultScreenState? = null) = until {
        // Loading states are skipped, and so is a state equal to [before], so after a retry the
        // earlier Error is not taken as its outcome.
        resultUiState.value.resultScreenState?.takeIf {
            it != before && (it is ResultScreenState.Success || it is ResultScreenState.Error)
        }
    }

    @Test
    fun aFreeUserSeesTheAdThenTheImageIsRecognizedSavedAndCostsAFreeConversion() {
        val selection = picked("Harbour")
        val viewModel = resultViewModel()
        // Right after ImageIndexed a free user is in the ad step: the ad state is AdLoaded and the
        // screen shows Loading with the ad's message.
        viewModel.handleEvent(ImageIndexed(selection.selectedImageBitmap!!.asAndroidBitmap(), 2))
        assertTrue(viewModel.resultUiState.value.adMobState is AdMobState.AdLoaded)
        assertEquals(context.getString(R.string.result_text_loading_ad), (viewModel.resultUiState.value.resultScreenState as ResultScreenState.Loading).message)
        // What the screen runs when the ad closes
        BitmapLoadAction(viewModel::handleEvent, selection, 0).invoke()
        val result = (viewModel.outcome() as ResultScreenState.Success).textRecognitionResult
        assertEquals("Harbour", result.extractedText)
        assertEquals("Harbour", runBlocking { dao.getRecognizedTextById(result.recognizedTextId) }!!.text)
        // The free conversion is consumed after the result arrives, so the count is polled until
        // it goes from 3 to 2.
        until { runBlocking { prefs.freeConversionsPref.first() }.takeIf { it == 2 } }
    }

    @Test
    fun aFreeUserWithNoFreeConversionLeftIsNotRecognized() {
        // Three consumptions use up the free conversions, which the flow tests show starting at 3.
        runBlocking { repeat(3) { prefs.consumeFreeConversion() } }
        val viewModel = resultViewModel()
        viewModel.handleEvent(ImageIndexed(picked("Harbour").selectedImageBitmap!!.asAndroidBitmap(), 1))
        assertEquals(context.getString(R.string.result_error_no_free_conversions), (viewModel.outcome() as ResultScreenState.Error).message)
        // A refused recognition saves nothing.
        assertTrue(runBlocking { dao.getRecognizedTexts() }.isEmpty())
    }

    @Test
    fun withTheServerDownTheErrorShowsAndRetryRecognizes() {
        val selection = picked("Harbour")
        val viewModel = resultViewModel()
        // Stopped before the event, so the upload cannot connect and ends in the unknown-exception
        // Error.
        ApiServer.stop()
        viewModel.handleEvent(ImageIndexed(selection.selectedImageBitmap!!.asAndroidBitmap(), 1))
        val error = viewModel.outcome() as ResultScreenState.Error
        assertEquals(context.getString(R.string.result_error_unknown_exception), error.message)
        // Restarted on the same port, since the URL properties still point at it.
        ApiServer.start(received, port)
        // The error's retry button
        BitmapLoadAction(viewModel::handleEvent, selection, 1).invoke()
        assertEquals("Harbour", (viewModel.outcome(error) as ResultScreenState.Success).textRecognitionResult.extractedText)
    }
}
