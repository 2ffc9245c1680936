/*
 * Runs before the normal click handler and lets the action mode helper claim the tap.
 */
package smart.text.recognition.app.fragment

import android.view.View
import com.mikepenz.fastadapter.IAdapter
import dordeza.smart.text.recognition.fragment.RecognizedTextsFragment
import smart.text.recognition.app.model.RecognizedTextItem

/** While selecting, a tap selects or deselects the item. */
class RecognizedTextsPreClickListener(val fragment: RecognizedTextsFragment) :
    (View?, IAdapter<RecognizedTextItem>, RecognizedTextItem, Int) -> Boolean {
    /**
     * A null answer from the helper counts as false, leaving the tap to the normal handler.
     */
    override fun invoke(view: View?, adapter: IAdapter<RecognizedTextItem>, item: RecognizedTextItem, position: Int) =
        fragment.actionModeHelper.onClick(item) ?: false
}
