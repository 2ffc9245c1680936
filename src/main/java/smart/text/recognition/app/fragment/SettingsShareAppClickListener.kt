/*
 * On click, shares a plain-text store link for the running package through a chooser whose title
 * comes from a string resource.
 */
package smart.text.recognition.app.fragment

import android.content.Intent
import android.view.View
import dordeza.smart.text.recognition.fragment.SettingsFragment
import dordeza.smart.text.recognizer.R

/** Shares a link to the app's store page. */
class SettingsShareAppClickListener(val fragment: SettingsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // The package name is read at runtime, so the link always matches the installed
        // application id, including any build-variant suffix.
        val link = "https://play.google.com/store/apps/details?id=" + fragment.requireContext().packageName
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
        fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.old_settings_share_app)))
    }
}
