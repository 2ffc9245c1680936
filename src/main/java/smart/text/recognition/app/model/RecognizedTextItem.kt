/*
 * Wraps a RecognizedText as a FastAdapter row bound to item_recognized_text. The adapter creates a
 * ViewHolder once per inflated row and then calls bindView each time the row shows this item, so
 * lookups happen once and binding only sets values.
 */
package smart.text.recognition.app.model

import android.text.format.DateUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.mikepenz.fastadapter.items.AbstractItem
import dordeza.smart.text.recognition.model.RecognizedText
import dordeza.smart.text.recognizer.R

/** One saved text in the history list; its id is the item's identifier, as stable ids need. */
class RecognizedTextItem(val recognizedText: RecognizedText) : AbstractItem<RecognizedTextItem.ViewHolder>() {

    init {
        // The adapter matches items across data changes by this identifier, so two items built
        // from texts with the same id count as one.
        identifier = recognizedText.id
    }

    /**
     * Using the layout id as the view type keeps it distinct from item types that do the same, and
     * lets rows of this layout be recycled for one another.
     */
    override val type: Int get() = R.layout.item_recognized_text
    override val layoutRes: Int get() = R.layout.item_recognized_text

    override fun getViewHolder(v: View) = ViewHolder(v)

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        // Every bind sets the check from the adapter's selection flag, so a recycled row never
        // keeps the previous item's check.
        holder.cbSelect.isChecked = isSelected
        holder.tvText.text = recognizedText.text
        // Formatted relative to now at bind time; for example, a time one hour back shows as an
        // hour ago, and the label does not refresh until the row is bound again.
        holder.tvTime.text = DateUtils.getRelativeTimeSpanString(recognizedText.timeInMillis)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cbSelect: CheckBox = view.findViewById(R.id.cbSelect)
        val tvText: TextView = view.findViewById(R.id.tvText)
        val tvTime: TextView = view.findViewById(R.id.tvTime)
        val btnCopy: MaterialButton = view.findViewById(R.id.btnCopy)
    }
}
