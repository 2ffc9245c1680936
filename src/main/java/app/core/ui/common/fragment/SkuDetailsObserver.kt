/*
 * Receives the product details list and keeps the monthly and annual entries on the fragment for
 * the subscribe button. It then writes their prices into the plan cards.
 */
package app.core.ui.common.fragment

import androidx.lifecycle.Observer
import app.smart.text.recognition.repository.BillingRepository
import com.google.android.material.textview.MaterialTextView
import dordeza.smart.text.recognition.fragment.SubscriptionFragment
import dordeza.smart.text.recognition.model.billing.AugmentedSkuDetails
import dordeza.smart.text.recognizer.R

/** Keeps the two plans' details and shows their prices. */
class SkuDetailsObserver(val fragment: SubscriptionFragment) : Observer<List<AugmentedSkuDetails>> {
    override fun onChanged(value: List<AugmentedSkuDetails>) {
        // find returns the first match or null, so a product missing from the list leaves its
        // field null, and SubscribeClickListener then ignores taps for that plan.
        fragment.monthlySkuDetails = value.find { it.sku == BillingRepository.MONTHLY_SKU }
        fragment.annualSkuDetails = value.find { it.sku == BillingRepository.ANNUAL_SKU }
        // requireView throws if the list arrives after the fragment's view has been destroyed.
        val root = fragment.requireView()
        // A null price sets null text, which the text view shows as empty.
        root.findViewById<MaterialTextView>(R.id.tvMonthlyPlanPrice).text = fragment.monthlySkuDetails?.price
        root.findViewById<MaterialTextView>(R.id.tvAnnualPlanPrice).text = fragment.annualSkuDetails?.price
    }
}
