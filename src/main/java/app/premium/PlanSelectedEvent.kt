package app.premium

import app.plans.PlanType

/**
 * A plan card was picked on the [PremiumScreen]; only records the choice
 * @param planType the plan picked
 */
data class PlanSelectedEvent(
    val planType: PlanType,
) : PremiumPlansEvent()
