package app.premium

import app.plans.PlanType

/**
 * Actions triggered from the [PremiumPlansScreen], used for log to the analytics
 * @param planType the plan type to be tracked
 */
data class PlanSelectedEvent(
    val planType: PlanType,
) : PremiumPlansEvent()
