package app.premium

/**
 * An action on the [PremiumScreen], logged to analytics
 * @param eventName the event name to be logged
 */
data class AnalyticsEvent(
    val eventName: String
) : PremiumPlansEvent()
