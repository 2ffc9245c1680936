/*
 * Shows the subscription screen: it inflates the layout, checks that every required child view
 * exists, and wraps them in a SubscriptionBinding that is held only between onCreateView and
 * onDestroyView. When the view is created it branches on the stored premium flag. Premium users
 * see only the already-subscribed group, while everyone else gets observers on the
 * BillingViewModel's SKU details, annual and monthly subscription, and billing-result streams.
 * Click handling and observing are done by separate listener and observer objects, each built from
 * this fragment. highlightCard and showPurchaseResult are public and are not called anywhere
 * inside this class.
 */
package dordeza.smart.text.recognition.fragment

import dordeza.smart.text.recognition.model.billing.AugmentedSkuDetails
import dordeza.smart.text.recognition.sharedpref.AppPref
import dordeza.smart.text.recognition.viewmodel.BillingViewModel
import dordeza.smart.text.recognizer.R
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.viewModels
import app.core.ui.common.binding.SubscriptionBinding
import app.core.ui.common.fragment.AnnualPlanClickListener
import app.core.ui.common.fragment.AnnualSubscriptionObserver
import app.core.ui.common.fragment.BaseBillingFragment
import app.core.ui.common.fragment.BillingResultObserver
import app.core.ui.common.fragment.CloseClickListener
import app.core.ui.common.fragment.ConfettiEndListener
import app.core.ui.common.fragment.DismissClickListener
import app.core.ui.common.fragment.ManageSubscriptionClickListener
import app.core.ui.common.fragment.MonthlyPlanClickListener
import app.core.ui.common.fragment.MonthlySubscriptionObserver
import app.core.ui.common.fragment.SkuDetailsObserver
import app.core.ui.common.fragment.SubscribeClickListener
import app.core.ui.common.hideView
import app.core.ui.common.setButtonLoading
import app.core.ui.common.showToast
import app.core.ui.common.showView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject

class SubscriptionFragment : BaseBillingFragment() {

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics
    private var _binding: SubscriptionBinding? = null
    /**
     * Force-unwraps _binding, so touching views before onCreateView or after onDestroyView throws
     * a NullPointerException.
     */
    private val binding get() = _binding!!
    val viewModel by viewModels<BillingViewModel>()

    /**
     * These three fields are public and mutable, and this class neither assigns nor reads them, so
     * their values come only from code that holds a reference to the fragment.
     */
    var monthlySkuDetails: AugmentedSkuDetails? = null
    var annualSkuDetails: AugmentedSkuDetails? = null
    var isSubscriptionFlow = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_subscription, container, false)

        // Reports the first required view that the inflated layout lacks
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // missingView returns Nothing, so each ?: branch either yields a non-null view or throws
        // with the missing view's resource name.
        val btnDismiss = view.findViewById<MaterialButton>(R.id.btnDismiss)
            ?: missingView(R.id.btnDismiss)
        val btnManageSubscription = view.findViewById<MaterialButton>(R.id.btnManageSubscription)
            ?: missingView(R.id.btnManageSubscription)
        val btnSubscribe = view.findViewById<MaterialButton>(R.id.btnSubscribe)
            ?: missingView(R.id.btnSubscribe)
        val cvAnnualPlan = view.findViewById<MaterialCardView>(R.id.cvAnnualPlan)
            ?: missingView(R.id.cvAnnualPlan)
        val cvMonthlyPlan = view.findViewById<MaterialCardView>(R.id.cvMonthlyPlan)
            ?: missingView(R.id.cvMonthlyPlan)
        val glEnd = view.findViewById<Guideline>(R.id.glEnd)
            ?: missingView(R.id.glEnd)
        val glStart = view.findViewById<Guideline>(R.id.glStart)
            ?: missingView(R.id.glStart)
        val groupAlreadySubscribed = view.findViewById<Group>(R.id.groupAlreadySubscribed)
            ?: missingView(R.id.groupAlreadySubscribed)
        val groupPurchaseSuccess = view.findViewById<Group>(R.id.groupPurchaseSuccess)
            ?: missingView(R.id.groupPurchaseSuccess)
        val groupSubscription = view.findViewById<Group>(R.id.groupSubscription)
            ?: missingView(R.id.groupSubscription)
        val ivAlreadySubscribed = view.findViewById<AppCompatImageView>(R.id.ivAlreadySubscribed)
            ?: missingView(R.id.ivAlreadySubscribed)
        val ivClose = view.findViewById<AppCompatImageView>(R.id.ivClose)
            ?: missingView(R.id.ivClose)
        val ivPremiumIllustration = view.findViewById<AppCompatImageView>(R.id.ivPremiumIllustration)
            ?: missingView(R.id.ivPremiumIllustration)
        val ivPurchaseSuccess = view.findViewById<AppCompatImageView>(R.id.ivPurchaseSuccess)
            ?: missingView(R.id.ivPurchaseSuccess)
        val lavConfetti = view.findViewById<LottieAnimationView>(R.id.lavConfetti)
            ?: missingView(R.id.lavConfetti)
        val pbSubscribe = view.findViewById<ProgressBar>(R.id.pbSubscribe)
            ?: missingView(R.id.pbSubscribe)
        val tvAlreadySubscribed = view.findViewById<MaterialTextView>(R.id.tvAlreadySubscribed)
            ?: missingView(R.id.tvAlreadySubscribed)
        val tvAnnualPlanPrice = view.findViewById<MaterialTextView>(R.id.tvAnnualPlanPrice)
            ?: missingView(R.id.tvAnnualPlanPrice)
        val tvAnnualPlanTitle = view.findViewById<MaterialTextView>(R.id.tvAnnualPlanTitle)
            ?: missingView(R.id.tvAnnualPlanTitle)
        val tvBestValue = view.findViewById<MaterialTextView>(R.id.tvBestValue)
            ?: missingView(R.id.tvBestValue)
        val tvMonthlyPlanPrice = view.findViewById<MaterialTextView>(R.id.tvMonthlyPlanPrice)
            ?: missingView(R.id.tvMonthlyPlanPrice)
        val tvMonthlyPlanTitle = view.findViewById<MaterialTextView>(R.id.tvMonthlyPlanTitle)
            ?: missingView(R.id.tvMonthlyPlanTitle)
        val tvPremiumAdvantageOne = view.findViewById<MaterialTextView>(R.id.tvPremiumAdvantageOne)
            ?: missingView(R.id.tvPremiumAdvantageOne)
        val tvPremiumAdvantageTwo = view.findViewById<MaterialTextView>(R.id.tvPremiumAdvantageTwo)
            ?: missingView(R.id.tvPremiumAdvantageTwo)
        val tvPurchaseSuccess = view.findViewById<MaterialTextView>(R.id.tvPurchaseSuccess)
            ?: missingView(R.id.tvPurchaseSuccess)
        val tvTitle = view.findViewById<MaterialTextView>(R.id.tvTitle)
            ?: missingView(R.id.tvTitle)
        // This cast throws ClassCastException if the layout's root is not a ConstraintLayout.
        val root = view as ConstraintLayout
        _binding = SubscriptionBinding(
            root,
            btnDismiss,
            btnManageSubscription,
            btnSubscribe,
            cvAnnualPlan,
            cvMonthlyPlan,
            glEnd,
            glStart,
            groupAlreadySubscribed,
            groupPurchaseSuccess,
            groupSubscription,
            ivAlreadySubscribed,
            ivClose,
            ivPremiumIllustration,
            ivPurchaseSuccess,
            lavConfetti,
            pbSubscribe,
            tvAlreadySubscribed,
            tvAnnualPlanPrice,
            tvAnnualPlanTitle,
            tvBestValue,
            tvMonthlyPlanPrice,
            tvMonthlyPlanTitle,
            tvPremiumAdvantageOne,
            tvPremiumAdvantageTwo,
            tvPurchaseSuccess,
            tvTitle
        )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view tree, and the getter then throws for any late
        // callback that still touches views.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is read once per view creation, so a later change to it does not redo this
        // branch until the view is created again. In the premium branch no observers are
        // registered, so no SKU or billing data reaches this view.
        if (AppPref.isUserPremium) {
            hideView(binding.groupSubscription)
            hideView(binding.groupPurchaseSuccess)
            showView(binding.groupAlreadySubscribed)
        } else {
            // Observers are tied to viewLifecycleOwner, so they stop delivering once onDestroyView
            // has nulled the binding, and they are registered afresh for each new view.
            viewModel.skuDetails.observe(viewLifecycleOwner, SkuDetailsObserver(this))
            viewModel.annualSubscription.observe(
                viewLifecycleOwner,
                AnnualSubscriptionObserver(this)
            )
            viewModel.monthlySubscription.observe(
                viewLifecycleOwner,
                MonthlySubscriptionObserver(this)
            )
            viewModel.billingResult.observe(viewLifecycleOwner, BillingResultObserver(this))
        }
        // These listeners are set whatever the premium state is, including when the subscription
        // group has been hidden.
        binding.cvAnnualPlan.setOnClickListener(AnnualPlanClickListener(this))
        binding.cvMonthlyPlan.setOnClickListener(MonthlyPlanClickListener(this))
        binding.btnSubscribe.setOnClickListener(SubscribeClickListener(this))
        binding.btnDismiss.setOnClickListener(DismissClickListener(this))
        binding.ivClose.setOnClickListener(CloseClickListener(this))
        binding.btnManageSubscription.setOnClickListener(ManageSubscriptionClickListener(this))
    }

    /**
     * Outlines the card with a 2 dp stroke converted to pixels and rounded to the nearest pixel.
     * For example, at density 2.625, 2 × 2.625 + 0.5 = 5.75, which truncates to 5 px, and at
     * density 3, 6.5 becomes 6 px. Nothing here resets the stroke on the other card.
     */
    fun highlightCard(view: MaterialCardView) {
        val metrics = requireContext().resources.displayMetrics
        view.strokeWidth = (2 * metrics.density + 0.5).toInt()
        // Stroke takes the theme's primary color, magenta when the theme lacks it
        val typedArray = requireContext().obtainStyledAttributes(
            intArrayOf(com.yalantis.ucrop.R.attr.colorPrimary)
        )
        // Index 0 matches the single attribute requested. The array is recycled before the color
        // is applied because a TypedArray must be recycled once it has been read.
        val primaryColorInt = typedArray.getColor(0, Color.MAGENTA)
        typedArray.recycle()
        view.strokeColor = primaryColorInt
    }

    fun showPurchaseResult(isSuccess: Boolean) {
        // This runs before the branch, so the subscribe button and its progress bar are updated
        // with the subscribe label whichever way the purchase went.
        setButtonLoading(binding.btnSubscribe, binding.pbSubscribe, getString(R.string.all_btn_subscribe))
        // The flag is written even on failure, so a failed purchase stores false. onViewCreated
        // reads this same flag to choose the already-subscribed layout the next time the view is
        // created.
        AppPref.isUserPremium = isSuccess
        if (isSuccess) {
            hideView(binding.groupSubscription)
            showView(binding.groupPurchaseSuccess)
            showView(binding.lavConfetti)
            // The end listener is added after playback starts, and a new one is added on each
            // successful call.
            binding.lavConfetti.playAnimation()
            binding.lavConfetti.addAnimatorListener(ConfettiEndListener(this))
        } else {
            // On failure the subscription group stays visible and only a toast reports the error,
            // so the user can pick a plan again.
            requireContext().showToast(getString(R.string.subscription_error_purchase))
        }
    }

    companion object {
        const val ZERO = 0
    }
}
