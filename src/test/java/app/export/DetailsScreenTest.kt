/*
 * Composes the details route for one inserted text and checks its actions end to end. It covers
 * export as TXT and PDF through an export model backed by FileHelper, copying to the clipboard,
 * sharing as one paragraph, and opening the image through the route's callback. Exports are
 * checked by reading back the file the started chooser points to, and the share by the chooser's
 * inner intent.
 */
package app.export

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.AppPreferences
import app.home.ui.HomeViewModel
import app.home.ui.RecognizedTextEvent
import app.home.ui.RecognizedTextStore
import app.inject.AppComponent
import app.inject.BaseApplication
import app.purchase.callbacks.FileHelper
import app.recognition.db.RecognizedTextDao
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dordeza.smart.text.recognition.model.RecognizedText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.clearFileProviderPaths

/** The details of a history text, with the view models as ModuleProvider builds them, on the app's database. */
@RunWith(RobolectricTestRunner::class)
class DetailsScreenTest {
    @get:Rule val rule = createComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val component = (context as BaseApplication).getGeneratedComponent() as AppComponent
    private val dao = component.recognizedTextDaoProvider.get() as RecognizedTextDao
    private val analytics = component.analyticsProvider.get() as FirebaseAnalytics
    /**
     * Parentheses and a line break test PDF string escaping and the join of lines in the
     * one-paragraph share.
     */
    private val text = "Total (due)\nsecond line"
    /**
     * Collects each string handed to the route's image callback.
     */
    private val opened = mutableListOf<String>()

    @Before
    fun showDetails() {
        clearFileProviderPaths()
        val id = runBlocking { dao.insertRecognizedText(RecognizedText(0, text, "content://images/7", null, 1L)) }
        val home = HomeViewModel(
            context, analytics, component.remoteConfigProvider.get() as FirebaseRemoteConfig, SavedStateHandle(),
            component.preferencesProvider.get() as AppPreferences, RecognizedTextStore(dao, 0)
        )
        home.handleEvent(RecognizedTextEvent(runBlocking { dao.getRecognizedTextById(id)!! }))
        val export = ExportViewModel(
            analytics, component.preferencesProvider.get() as AppPreferences,
            FileHelper(context, component.crashlyticsProvider.get() as FirebaseCrashlytics)
        )
        // The first lambda records opened images; the other two do nothing in these tests.
        rule.setContent { DetailsRoute(Modifier, export, home, WindowWidthSizeClass.Compact, { opened += it }, {}, {}) }
    }

    /** The file that the export opened (the setting opens it by default), read back. */
    private fun exported(): String {
        // nextStartedActivity removes the oldest started intent, so each export consumes its own
        // chooser; the chooser's EXTRA_INTENT carries the file's URI.
        val chooser = shadowOf(context as android.app.Application).nextStartedActivity
        val uri = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.data!!
        // ISO-8859-1 maps each byte to one char, so binary PDF bytes decode without errors and
        // ASCII checks still match.
        return String(context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }, Charsets.ISO_8859_1)
    }

    private fun exportFromMenu(item: String): String {
        // The export button's icon has the share-as-one-paragraph description too; it comes second.
        rule.onAllNodesWithContentDescription("Share as one paragraph")[1].performClick()
        // Picks the format from the menu that the icon click opened.
        rule.onNodeWithText(item).performClick()
        // Waits for the export to settle, so the toast and the started chooser can be read.
        rule.waitForIdle()
        // The toast confirms the file was written before the test reads it.
        assertEquals("File saved", ShadowToast.getTextOfLatestToast())
        return exported()
    }

    @Test
    fun exportsTheTextAsTxtAndAsPdf() {
        rule.onNodeWithText(text).assertExists()
        // TXT export must equal the stored text exactly, newline included.
        assertEquals(text, exportFromMenu("Export as TXT"))
        val pdf = exportFromMenu("Export as PDF")
        // The PDF must start with its header and draw each line as its own Tj string, with the
        // parentheses backslash-escaped as PDF literal strings need.
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("(Total \\(due\\)) Tj") && pdf.contains("(second line) Tj"))
    }

    @Test
    fun copiesTheTextSharesItAsOneParagraphAndOpensItsImage() {
        rule.onNodeWithContentDescription("Copy").performClick()
        // The clipboard gets the text unchanged, newline included.
        assertEquals(text, context.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        rule.onAllNodesWithContentDescription("Share as one paragraph")[0].performClick()
        val shared = shadowOf(context as android.app.Application).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The newline becomes one space, so "Total (due)", a newline, and "second line" turn into
        // "Total (due) second line".
        assertEquals("Total (due) second line", shared.getStringExtra(Intent.EXTRA_TEXT))
        rule.onNodeWithContentDescription("Image of the text").performClick()
        // The image opens through the route's callback with the stored URI string, not through a
        // started activity.
        assertEquals(listOf("content://images/7"), opened)
    }
}
