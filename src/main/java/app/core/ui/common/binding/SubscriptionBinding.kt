package app.core.ui.common.binding

import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

/** The views of layout fragment_subscription, looked up by SubscriptionFragment. */
class SubscriptionBinding(
    val root: ConstraintLayout,
    val btnDismiss: MaterialButton,
    val btnManageSubscription: MaterialButton,
    val btnSubscribe: MaterialButton,
    val cvAnnualPlan: MaterialCardView,
    val cvMonthlyPlan: MaterialCardView,
    val glEnd: Guideline,
    val glStart: Guideline,
    val groupAlreadySubscribed: Group,
    val groupPurchaseSuccess: Group,
    val groupSubscription: Group,
    val ivAlreadySubscribed: AppCompatImageView,
    val ivClose: AppCompatImageView,
    val ivPremiumIllustration: AppCompatImageView,
    val ivPurchaseSuccess: AppCompatImageView,
    val lavConfetti: LottieAnimationView,
    val pbSubscribe: ProgressBar,
    val tvAlreadySubscribed: MaterialTextView,
    val tvAnnualPlanPrice: MaterialTextView,
    val tvAnnualPlanTitle: MaterialTextView,
    val tvBestValue: MaterialTextView,
    val tvMonthlyPlanPrice: MaterialTextView,
    val tvMonthlyPlanTitle: MaterialTextView,
    val tvPremiumAdvantageOne: MaterialTextView,
    val tvPremiumAdvantageTwo: MaterialTextView,
    val tvPurchaseSuccess: MaterialTextView,
    val tvTitle: MaterialTextView
)
