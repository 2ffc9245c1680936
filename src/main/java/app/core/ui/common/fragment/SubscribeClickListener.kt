/*
 * Starts a purchase when the subscribe button is tapped. The selected card decides the plan, and
 * the button enters its loading state before the billing view model launches the store flow.
 */
package app.core.ui.common.fragment

import android.view.View
import app.core.ui.common.setButtonLoading
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import dordeza.smart.text.recognition.fragment.SubscriptionFragment
import dordeza.smart.text.recognizer.R

/** Starts the purchase of the chosen plan (monthly unless the annual card is chosen), once its details are in. */
class SubscribeClickListener(val fragment: SubscriptionFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val root = fragment.requireView()
        val annual = root.findViewById<MaterialCardView>(R.id.cvAnnualPlan).isSelected
        // Returns early while that plan's details are null, so a tap before the prices load
        // changes nothing.
        val details = (if (annual) fragment.annualSkuDetails else fragment.monthlySkuDetails) ?: return
        // The empty text shows the spinner and disables the button, so a second tap cannot start
        // another flow.
        setButtonLoading(view as MaterialButton, root.findViewById(R.id.pbSubscribe), "")
        fragment.viewModel.launchBillingFlow(fragment.requireActivity(), details)
    }
}
