/*
 * Opens the privacy policy URL from a string resource in whatever app handles a view intent.
 */
package smart.text.recognition.app.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import dordeza.smart.text.recognition.fragment.SettingsFragment
import dordeza.smart.text.recognizer.R

/** Opens the privacy policy. */
class SettingsPrivacyPolicyClickListener(val fragment: SettingsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // startActivity throws ActivityNotFoundException if no app can view the URL.
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.old_settings_privacy_policy_url))))
    }
}
