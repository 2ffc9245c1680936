/*
 * Shows an alert dialog with the open-source licenses title and text from string resources, closed
 * by its OK button.
 */
package smart.text.recognition.app.fragment

import android.view.View
import androidx.appcompat.app.AlertDialog
import dordeza.smart.text.recognition.fragment.SettingsFragment
import dordeza.smart.text.recognizer.R

/** Shows the open-source notices. */
class SettingsOpenSourceLicensesClickListener(val fragment: SettingsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // The OK button has no listener; the dialog dismisses itself when it is pressed.
        AlertDialog.Builder(fragment.requireContext()).setTitle(R.string.old_settings_open_source_licenses)
            .setMessage(R.string.old_settings_text_open_source_licenses).setPositiveButton(android.R.string.ok, null).show()
    }
}
