package app.premium

/**
 * Actions triggered from the [PremiumPlansScreen], used for log to the analytics
 * @param currentActivePlan the active plan to track
 */
data class CurrentPlanEvent(
    val currentActivePlan: ActivePlan,
) : PremiumEvent()
