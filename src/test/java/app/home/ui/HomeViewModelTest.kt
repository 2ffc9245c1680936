/*
 * Tests HomeViewModel under Robolectric, with collaborators from the app's generated component and
 * rows written straight through the DAO. The helpers poll the main looper for asynchronous results
 * and read the paged history through a bare PagingDataPresenter. The tests cover history order,
 * multi-select deletion, the New button's gate on premium and free conversions, one-time deep-link
 * handling, and the reward from a rewarded ad.
 */
package app.home.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.test.core.app.ApplicationProvider
import app.AppPreferences
import app.inject.AppComponent
import app.inject.BaseApplication
import app.recognition.db.RecognizedTextDao
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.revenuecat.purchases.Purchases
import dordeza.smart.text.recognition.model.AdMobEventForRewardedAds
import dordeza.smart.text.recognition.model.RecognizedText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** HomeViewModel as ModuleProvider builds it, on the app's database file. */
@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val component = (context as BaseApplication).getGeneratedComponent() as AppComponent
    private val dao = component.recognizedTextDaoProvider.get() as RecognizedTextDao
    private val prefs = component.preferencesProvider.get() as AppPreferences

    private fun viewModel(handle: SavedStateHandle = SavedStateHandle()) = HomeViewModel(
        context, component.analyticsProvider.get() as FirebaseAnalytics, component.remoteConfigProvider.get() as FirebaseRemoteConfig,
        handle, prefs, RecognizedTextStore(dao, 0)
    )

    /**
     * Up to 500 rounds of idling the main looper and sleeping 10 ms, so a little over 5 seconds,
     * and then AssertionError.
     */
    private fun waitUntil(done: () -> Boolean) {
        repeat(500) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun insert(vararg texts: String) = runBlocking {
        texts.forEachIndexed { i, text -> dao.insertRecognizedText(RecognizedText(0, text, "content://$i", null, 1000L + i)) }
    }

    /**
     * Collects the paging flow only until the presenter holds rows, then cancels; an empty history
     * makes this time out.
     */
    private fun rows(vm: HomeViewModel): List<RecognizedText> {
        val presenter = object : PagingDataPresenter<RecognizedText>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<RecognizedText>) {}
        }
        val job = CoroutineScope(Dispatchers.Main).launch { vm.recognizedTexts.collectLatest(presenter::collectFrom) }
        waitUntil { presenter.size > 0 }
        job.cancel()
        return presenter.snapshot().items
    }


    @Test
    fun historyPagesNewestFirst() {
        // Times 1000 to 1011 make "text 11" the newest, so the expected order runs from 11 down to
        // 0.
        insert(*Array(12) { "text $it" })
        assertEquals((11 downTo 0).map { "text $it" }, rows(viewModel()).map { it.text })
    }

    @Test
    fun deleteRemovesExactlyTheSelectedRows() {
        insert("a", "b", "c")
        val vm = viewModel()
        // Newest first, so destructuring gives c, b, a.
        val (c, b, a) = rows(vm)
        vm.handleEvent(SelectionModeEvent(true))
        // Selecting b twice leaves it unselected, so a and c remain, in the order they were
        // selected.
        listOf(a, b, c, b).forEach { vm.handleEvent(SelectedTextEvent(it)) }
        assertEquals(listOf(a, c), vm.uiState.value.selectedRecognizedTexts)

        vm.handleEvent(ShowDeleteDialog)
        // The dialog is shown before the delete, as in the UI flow; it must be hidden again
        // afterwards.
        vm.handleEvent(DeleteSelectedTexts)
        // This flag marks the delete as finished; a fresh view model then reads what remains in
        // the table.
        waitUntil { vm.uiState.value.isRefreshNeededAfterDelete }
        assertEquals(listOf("b"), rows(viewModel()).map { it.text })
        assertEquals(DeleteDialogState.Hidden, vm.uiState.value.deleteState)
        assertEquals(false, vm.uiState.value.isMultiSelectEnabled)
        assertEquals(emptyList<RecognizedText>(), vm.uiState.value.selectedRecognizedTexts)
    }

    /** Which way the "New" button goes: true for image selection, false for the subscribe sheet. */
    private fun newGoesToImageSelection(vm: HomeViewModel): Boolean {
        var opened: Boolean? = null
        // The arguments are the premium flag, the image-selection action, the conversions left,
        // the subscribe action, and an event callback that ignores its argument; if neither action
        // runs, opened stays null and !! throws.
        FabClickAction(vm.uiState.value.isPremiumUser, { opened = true }, vm.freeConversionsLeft.value, { opened = false }, { _: Any? -> }).invoke()
        return opened!!
    }

    @Test
    fun newGateLetsPremiumAndFreeConversionsThrough() {
        val vm = viewModel()
        // Waits for the default 3 to load from preferences before the first check.
        waitUntil { vm.freeConversionsLeft.value == 3 }
        assertTrue(newGoesToImageSelection(vm))

        // Not runBlocking: the view model's own preference write goes on on the main thread
        CoroutineScope(Dispatchers.Main).launch { repeat(3) { prefs.consumeFreeConversion() } }
        // With 0 conversions left and no premium, New leads to the subscribe sheet.
        waitUntil { vm.freeConversionsLeft.value == 0 }
        assertEquals(false, newGoesToImageSelection(vm))

        Purchases.makePremiumForTest("premium_monthly", null, false)
        // A new view model is built after the premium change; with it, New goes to image selection
        // even though no conversions are left.
        assertTrue(newGoesToImageSelection(viewModel()))
    }

    @Test
    fun deepLinkUrlIsHandedOutOnce() {
        val intent = Intent().putExtra("url", "ocrx://premiumplans")
        // The same handle is reused below to show that a handled link stays handled.
        val handle = SavedStateHandle(mapOf("android-support-nav:controller:deepLinkIntent" to intent))
        val vm = viewModel(handle)
        assertEquals("ocrx://premiumplans", vm.uiState.value.deepLinkUrl)
        vm.handleEvent(DeepLinkHandled)
        assertNull(vm.uiState.value.deepLinkUrl)
        // A view model built later from the same handle sees no url, so DeepLinkHandled clears it
        // in the handle too.
        assertNull(viewModel(handle).uiState.value.deepLinkUrl)
    }

    @Test
    fun watchedRewardedAdGivesOneMoreConversion() {
        val vm = viewModel()
        waitUntil { vm.freeConversionsLeft.value == 3 }
        vm.handleEvent(AdMobEventForRewardedAds.LoadAd)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The effect is run directly, outside a coroutine, with the current state, a set-up
        // activity, and the model's handler.
        ShowRewardedAdEffect(vm.uiState.value, activity, vm::handleEvent).invokeSuspend(Unit)
        // One reward raises the 3 free conversions to 4.
        waitUntil { vm.freeConversionsLeft.value == 4 }
        // After the reward, the ad is cleared from state and the reward message string is shown.
        assertNull(vm.uiState.value.rewardedAd)
        assertEquals(context.getString(dordeza.smart.text.recognizer.R.string.home_text_rewarded_ad_reward), vm.uiState.value.message)
    }
}
