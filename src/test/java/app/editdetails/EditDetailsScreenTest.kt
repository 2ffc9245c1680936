/*
 * Composes the edit-details route with a HomeViewModel and an EditDetailsViewModel sharing the
 * app's DAO, retypes the text, and taps save. It then checks the back callback, home's last
 * clicked text, the stored row, and home's paged history. The database write and the paging load
 * are polled for, because they finish after the click returns.
 */
package app.editdetails

import android.content.Context
import android.os.Looper
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.test.core.app.ApplicationProvider
import app.AppPreferences
import app.home.ui.HomeViewModel
import app.home.ui.RecognizedTextEvent
import app.home.ui.RecognizedTextStore
import app.inject.AppComponent
import app.inject.BaseApplication
import app.recognition.db.RecognizedTextDao
import app.repository.TextRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dordeza.smart.text.recognition.model.RecognizedText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Editing a history text, with the view models as ModuleProvider builds them, on the app's database. */
@RunWith(RobolectricTestRunner::class)
class EditDetailsScreenTest {
    @get:Rule val rule = createComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val component = (context as BaseApplication).getGeneratedComponent() as AppComponent
    private val dao = component.recognizedTextDaoProvider.get() as RecognizedTextDao
    private val analytics = component.analyticsProvider.get() as FirebaseAnalytics

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms between tries, so for a
     * little over 5 seconds. It returns the first non-null value or throws AssertionError. Idling
     * lets work posted to the paused Robolectric main looper run.
     */
    private fun <T> waitFor(value: () -> T?): T {
        repeat(500) {
            value()?.let { return it }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun savedEditIsWhatHomeListsAndDetailsShowNext() {
        // The returned id is used below to reload the row and to poll for the saved text.
        val id = runBlocking { dao.insertRecognizedText(RecognizedText(0, "Tatal due", "content://images/1", null, 1L)) }
        val home = HomeViewModel(
            context, analytics, component.remoteConfigProvider.get() as FirebaseRemoteConfig, SavedStateHandle(),
            component.preferencesProvider.get() as AppPreferences, RecognizedTextStore(dao, 0)
        )
        // Selects the inserted row in home, as a tap in the history would; the assertion below
        // reads that selection back after the save.
        home.handleEvent(RecognizedTextEvent(runBlocking { dao.getRecognizedTextById(id)!! }))
        // The repository gets the same DAO, so the edit writes to the table home reads.
        val edit = EditDetailsViewModel(SavedStateHandle(), TextRepository().also { it.dao = dao }, analytics)
        var back = 0
        // The back lambda counts its calls, so the test can check that save navigates back exactly
        // once.
        rule.setContent { EditDetailsRoute(Modifier, edit, home, WindowWidthSizeClass.Compact) { back++ } }

        // Finds the field by its current text and replaces the whole content, as retyping would.
        rule.onNodeWithText("Tatal due").performTextReplacement("Total due")
        // The bar's buttons: back, then the check that saves.
        rule.onAllNodes(hasClickAction() and !hasSetTextAction())[1].performClick()

        // These run right after the click: back and home's in-memory update are expected at once,
        // while the stored row is polled for below.
        assertEquals(1, back)
        assertEquals("Total due", home.uiState.value.lastClickedRecognizedText!!.text)
        // takeIf yields null until the row holds the new text, so waitFor keeps polling instead of
        // failing on the old value.
        assertEquals("Total due", waitFor { runBlocking { dao.getRecognizedTextById(id) }!!.text.takeIf { it == "Total due" } })
        // A presenter that ignores UI events still keeps loaded pages, so snapshot() can read the
        // list without an adapter.
        val list = object : PagingDataPresenter<RecognizedText>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<RecognizedText>) {}
        }
        // Collection runs on Main, which the looper idling in waitFor advances; collectLatest
        // drops an older PagingData when a newer one arrives.
        val job = CoroutineScope(Dispatchers.Main).launch { home.recognizedTexts.collectLatest(list::collectFrom) }
        // Only one row exists, so the list must be exactly the edited text, with no old copy
        // beside it.
        assertEquals(listOf("Total due"), waitFor { list.snapshot().items.map { it.text }.takeIf { it.isNotEmpty() } })
        // Cancelling stops the collection, which would otherwise outlive the test.
        job.cancel()
    }
}
