package app.core.ui.common.binding

import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

/** The views of layout fragment_subscribe_or_watch_ad; its root has an id, so it is also a field. */
class SubscribeOrWatchAdBinding(
    val root: ConstraintLayout,
    val btnSubscribe: MaterialButton,
    val btnWatchAd: MaterialButton,
    val clSubscribeOrWatchAd: ConstraintLayout,
    val ivBuySubscription: AppCompatImageView,
    val pbWatchAd: ProgressBar,
    val tvDetails: MaterialTextView
)
