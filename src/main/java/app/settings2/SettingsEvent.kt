package app.settings2

/** What the settings screen tells [SettingsViewModel.handleEvent]. */
sealed class SettingsEvent
