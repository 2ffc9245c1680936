/*
 * Runs when the Update button on the update sheet is tapped. It opens the app's own store listing
 * through IntentLauncher, tinted with the surface color, then calls onUpdate and logs a fixed
 * event name.
 */
package app.lambdas

import dordeza.smart.text.recognizer.R
import android.content.Context
import androidx.core.content.ContextCompat
import app.util.IntentLauncher

/**
 * The update-available sheet's Update click (kind 14): opens this app's store page, runs
 * [onUpdate] (which closes the sheet), then logs the click.
 */
class UpdateClickAction(
    private val context: Context,
    private val onUpdate: () -> Unit,
    private val onLogEvent: (String) -> Unit,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // The address ends with the running app's package name.
        val storePage = "https://play.google.com/store/apps/details?id=" + context.packageName
        IntentLauncher.openUrlWithColor(R.color.colorSurface, context, storePage)
        onUpdate()
        onLogEvent("update_click_update_available")
    }
}
