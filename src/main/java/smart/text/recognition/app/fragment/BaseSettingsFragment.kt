/*
 * Prepares the preferences and an analytics instance for SettingsFragment when it attaches, before
 * it is created.
 */
package smart.text.recognition.app.fragment

import android.content.Context
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import dordeza.smart.text.recognition.fragment.SettingsFragment
import dordeza.smart.text.recognition.sharedpref.AppPref

/** The injecting base of SettingsFragment: the preferences and analytics. */
abstract class BaseSettingsFragment : Fragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Because of the cast below, only SettingsFragment may extend this class; any other
        // subclass throws ClassCastException on attach.
        AppPref.init(context)
        (this as SettingsFragment).firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }
}
