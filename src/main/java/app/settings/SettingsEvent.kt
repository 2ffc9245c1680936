package app.settings

/** What the settings screen tells [SettingsViewModel.handleEvent]. */
sealed class SettingsEvent
