/*
 * Event carrying a plain name, which the ViewModel logs to analytics.
 */
package app.settings

class NamedEvent(val eventName: String) : SettingsEvent() {}
