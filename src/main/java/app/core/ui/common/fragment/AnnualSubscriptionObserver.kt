/*
 * Watches the annual subscription and, when it is entitled, tells the fragment the purchase
 * succeeded.
 */
package app.core.ui.common.fragment

import androidx.lifecycle.Observer
import dordeza.smart.text.recognition.fragment.SubscriptionFragment
import dordeza.smart.text.recognition.model.billing.StrAnnualSubscription

/** A held annual subscription counts as a purchase that went through. */
class AnnualSubscriptionObserver(val fragment: SubscriptionFragment) : Observer<StrAnnualSubscription> {
    override fun onChanged(value: StrAnnualSubscription) {
        // A non-entitled value is ignored rather than reported as a failure, and every entitled
        // value calls showPurchaseResult(true) again.
        if (value.entitled) fragment.showPurchaseResult(true)
    }
}
