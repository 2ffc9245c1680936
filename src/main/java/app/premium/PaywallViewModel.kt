package app.premium

import dordeza.smart.text.recognition.model.AdMobState
import android.content.Context
import androidx.lifecycle.ViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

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
    private val analytics: FirebaseAnalytics,
    firebaseRemoteConfig: FirebaseRemoteConfig,
) : ViewModel() {

    /**
     * Prices start as empty PlanPricing() and the selected plan as LIFETIME. The remote config
     * values are read once, at construction, so later changes to them don't reach this state.
     */
    val uiState = MutableStateFlow(
        PremiumPlansState(
            originalPrice = PlanPricing(),
            discountedPrice = PlanPricing(),
            selectedPlan = PlanType.LIFETIME,
            adMobState = AdMobState.None,
            remoteConfigValues = PremiumPlansRemoteConfigValues(
                isFeatureEnabled = firebaseRemoteConfig.getBoolean("show_offer_card_on_paywall"),
                featureName = firebaseRemoteConfig.getString("offer_card_paywall_text")
            )
        )
    )

    /**
     * The checks run in weekly, monthly, annual, lifetime order, and each match overwrites
     * currentActivePlan, so the last match wins: a lifetime purchase beats any subscription.
     * Subscription ids match by contains, not equality. On error the state is left unchanged.
     */
    init {
        // load the customer info from the purchases SDK storage then update the ui state model
        Purchases.sharedInstance.getCustomerInfoWith(
            onError = {},
            onSuccess = { purchaserInfo ->
                purchaserInfo.activeSubscriptions.find { it.contains("str_weekly:p1w") }
                    ?.let { uiState.update { it.copy(currentActivePlan = ActivePlan.WEEKLY) } }
                purchaserInfo.activeSubscriptions.find { it.contains("str_monthly:p1m") }
                    ?.let { uiState.update { it.copy(currentActivePlan = ActivePlan.MONTHLY) } }
                purchaserInfo.activeSubscriptions.find { it.contains("str_annual:p1y") }
                    ?.let { uiState.update { it.copy(currentActivePlan = ActivePlan.ANNUAL) } }
                if (purchaserInfo.nonSubscriptionTransactions.map { it.productIdentifier }
                        .contains("ocrx_lifetime_premium")) {
                    // Lifetime is looked up among nonSubscriptionTransactions by exact product id,
                    // not among activeSubscriptions.
                    uiState.update { it.copy(currentActivePlan = ActivePlan.LIFETIME) }
                }
            }
        )
    }

}
