/*
 * Shows the settings screen: a dark mode switch plus text entries for licenses, privacy policy,
 * feedback, sharing, rating and terms. onCreateView looks up each required view and stores the
 * binding. onViewCreated sets the switch from the stored theme preference and attaches listener
 * objects that each receive this fragment, and onDestroyView clears the binding. applyNightMode
 * applies a night mode and stores whether it is the light theme, which is the value the switch
 * reads the next time the view is created.
 */
package dordeza.smart.text.recognition.fragment

import dordeza.smart.text.recognition.sharedpref.AppPref
import dordeza.smart.text.recognizer.R

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout

import smart.text.recognition.app.databinding.FragmentSettingsBinding
import smart.text.recognition.app.fragment.BaseSettingsFragment
import smart.text.recognition.app.fragment.SettingsDarkModeCheckListener
import smart.text.recognition.app.fragment.SettingsOpenSourceLicensesClickListener
import smart.text.recognition.app.fragment.SettingsPrivacyPolicyClickListener
import smart.text.recognition.app.fragment.SettingsRateAppClickListener
import smart.text.recognition.app.fragment.SettingsSendFeedbackClickListener
import smart.text.recognition.app.fragment.SettingsShareAppClickListener
import smart.text.recognition.app.fragment.SettingsTermsClickListener

import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.analytics.FirebaseAnalytics

import javax.inject.Inject

class SettingsFragment : BaseSettingsFragment() {

    private var _binding: FragmentSettingsBinding? = null
    /**
     * Non-null accessor for the views; it throws a NullPointerException outside the span from
     * onCreateView to onDestroyView, so listeners may only use it while the view exists.
     */
    val binding get() = _binding!!

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Looks up each of nine required views in order and updates missingId before each lookup, so
     * the thrown exception names the first view that is absent. dividerOpenSourceLicenses and
     * tvDotSeparator are required as well, although no listener is attached to them below.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        // Id of the view being looked up, reported when it is missing from the layout
        var missingId = R.id.dividerOpenSourceLicenses
        val dividerOpenSourceLicenses = view.findViewById<View>(R.id.dividerOpenSourceLicenses)
        if (dividerOpenSourceLicenses != null) {
            missingId = R.id.switchDarkMode
            val switchDarkMode = view.findViewById<SwitchMaterial>(R.id.switchDarkMode)
            if (switchDarkMode != null) {
                missingId = R.id.tvDotSeparator
                val tvDotSeparator = view.findViewById<MaterialTextView>(R.id.tvDotSeparator)
                if (tvDotSeparator != null) {
                    missingId = R.id.tvOpenSourceLicenses
                    val tvOpenSourceLicenses = view.findViewById<MaterialTextView>(R.id.tvOpenSourceLicenses)
                    if (tvOpenSourceLicenses != null) {
                        missingId = R.id.tvPrivacyPolicy
                        val tvPrivacyPolicy = view.findViewById<MaterialTextView>(R.id.tvPrivacyPolicy)
                        if (tvPrivacyPolicy != null) {
                            missingId = R.id.tvRateApp
                            val tvRateApp = view.findViewById<MaterialTextView>(R.id.tvRateApp)
                            if (tvRateApp != null) {
                                missingId = R.id.tvSendFeedback
                                val tvSendFeedback = view.findViewById<MaterialTextView>(R.id.tvSendFeedback)
                                if (tvSendFeedback != null) {
                                    missingId = R.id.tvShareApp
                                    val tvShareApp = view.findViewById<MaterialTextView>(R.id.tvShareApp)
                                    if (tvShareApp != null) {
                                        missingId = R.id.tvTermsOfService
                                        val tvTermsOfService = view.findViewById<MaterialTextView>(R.id.tvTermsOfService)
                                        if (tvTermsOfService != null) {
                                            // The cast assumes the layout's root is a
                                            // ConstraintLayout; any other root throws a
                                            // ClassCastException.
                                            val root = view as ConstraintLayout
                                            _binding = FragmentSettingsBinding(
                                                root, dividerOpenSourceLicenses, switchDarkMode, tvDotSeparator,
                                                tvOpenSourceLicenses, tvPrivacyPolicy, tvRateApp, tvSendFeedback,
                                                tvShareApp, tvTermsOfService
                                            )
                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds that view's id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the destroyed view hierarchy be released while the fragment
        // itself stays alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Check if user enabled dark mode
        binding.switchDarkMode.isChecked = AppPref.lightThemePref.not()

        // The checked state is set before this listener is attached, so restoring the stored
        // preference does not trigger SettingsDarkModeCheckListener.
        binding.switchDarkMode.setOnCheckedChangeListener(SettingsDarkModeCheckListener(this))
        binding.tvOpenSourceLicenses.setOnClickListener(SettingsOpenSourceLicensesClickListener(this))
        binding.tvPrivacyPolicy.setOnClickListener(SettingsPrivacyPolicyClickListener(this))
        binding.tvSendFeedback.setOnClickListener(SettingsSendFeedbackClickListener(this))
        binding.tvShareApp.setOnClickListener(SettingsShareAppClickListener(this))
        binding.tvRateApp.setOnClickListener(SettingsRateAppClickListener(this))
        binding.tvTermsOfService.setOnClickListener(SettingsTermsClickListener(this))

    }

    /**
     * Applies the mode to the whole app through AppCompatDelegate and stores lightThemePref as
     * true only for MODE_NIGHT_NO. For example, MODE_NIGHT_YES stores false, and so does
     * MODE_NIGHT_FOLLOW_SYSTEM, so either one shows the switch as checked the next time the view
     * is created.
     */
    fun applyNightMode(nightMode: Int) {
        AppCompatDelegate.setDefaultNightMode(nightMode)
        val isLightTheme = nightMode == AppCompatDelegate.MODE_NIGHT_NO
        AppPref.lightThemePref = isLightTheme
    }
}
