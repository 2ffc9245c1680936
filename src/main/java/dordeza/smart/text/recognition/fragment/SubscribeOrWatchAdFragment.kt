/*
 * Inflates the subscribe-or-watch-ad layout, looks up each required child view by ID and wraps
 * them in a SubscribeOrWatchAdBinding. It then gives the subscribe and watch-ad buttons click
 * listener objects that are each built from this fragment. The binding exists only between
 * onCreateView and onDestroyView, and reading it outside that window throws, because the getter
 * force-unwraps the nullable field.
 */
package dordeza.smart.text.recognition.fragment

import dordeza.smart.text.recognition.viewmodel.SubscribeOrWatchAdViewModel
import dordeza.smart.text.recognizer.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import app.core.ui.common.binding.SubscribeOrWatchAdBinding
import app.core.ui.common.fragment.BaseFragment
import app.core.ui.common.fragment.OpenSubscriptionClickListener
import app.core.ui.common.fragment.WatchAdClickListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject

class SubscribeOrWatchAdFragment : BaseFragment() {

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics
    private var _binding: SubscribeOrWatchAdBinding? = null
    /**
     * Force-unwraps _binding, so any access before onCreateView assigns it or after onDestroyView
     * clears it throws a NullPointerException.
     */
    private val binding get() = _binding!!
    val viewModel by viewModels<SubscribeOrWatchAdViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here as well would add it twice.
        val view = inflater.inflate(R.layout.fragment_subscribe_or_watch_ad, container, false)

        // Reports the first required view that the inflated layout lacks
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // missingView returns Nothing, so it can stand on the right of ?: and the compiler treats
        // each looked-up view as non-null from here on.
        val btnSubscribe = view.findViewById<MaterialButton>(R.id.btnSubscribe)
            ?: missingView(R.id.btnSubscribe)
        val btnWatchAd = view.findViewById<MaterialButton>(R.id.btnWatchAd)
            ?: missingView(R.id.btnWatchAd)
        // This cast throws ClassCastException if the layout's root is not a ConstraintLayout; the
        // same root object fills two constructor arguments below.
        val root = view as ConstraintLayout
        val ivBuySubscription = view.findViewById<AppCompatImageView>(R.id.ivBuySubscription)
            ?: missingView(R.id.ivBuySubscription)
        val pbWatchAd = view.findViewById<ProgressBar>(R.id.pbWatchAd)
            ?: missingView(R.id.pbWatchAd)
        val tvDetails = view.findViewById<MaterialTextView>(R.id.tvDetails)
            ?: missingView(R.id.tvDetails)
        _binding = SubscribeOrWatchAdBinding(
            root,
            btnSubscribe,
            btnWatchAd,
            root,
            ivBuySubscription,
            pbWatchAd,
            tvDetails
        )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the old view tree while the fragment instance itself may
        // live on, for example on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each listener takes only this fragment as its argument.
        binding.btnSubscribe.setOnClickListener(OpenSubscriptionClickListener(this))
        binding.btnWatchAd.setOnClickListener(WatchAdClickListener(this))
    }

    companion object {
        const val ZERO = 0
    }
}
