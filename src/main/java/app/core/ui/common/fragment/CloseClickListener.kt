/*
 * Closes the subscription plans by navigating up one step in the fragment's navigation graph.
 */
package app.core.ui.common.fragment

import android.view.View
import androidx.navigation.fragment.findNavController
import dordeza.smart.text.recognition.fragment.SubscriptionFragment

/** Leaves the plans. */
class CloseClickListener(val fragment: SubscriptionFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // findNavController throws IllegalStateException if the fragment is not inside a
        // navigation host.
        fragment.findNavController().navigateUp()
    }
}
