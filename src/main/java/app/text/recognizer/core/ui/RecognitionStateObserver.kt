/*
 * Drives the recognizer fragment's progress dialog from the recognition state, which carries a
 * Long on success.
 */
package app.text.recognizer.core.ui

import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import dordeza.smart.text.recognition.fragment.TextRecognizerFragment
import dordeza.smart.text.recognition.model.State

/** A progress dialog while the text is recognized; a failure shows the empty state. */
class RecognitionStateObserver(val fragment: TextRecognizerFragment) : Observer<State<Long>> {
    override fun onChanged(value: State<Long>) {
        when (value) {
            is State.Loading -> if (fragment.progressDialog == null) {
                val context = fragment.requireContext()
                // The user cannot dismiss it; a Success or Error state closes it.
                fragment.progressDialog = AlertDialog.Builder(context).setView(ProgressBar(context)).setCancelable(false).show()
            }
            is State.Success -> fragment.dismissProgressDialog()
            is State.Error -> {
                fragment.dismissProgressDialog()
                // After a failure, the empty state replaces whatever was shown.
                fragment.showEmptyState(true)
            }
        }
    }
}
