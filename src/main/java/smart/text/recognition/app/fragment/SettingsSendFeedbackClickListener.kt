/*
 * Builds a mailto URI from the feedback address in a string resource and starts it through a
 * chooser titled with another string, using the fragment for both resources and launching.
 */
package smart.text.recognition.app.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import dordeza.smart.text.recognition.fragment.SettingsFragment
import dordeza.smart.text.recognizer.R

/** Starts an e-mail to the feedback address. */
class SettingsSendFeedbackClickListener(val fragment: SettingsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // ACTION_SENDTO with a mailto URI lets only apps that handle that scheme match, so the
        // chooser lists mail apps rather than every share target.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + fragment.getString(R.string.old_settings_feedback_email)))
        fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.old_settings_send_feedback)))
    }
}
