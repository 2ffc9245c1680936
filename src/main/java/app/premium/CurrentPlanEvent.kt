package app.premium

import app.plans.ActivePlan

/**
 * The purchase on the [PremiumScreen] completed (after its confetti)
 * @param currentActivePlan the plan the customer now has
 */
data class CurrentPlanEvent(
    val currentActivePlan: ActivePlan?,
) : PremiumPlansEvent()
