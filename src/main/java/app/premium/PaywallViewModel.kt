package app.premium

import dordeza.smart.text.recognition.model.AdMobState
import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.plans.PlanPricing
import app.plans.PlanPurchaseState
import app.plans.PlanType
import app.plans.RemoteConfigValues
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.revenuecat.purchases.Package
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

/**
 * View model hosting the ui state model of [PremiumPlansState] and update it based on the state of
 * services
 * @param context the application context
 * @param billing the billing repository handling the purchases
 * @param analytics to be used for tracking different analytics events
 * @param firebaseRemoteConfig to be used in enabling/disabling features remotely
 */
class PaywallViewModel(
    val context: Context,
    val billing: BillingRepository,
    val analytics: FirebaseAnalytics,
    firebaseRemoteConfig: FirebaseRemoteConfig,
) : ViewModel() {

    /**
     * Prices start as empty PlanPricing() and the selected plan as LIFETIME. The remote config
     * values are read once, at construction, so later changes to them don't reach this state.
     */
    @JvmField
    val uiState = MutableStateFlow(
        PremiumPlansState(
            isUserPremium = false,
            currentActivePlan = null,
            defaultOfferingPlanPricing = PlanPricing(),
            defaultOfferingPackages = null,
            discountedOfferingPlanPricing = PlanPricing(),
            discountedOfferingPackages = null,
            selectedPlan = PlanType.LIFETIME,
            planPurchaseState = null,
            isConfettiAnimationShown = false,
            errorMessage = null,
            adMobState = AdMobState.None,
            showDiscountDialog = false,
            premiumPlansRemoteConfigValues = RemoteConfigValues(
                isFeatureEnabled = firebaseRemoteConfig.getBoolean("show_offer_card_on_paywall"),
                featureName = firebaseRemoteConfig.getString("offer_card_paywall_text")
            )
        )
    )

    // The premium flag follows the store's premium status for as long as the view model lives.
    init {
        viewModelScope.launch { billing.premiumStatus().collect { PremiumPlansEventHandler(this@PaywallViewModel, 1)(it) } }
    }

    /** Handles an event of the premium plans screen. */
    fun onEvent(event: PremiumPlansEvent) = PremiumPlansEventHandler(this, 0)(event)

    /**
     * Buys [planType] from the offering's [options] (the discounted offer's intro offer when
     * [discounted]); the purchase states and a failure's message go into [uiState].
     */
    suspend fun purchasePlan(activity: Activity, discounted: Boolean, planType: PlanType, options: List<*>) {
        val packages = options.filterIsInstance<Package>()
        channelFlow<PlanPurchaseState> { with(PurchaseCoroutine(discounted, billing, planType, packages, activity)) { invoke() } }
            .collect(StateEmitter(this, 0))
    }
}
