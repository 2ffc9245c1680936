/*
 * Compose UI tests of PremiumScreen on a compact width inside the app theme. showPlans sets up
 * Firebase and Purchases, builds a PaywallViewModel as the factory does and renders it with an
 * optional navigate-up callback. The tests follow the close button through the discount offer to
 * leaving the screen, open a review card, and subscribe to a chosen plan until the store's refusal
 * appears as a toast.
 */
package app.premium

import android.content.Context
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import app.theme.AppTheme
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PremiumScreenTest {
    @get:Rule
    val composeRule = createComposeRule()

    private fun showPlans(onNavigateUp: () -> Unit = {}) {
        val context: Context = ApplicationProvider.getApplicationContext()
        FirebaseApp.initializeApp(context)
        Purchases.configure(PurchasesConfiguration.Builder(context, "test").build())
        val viewModel = PaywallViewModel(
            context, DateFormatter(context), FirebaseAnalytics.getInstance(context), FirebaseRemoteConfig.getInstance()
        )
        composeRule.setContent {
            // ThemeContent is called with the content cast to a plain function of Composer and
            // Int, then given the current composer and 0.
            val content: @Composable () -> Unit = {
                PremiumScreen(Modifier, viewModel, WindowWidthSizeClass.Compact, onNavigateUp)
            }
            @Suppress("UNCHECKED_CAST")
            AppTheme.ThemeContent(false, false, content as (Composer, Int) -> Unit, currentComposer, 0)
        }
    }

    // Closing the plans makes the discount offer once the ad has loaded; closing the offer leaves.
    @Test
    fun closingMakesTheDiscountOfferThenLeaves() {
        var left = false
        showPlans { left = true }
        // This price label shows that the default plans have loaded.
        composeRule.onNodeWithText("$49.99, paid once").assertExists()
        composeRule.onNodeWithContentDescription("Close").performClick()
        composeRule.onNodeWithText("$12.49 for the first year").assertExists()
        // With the offer open there are two Close buttons, so only the one inside the dialog is
        // clicked.
        composeRule.onNode(hasContentDescription("Close") and hasAnyAncestor(isDialog())).performClick()
        composeRule.waitForIdle()
        assertTrue(left)
    }

    // A review card shows the reviewer's name; tapping it opens the review under the name.
    @Test
    fun aReviewCardOpensTheReviewUnderTheName() {
        showPlans()
        composeRule.onNodeWithText("Reads my handwritten notes better than I do.").assertDoesNotExist()
        // The click is sent as the node's OnClick semantics action, not as a touch on its bounds.
        composeRule.onNodeWithText("Anna K.").performSemanticsAction(SemanticsActions.OnClick)
        composeRule.onNodeWithText("Reads my handwritten notes better than I do.").assertExists()
    }

    // Subscribe on a plan other than the first asks the store for that plan's product; the store's refusal shows.
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun subscribeAsksTheStoreForTheSelectedPlan() {
        showPlans()
        // On the 411 by 891 dp screen fixed by the qualifiers, the Annual plan is picked before
        // Subscribe.
        composeRule.onNodeWithText("Annual").performClick()
        composeRule.onNodeWithText("Subscribe").performClick()
        composeRule.waitForIdle()
        // The product asked for is the annual plan's, not the first plan's.
        assertEquals("str_annual:p1y", Purchases.sharedInstance.lastProductAsked)
        // The store's refusal is shown as a toast, read here through ShadowToast.
        assertEquals("Purchases are not allowed: no store is reachable.", ShadowToast.getTextOfLatestToast())
    }
}
