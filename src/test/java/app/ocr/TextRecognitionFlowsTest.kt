/*
 * Tests OcrUploadFlow and SendFeedbackFlow on their own, with the use case built from the app
 * component as the result view model gets it and a local ApiServer behind both API URLs. callApi
 * returns a flow of result states that the tests collect fully, cut short after the first state,
 * or fail from inside the collector, checking the saved text and the free conversions count.
 * sendFeedback is called directly and its fields, text file and screenshot are read back from what
 * the server wrote. Main is replaced by an unconfined test dispatcher for each test and reset
 * afterwards.
 */
package app.ocr

import android.graphics.Bitmap
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.AppPreferences
import app.api.FeedbackApi
import app.api.RecognitionApi
import app.inject.AppComponent
import app.inject.BaseApplication
import app.purchase.callbacks.FileHelper
import app.recognition.db.RecognizedTextDao
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.CompressedImage
import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.ResultScreenState
import dordeza.smart.text.recognition.ui.sendfeedback.model.SendFeedbackRequest
import dordeza.smart.text.recognizer.R
import java.io.File
import java.nio.file.Files
import java.util.Properties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import testing.writeWordImage
import org.robolectric.RobolectricTestRunner
import server.ApiServer

@RunWith(RobolectricTestRunner::class)
class TextRecognitionFlowsTest {
    private val context = ApplicationProvider.getApplicationContext<BaseApplication>()
    private val component = context.getGeneratedComponent() as AppComponent
    /**
     * A new temporary folder for each test instance, so the feedback test finds a single
     * submission folder.
     */
    private val received = Files.createTempDirectory("feedback").toFile()

    @Before
    fun startServer() {
        val port = ApiServer.start(received)
        System.setProperty("ocr.api.url", "http://127.0.0.1:$port/v1/")
        System.setProperty("feedback.api.url", "http://127.0.0.1:$port/api/")
        // Work sent to Dispatchers.Main runs at once on the calling thread, so the runBlocking
        // tests need no looper idling.
        Dispatchers.setMain(UnconfinedTestDispatcher())
    }

    @After
    fun stopServer() {
        ApiServer.stop()
        Dispatchers.resetMain()
    }

    /** As ModuleProvider builds it for ResultViewModel. */
    private fun useCase() = TextRecognitionUseCase(
        component.module.context,
        component.recognitionApiProvider.get() as RecognitionApi,
        component.feedbackApiProvider.get() as FeedbackApi,
        component.recognizedTextDaoProvider.get() as RecognizedTextDao,
        component.preferencesProvider.get() as AppPreferences,
        FileHelper(context, component.crashlyticsProvider.get() as FirebaseCrashlytics),
        component.appCheckProvider.get() as FirebaseAppCheck,
        component.crashlyticsProvider.get() as FirebaseCrashlytics,
    )

    private fun imageWith(word: String): CompressedImage {
        // Renders the word into a PNG in the cache; the same file and its uri make up the
        // compressed image.
        val file = writeWordImage(File(context.cacheDir, "scan.png"), word)
        return CompressedImage(file, Uri.fromFile(file))
    }

    @Test
    fun anImageIsRecognizedSavedAndCostsAFreeConversion() = runBlocking {
        // toList collects until the flow completes: a Loading state, then the outcome.
        val states = OcrUploadFlow(useCase(), imageWith("Harbour"), false).callApi().toList()
        assertTrue(states[0] is ResultScreenState.Loading)
        val result = (states[1] as ResultScreenState.Success).textRecognitionResult
        assertEquals("Harbour", result.extractedText)
        val saved = (component.recognizedTextDaoProvider.get() as RecognizedTextDao).getRecognizedTextById(result.recognizedTextId)!!
        assertEquals("Harbour", saved.text)
        // One successful recognition lowers the free conversions from 3 to 2.
        assertEquals(2, (component.preferencesProvider.get() as AppPreferences).freeConversionsPref.first())
    }

    @Test
    fun anUnreachableServerGivesTheErrorState() = runBlocking {
        ApiServer.stop()
        val states = OcrUploadFlow(useCase(), imageWith("Harbour"), false).callApi().toList()
        // A failed connection ends in the unknown-exception Error and costs no free conversion, so
        // the count stays at 3.
        assertEquals(context.getString(R.string.result_error_unknown_exception), (states[1] as ResultScreenState.Error).message)
        assertEquals(3, (component.preferencesProvider.get() as AppPreferences).freeConversionsPref.first())
    }

    // A collector that takes only the first state stops the upload; no Error is emitted after it.
    @Test
    fun aCollectorThatStopsAfterLoadingEndsTheUpload() = runBlocking {
        // first() cancels the flow as soon as it has the Loading state, so this passes only if the
        // upload lets that cancellation end it quietly.
        assertTrue(OcrUploadFlow(useCase(), imageWith("Harbour"), false).callApi().first() is ResultScreenState.Loading)
    }

    // What a collector throws on the result goes back to it as it was thrown, with no Error after it.
    @Test
    fun aCollectorThatFailsOnTheResultGetsItsOwnFailure() {
        // assertThrows hands back the exception, so its message shows it is the collector's own
        // and not one wrapped by the flow.
        val failure = assertThrows(IllegalArgumentException::class.java) {
            runBlocking {
                OcrUploadFlow(useCase(), imageWith("Harbour"), false).callApi()
                    .collect { if (it is ResultScreenState.Success) throw IllegalArgumentException("no room") }
            }
        }
        assertEquals("no room", failure.message)
    }

    @Test
    fun feedbackWithAScreenshotReachesTheServer() = runBlocking {
        // The file name is passed to SendFeedbackFlow below, so the file has to be in the cache
        // before the call.
        File(context.cacheDir, "result.txt").writeText("the extracted text")
        val request = SendFeedbackRequest("Ann", "Wrong word", "ann@example.com", "2.54 (60)", "Pixel")
        // With true and an 8 by 8 bitmap, the submission carries a .jpg attachment, checked below.
        SendFeedbackFlow(request, true, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), useCase(), "result.txt").sendFeedback()
        val folder = received.listFiles()!!.single()
        val fields = Properties().apply { File(folder, "fields.properties").reader().use { load(it) } }
        assertEquals("Ann", fields["name"])
        // The request holds no platform value, so this field is added by the flow.
        assertEquals("Android", fields["platform"])
        assertEquals("the extracted text", folder.listFiles { f -> f.name.endsWith(".txt") }!!.single().readText())
        assertTrue(folder.listFiles { f -> f.name.endsWith(".jpg") }!!.single().length() > 0)
    }
}
