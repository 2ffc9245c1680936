/*
 * Checks that FileHelper writes text exports the content resolver can read back: a .txt file with
 * the exact text, and a small PDF whose Tj strings hold the lines, wrapped, with brackets escaped.
 * Each test first clears FileProvider's folder cache, so every Uri a save returns resolves against
 * this test's folders.
 */
package app.purchase.callbacks

import androidx.test.core.app.ApplicationProvider
import app.inject.AppComponent
import app.inject.BaseApplication
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.clearFileProviderPaths

@RunWith(RobolectricTestRunner::class)
class FileHelperTest {
    private val context = ApplicationProvider.getApplicationContext<BaseApplication>()
    // As ViewModelFactoryComponent.createFileHelper builds it.
    private val fileHelper = FileHelper(context, (context.getGeneratedComponent() as AppComponent).crashlyticsProvider.get() as FirebaseCrashlytics)

    @Before
    fun freshFolders() = clearFileProviderPaths()

    /**
     * Reads all the bytes behind a Uri a save returned; the !! fails the test if the resolver
     * cannot open it.
     */
    private fun read(uri: android.net.Uri) = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }

    @Test
    fun savedTxtReadsBackTheText() {
        val uri = fileHelper.saveAsTxt("Hello\nworld")!!
        assertTrue(uri.toString().endsWith(".txt"))
        assertEquals("Hello\nworld", String(read(uri)))
    }

    @Test
    fun savedPdfHoldsTheTextOnItsPages() {
        val text = "First (line)\n" + "x".repeat(100)
        val pdf = String(read(fileHelper.saveAsPdf(text)!!), Charsets.ISO_8859_1)
        assertTrue(pdf.startsWith("%PDF-1.4"))
        // Takes the string of every Tj operator, stepping over backslash escapes inside it, then
        // drops the backslash before each escaped character.
        val shown = Regex("""\(((?:\\.|[^\\)])*)\) Tj""").findAll(pdf).map { it.groupValues[1].replace(Regex("""\\(.)"""), "$1") }.toList()
        // The long line wraps; the brackets are escaped in the file and read back as they were.
        assertEquals(listOf("First (line)", "x".repeat(95), "x".repeat(5)), shown)
        assertTrue(pdf.contains("/Count 1") && pdf.trimEnd().endsWith("%%EOF"))
    }
}
