package app.premium

import app.plans.ActivePlan

/**
 * Actions triggered from the [PremiumPlansScreen], used for log to the analytics
 * @param currentActivePlan the active plan to track
 */
data class CurrentPlanEvent(
    val currentActivePlan: ActivePlan?,
) : PremiumPlansEvent()
