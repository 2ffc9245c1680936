/*
 * Maps each list of recognized texts to adapter items and toggles the empty-state group.
 */
package smart.text.recognition.app.fragment

import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import dordeza.smart.text.recognition.fragment.RecognizedTextsFragment
import dordeza.smart.text.recognition.model.RecognizedText
import smart.text.recognition.app.model.RecognizedTextItem

/** Shows the loaded texts, or the empty state when there are none. */
class RecognizedTextsObserver(val fragment: RecognizedTextsFragment) : Observer<List<RecognizedText>> {
    override fun onChanged(value: List<RecognizedText>) {
        // set replaces every item in the adapter, so each update shows exactly the new list, in
        // its order.
        fragment.recognizedTextsAdapter.set(value.map(::RecognizedTextItem))
        fragment.binding.groupEmptyHome.isVisible = value.isEmpty()
    }
}
