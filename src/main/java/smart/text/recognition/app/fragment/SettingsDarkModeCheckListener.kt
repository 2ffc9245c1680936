/*
 * Maps the switch state to AppCompatDelegate's night mode constants and hands the choice to the
 * settings fragment.
 */
package smart.text.recognition.app.fragment

import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatDelegate
import dordeza.smart.text.recognition.fragment.SettingsFragment

/** The dark mode switch sets night mode on or off. */
class SettingsDarkModeCheckListener(val fragment: SettingsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Checked gives MODE_NIGHT_YES and unchecked MODE_NIGHT_NO; the follow-system mode is
        // never chosen here.
        fragment.applyNightMode(if (isChecked) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
    }
}
