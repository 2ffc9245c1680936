/*
 * Stores whether exported files are shared automatically, through the view model's preference
 * manager.
 */
package app.settings

/**
 * Suspends while DataStore writes the change atomically, so it must be called from a coroutine.
 */
suspend fun SettingsViewModel.setExportEnabled(enabled: Boolean) {
    sharedPrefManager.setShareExportedFileAutomatically(enabled)
}
