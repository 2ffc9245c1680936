/*
 * Receives ordinary item taps and answers false every time, without acting on the view, adapter,
 * item or position.
 */
package smart.text.recognition.app.fragment

import android.view.View
import com.mikepenz.fastadapter.IAdapter
import dordeza.smart.text.recognition.fragment.RecognizedTextsFragment
import smart.text.recognition.app.model.RecognizedTextItem

/** A plain tap outside selection: this version's screens have no details screen to open, so it is left unhandled. */
class RecognizedTextsClickListener(val fragment: RecognizedTextsFragment) :
    (View?, IAdapter<RecognizedTextItem>, RecognizedTextItem, Int) -> Boolean {
    /**
     * False reports the click to FastAdapter as not consumed.
     */
    override fun invoke(view: View?, adapter: IAdapter<RecognizedTextItem>, item: RecognizedTextItem, position: Int) = false
}
