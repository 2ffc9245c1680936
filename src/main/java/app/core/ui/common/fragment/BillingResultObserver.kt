/*
 * Reports failed purchases: any billing response other than OK makes the fragment show a failed
 * result.
 */
package app.core.ui.common.fragment

import androidx.lifecycle.Observer
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import dordeza.smart.text.recognition.fragment.SubscriptionFragment

/** A purchase that did not go through (cancelled or failed) ends as a failure; a success waits for the subscription. */
class BillingResultObserver(val fragment: SubscriptionFragment) : Observer<BillingResult> {
    override fun onChanged(value: BillingResult) {
        // OK shows nothing here; success is shown only when a subscription observer sees an
        // entitled value.
        if (value.responseCode != BillingClient.BillingResponseCode.OK) fragment.showPurchaseResult(false)
    }
}
