package app.settings

/**
 * The switch to share an exported file automatically was turned; carries its new position.
 */
class CopySharedTextChanged(val checked: Boolean) : SettingsEvent()
