package smart.text.recognition.app.databinding

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.textview.MaterialTextView

/** The views of layout fragment_recognized_texts, looked up by RecognizedTextsFragment. */
class FragmentRecognizedTextsBinding(
    val root: ConstraintLayout,
    val appBarLayout: AppBarLayout,
    val fabNew: ExtendedFloatingActionButton,
    val groupEmptyHome: Group,
    val ivEmpty: AppCompatImageView,
    val ivHamburger: AppCompatImageView,
    val ivPremium: AppCompatImageView,
    val rvRecognizedTexts: RecyclerView,
    val tvAppName: MaterialTextView,
    val tvEmpty: AppCompatTextView
)
