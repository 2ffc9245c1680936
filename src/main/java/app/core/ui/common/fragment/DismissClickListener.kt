/*
 * Leaves the screen after a purchase by navigating up one step, the same way CloseClickListener
 * does.
 */
package app.core.ui.common.fragment

import android.view.View
import androidx.navigation.fragment.findNavController
import dordeza.smart.text.recognition.fragment.SubscriptionFragment

/** Leaves the screen after a purchase. */
class DismissClickListener(val fragment: SubscriptionFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.findNavController().navigateUp()
    }
}
