/*
 * Sets up SubscribeOrWatchAdFragment. On attach it stores a FirebaseAnalytics instance in the
 * fragment, and its default factory creates a SubscribeOrWatchAdViewModel with its own new
 * repository.
 */
package app.core.ui.common.fragment

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.smart.text.recognition.repository.SubscribeOrWatchAdRepository
import com.google.firebase.analytics.FirebaseAnalytics
import dordeza.smart.text.recognition.fragment.SubscribeOrWatchAdFragment
import dordeza.smart.text.recognition.viewmodel.SubscribeOrWatchAdViewModel

/** The injecting base of SubscribeOrWatchAdFragment: its analytics, and its view model with the repository. */
abstract class BaseFragment : Fragment() {

    /**
     * Only SubscribeOrWatchAdFragment may extend this class; the cast throws ClassCastException on
     * attach for any other subclass.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (this as SubscribeOrWatchAdFragment).firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    /**
     * Being a getter, each read builds a fresh factory. The ViewModelProvider calls it only when
     * no view model is stored, so there is one repository per stored view model.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory { initializer { SubscribeOrWatchAdViewModel(SubscribeOrWatchAdRepository()) } }
}
