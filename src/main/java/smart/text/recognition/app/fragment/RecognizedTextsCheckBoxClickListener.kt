/*
 * Hooks clicks on each item's check box and toggles that row's selection in the fragment's
 * selection extension, by adapter position.
 */
package smart.text.recognition.app.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook
import dordeza.smart.text.recognition.fragment.RecognizedTextsFragment
import smart.text.recognition.app.model.RecognizedTextItem

/** The item's check box selects or deselects it. */
class RecognizedTextsCheckBoxClickListener(val fragment: RecognizedTextsFragment) : ClickEventHook<RecognizedTextItem>() {
    /**
     * The returned check box is the view FastAdapter listens on; other holder types yield null and
     * get no hook.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder) = (viewHolder as? RecognizedTextItem.ViewHolder)?.cbSelect

    override fun onClick(v: View, position: Int, fastAdapter: FastAdapter<RecognizedTextItem>, item: RecognizedTextItem) {
        fragment.selectExtension.toggleSelection(position)
    }
}
