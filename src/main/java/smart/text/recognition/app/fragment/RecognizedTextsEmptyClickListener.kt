/*
 * Forwards a tap on the empty state to the new-text button's click, so whatever listener that
 * button has runs.
 */
package smart.text.recognition.app.fragment

import android.view.View
import dordeza.smart.text.recognition.fragment.RecognizedTextsFragment

/** A tap on the empty state does what the new-text button does. */
class RecognizedTextsEmptyClickListener(val fragment: RecognizedTextsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.binding.fabNew.performClick()
    }
}
