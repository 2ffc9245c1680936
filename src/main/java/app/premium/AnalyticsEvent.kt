package app.premium

/**
 * Actions triggered from the [PremiumPlansScreen], used for log to the analytics
 * @param eventName the event name to be logged
 */
data class AnalyticsEvent(
    val eventName: String
) : PremiumPlansEvent()
