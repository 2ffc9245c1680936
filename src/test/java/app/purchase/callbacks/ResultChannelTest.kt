package app.purchase.callbacks

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import app.api.FeedbackApi
import dordeza.smart.text.recognition.ui.sendfeedback.model.SendFeedbackRequest
import java.io.File
import java.nio.file.Files
import java.util.Properties
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import server.ApiServer

@RunWith(RobolectricTestRunner::class)
class ResultChannelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun channel(port: Int = 1) = ResultChannel(
        context, Retrofit.Builder().baseUrl("http://127.0.0.1:$port/api/").build().create(FeedbackApi::class.java)
    )

    /** Downloads as a folder, for Robolectric has no media provider. */
    class DownloadsProvider : ContentProvider() {
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri =
            uri.buildUpon().appendPath(values!!.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).build()
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(context!!.filesDir, uri.lastPathSegment!!), ParcelFileDescriptor.parseMode(mode))
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri) = null
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    }

    // Only the .txt: Robolectric has no native side of PdfDocument, so saveAsPdf cannot run here.
    @Test
    fun savedTxtReadsBackTheText() {
        Robolectric.setupContentProvider(DownloadsProvider::class.java, MediaStore.AUTHORITY)
        val uri = channel().saveAsTxt("Hello\nworld")!!
        assertTrue(uri.toString().endsWith(".txt"))
        assertEquals("Hello\nworld", context.contentResolver.openInputStream(uri)!!.reader().readText())
    }

    @Test
    fun feedbackWithScreenshotReachesTheServer() {
        val folder = Files.createTempDirectory("feedback").toFile()
        val port = ApiServer.start(folder)
        try {
            runBlocking {
                channel(port).sendFeedback(
                    SendFeedbackRequest("Ann", "Wrong word", "ann@example.com", "2.54 (60)", "Pixel"),
                    true, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "the extracted text"
                )
            }
        } finally {
            ApiServer.stop()
        }
        val received = folder.listFiles()!!.single()
        val fields = Properties().apply { File(received, "fields.properties").reader().use { load(it) } }
        assertEquals(
            mapOf("name" to "Ann", "message" to "Wrong word", "email" to "ann@example.com", "platform" to "Android",
                "app_version" to "2.54 (60)", "device_info" to "Pixel"),
            fields.toMap()
        )
        assertEquals("the extracted text", received.listFiles { f -> f.name.endsWith(".txt") }!!.single().readText())
        assertTrue(received.listFiles { f -> f.name.endsWith(".jpg") }!!.single().length() > 0)
    }
}
