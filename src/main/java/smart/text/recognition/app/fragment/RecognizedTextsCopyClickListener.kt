/*
 * Hooks each item's copy button and replaces the clipboard's primary clip with that item's text as
 * plain text.
 */
package smart.text.recognition.app.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook
import dordeza.smart.text.recognition.fragment.RecognizedTextsFragment
import smart.text.recognition.app.model.RecognizedTextItem

/** The item's copy button puts its text on the clipboard. */
class RecognizedTextsCopyClickListener(val fragment: RecognizedTextsFragment) : ClickEventHook<RecognizedTextItem>() {
    /**
     * Holders of another type yield null, so only rows of this item type get the hook.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder) = (viewHolder as? RecognizedTextItem.ViewHolder)?.btnCopy

    override fun onClick(v: View, position: Int, fastAdapter: FastAdapter<RecognizedTextItem>, item: RecognizedTextItem) {
        // The clip is made with a null label, and each copy overwrites whatever clip was there
        // before.
        fragment.requireContext().getSystemService(ClipboardManager::class.java)
            .setPrimaryClip(ClipData.newPlainText(null, item.recognizedText.text))
    }
}
