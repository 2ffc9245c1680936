/*
 * Sets up SubscriptionFragment before use. On attach it initializes AppPref and stores a
 * FirebaseAnalytics instance in the fragment. Its default view model factory builds a
 * BillingViewModel over a new BillingRepository.
 */
package app.core.ui.common.fragment

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.smart.text.recognition.repository.BillingRepository
import com.google.firebase.analytics.FirebaseAnalytics
import dordeza.smart.text.recognition.fragment.SubscriptionFragment
import dordeza.smart.text.recognition.sharedpref.AppPref
import dordeza.smart.text.recognition.viewmodel.BillingViewModel

/** The injecting base of SubscriptionFragment: the preferences, analytics, and its billing view model. */
abstract class BaseBillingFragment : Fragment() {

    /**
     * The cast after super.onAttach means only SubscriptionFragment may extend this class; any
     * other subclass throws ClassCastException on attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Done in onAttach so AppPref is initialized before this fragment's later lifecycle steps
        // run.
        AppPref.init(context)
        (this as SubscriptionFragment).firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    /**
     * The repository is given the application context rather than the activity, so the view model,
     * which outlives configuration changes, holds no activity through it. The factory runs only
     * when no view model is stored yet.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory { initializer { BillingViewModel(BillingRepository(requireContext().applicationContext)) } }
}
