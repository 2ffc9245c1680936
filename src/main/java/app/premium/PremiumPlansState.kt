/*
 * Holds one immutable snapshot of the paywall screen. The view model replaces it whole through
 * copy(), changing only the fields a given event or fetch touches.
 */
package app.premium

import dordeza.smart.text.recognition.model.AdMobState
import app.plans.ActivePlan
import app.plans.PlanPricing
import app.plans.PlanPurchaseState
import app.plans.PlanType
import app.plans.RemoteConfigValues

/**
 * The package lists pass unchanged into PaywallIntent; a null list makes the event handler drop
 * the purchase.
 */
data class PremiumPlansState(
    val isUserPremium: Boolean,
    val currentActivePlan: ActivePlan?,
    val defaultOfferingPlanPricing: PlanPricing,
    val defaultOfferingPackages: List<*>?,
    val discountedOfferingPlanPricing: PlanPricing,
    val discountedOfferingPackages: List<*>?,
    val selectedPlan: PlanType,
    val planPurchaseState: PlanPurchaseState?,
    val isConfettiAnimationShown: Boolean,
    val errorMessage: String?,
    val adMobState: AdMobState,
    val premiumPlansRemoteConfigValues: RemoteConfigValues,
    val showDiscountDialog: Boolean
)
