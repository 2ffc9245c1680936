/*
 * Tests PaywallViewModel against Firebase and the Purchases SDK as configured in setup, with no
 * UI. Each test sends PremiumPlansEvent values to a new view model, then awaitState idles the main
 * looper until the state shows the awaited field. The tests cover loading packages and prices, a
 * purchase that ends in an error, a restore with nothing to restore, and the current plan of a
 * customer made premium before the view model is built.
 */
package app.premium

import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import app.plans.ActivePlan
import app.plans.PlanPricing
import app.plans.PlanPurchaseState
import app.plans.PlanType
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import dordeza.smart.text.recognizer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class PaywallViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun configure() {
        // Both are set up before any view model is built, since its constructor takes Firebase
        // instances.
        FirebaseApp.initializeApp(context)
        Purchases.configure(PurchasesConfiguration.Builder(context, "test").build())
    }

    // Built as the view model factory builds it.
    private fun viewModel() = PaywallViewModel(
        context, DateFormatter(context), FirebaseAnalytics.getInstance(context), FirebaseRemoteConfig.getInstance()
    )

    // Runs the main looper until the state passes [done] (the restore runs on the IO dispatcher).
    private fun PaywallViewModel.awaitState(done: (PremiumPlansState) -> Boolean): PremiumPlansState {
        // Up to 200 rounds of 10 ms, about 2 seconds; the last state is returned even if it never
        // passed, so the assertions report what it was.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done(uiState.value)) return uiState.value
            Thread.sleep(10)
        }
        return uiState.value
    }

    @Test
    fun plansAndPricesLoad() {
        val viewModel = viewModel()
        viewModel.onEvent(PremiumPlansEvent.FetchDefaultOfferingPackages)
        viewModel.onEvent(PremiumPlansEvent.FetchDefaultOfferingPlanPricing)
        viewModel.onEvent(PremiumPlansEvent.FetchDiscountedOfferingPackages)
        viewModel.onEvent(PremiumPlansEvent.FetchDiscountedOfferingPlanPricing)
        // The discounted packages are the last thing requested, so the wait is on them and the
        // other fields are checked in the same state.
        val state = viewModel.awaitState { it.discountedOfferingPackages != null }
        assertEquals(PlanPricing("$1.99", "$4.99", "$24.99", "$49.99"), state.defaultOfferingPlanPricing)
        assertEquals(4, state.defaultOfferingPackages?.size)
        assertEquals("$12.49", state.discountedOfferingPlanPricing.annual)
        assertEquals(1, state.discountedOfferingPackages?.size)
    }

    @Test
    fun purchaseAnswersUnpaidWithTheErrorState() {
        val viewModel = viewModel()
        viewModel.onEvent(PremiumPlansEvent.FetchDefaultOfferingPackages)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val packages = viewModel.awaitState { it.defaultOfferingPackages != null }.defaultOfferingPackages
        // A monthly purchase through a real activity, using the packages just loaded.
        viewModel.onEvent(PremiumPlansEvent.PaywallIntent(activity, false, PlanType.MONTHLY, packages))
        val state = viewModel.awaitState { it.planPurchaseState is PlanPurchaseState.Error }
        assertTrue(state.planPurchaseState is PlanPurchaseState.Error)
        // The error message shown is the one carried by the Error state, until DismissErrorMessage
        // clears it.
        assertEquals((state.planPurchaseState as PlanPurchaseState.Error).message, state.errorMessage)
        assertEquals(false, state.isUserPremium)
        viewModel.onEvent(PremiumPlansEvent.DismissErrorMessage)
        assertNull(viewModel.uiState.value.errorMessage)
    }

    @Test
    fun restoreFindsNoEntitlement() {
        val viewModel = viewModel()
        // Observing the purchase status with no purchase made ends in an Error with the
        // no-purchase-to-restore message.
        viewModel.onEvent(PremiumPlansEvent.ObservePurchaseStatus)
        val state = viewModel.awaitState { it.planPurchaseState is PlanPurchaseState.Error }
        assertEquals(context.getString(R.string.premium_plans_text_no_purchase_to_restore), state.errorMessage)
        assertEquals(false, state.isUserPremium)
    }

    @Test
    fun currentPlanOfAPremiumCustomer() {
        val expiry = Date(1_900_000_000_000)
        // The customer is made premium before the view model exists, so FetchUserPlan finds the
        // entitlement.
        Purchases.makePremiumForTest("str_annual:p1y", expiry, willRenew = true)
        val viewModel = viewModel()
        viewModel.onEvent(PremiumPlansEvent.FetchUserPlan)
        val state = viewModel.awaitState { it.currentActivePlan != null }
        // The expected date goes through the same formatter, so the check does not depend on the
        // date format in use.
        val formattedExpiry = DateFormatter.formatExpirationDate(DateFormatter(context), expiry)
        assertEquals(ActivePlan(PlanType.ANNUAL, true, formattedExpiry, "str_annual:p1y"), state.currentActivePlan)
        assertTrue(state.isUserPremium)
    }
}
