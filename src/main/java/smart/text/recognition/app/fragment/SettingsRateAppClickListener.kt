/*
 * Opens the store's details page for this app's own package in an app that handles view intents.
 */
package smart.text.recognition.app.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import dordeza.smart.text.recognition.fragment.SettingsFragment

/** Opens the app's store page to rate it. */
class SettingsRateAppClickListener(val fragment: SettingsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // The package name comes from the context, so the link follows the installed package.
        val uri = "https://play.google.com/store/apps/details?id=" + fragment.requireContext().packageName
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }
}
