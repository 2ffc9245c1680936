package app.text.recognizer.core.databinding

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.card.MaterialCardView
import io.github.armcha.autolink.AutoLinkTextView

/** The views of layout fragment_text_recognizer, looked up by TextRecognizerFragment. */
class TextRecognizerBinding(
    val root: CoordinatorLayout,
    val appBarLayout: AppBarLayout,
    val bottomAppBar: BottomAppBar,
    val constraintLayout: ConstraintLayout,
    val cvImage: MaterialCardView,
    val groupEmpty: Group,
    val groupResult: Group,
    val ivEmpty: AppCompatImageView,
    val ivImage: AppCompatImageView,
    val nsvResult: NestedScrollView,
    val toolbar: MaterialToolbar,
    val tvEmpty: AppCompatTextView,
    val tvResult: AutoLinkTextView
)
