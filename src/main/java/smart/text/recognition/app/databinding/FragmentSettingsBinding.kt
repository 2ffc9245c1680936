package smart.text.recognition.app.databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textview.MaterialTextView

/** The views of layout fragment_settings, looked up by SettingsFragment. */
class FragmentSettingsBinding(
    val root: ConstraintLayout,
    val dividerOpenSourceLicenses: View,
    val switchDarkMode: SwitchMaterial,
    val tvDotSeparator: MaterialTextView,
    val tvOpenSourceLicenses: MaterialTextView,
    val tvPrivacyPolicy: MaterialTextView,
    val tvRateApp: MaterialTextView,
    val tvSendFeedback: MaterialTextView,
    val tvShareApp: MaterialTextView,
    val tvTermsOfService: MaterialTextView
)
