/*
 * Runs before the normal long-click handler and asks the action mode helper to start selection at
 * the pressed position.
 */
package smart.text.recognition.app.fragment

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.mikepenz.fastadapter.IAdapter
import dordeza.smart.text.recognition.fragment.RecognizedTextsFragment
import smart.text.recognition.app.model.RecognizedTextItem

/** A long press starts selecting with that item. */
class RecognizedTextsPreLongClickListener(val fragment: RecognizedTextsFragment) :
    (View, IAdapter<RecognizedTextItem>, RecognizedTextItem, Int) -> Boolean {
    /**
     * A non-null result consumes the long press; requireActivity throws if detached, and the cast
     * fails unless the host is an AppCompatActivity.
     */
    override fun invoke(view: View, adapter: IAdapter<RecognizedTextItem>, item: RecognizedTextItem, position: Int) =
        fragment.actionModeHelper.onLongClick(fragment.requireActivity() as AppCompatActivity, position) != null
}
