/*
 * Asks the action mode helper to recheck the action mode on every selection change, whatever the
 * item or its new state.
 */
package smart.text.recognition.app.fragment

import androidx.appcompat.app.AppCompatActivity
import com.mikepenz.fastadapter.ISelectionListener
import dordeza.smart.text.recognition.fragment.RecognizedTextsFragment
import smart.text.recognition.app.model.RecognizedTextItem

/** Keeps the action bar in step with the selection: started by the first item, ended by the last. */
class RecognizedTextsSelectionListener(val fragment: RecognizedTextsFragment) : ISelectionListener<RecognizedTextItem> {
    override fun onSelectionChanged(item: RecognizedTextItem, selected: Boolean) {
        // The helper receives null when the fragment is detached or, through as?, when the host is
        // not an AppCompatActivity.
        fragment.actionModeHelper.checkActionMode(fragment.activity as? AppCompatActivity)
    }
}
