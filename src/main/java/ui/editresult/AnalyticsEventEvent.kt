/*
 * Event carrying a name that the view model logs to analytics.
 */
package ui.editresult

class AnalyticsEventEvent(val eventName: String) : EditResultEvent()
