/*
 * Watches the monthly subscription and, when it is entitled, tells the fragment the purchase
 * succeeded.
 */
package app.core.ui.common.fragment

import androidx.lifecycle.Observer
import dordeza.smart.text.recognition.fragment.SubscriptionFragment
import dordeza.smart.text.recognition.model.billing.StrMonthlySubscription

/** A held monthly subscription counts as a purchase that went through. */
class MonthlySubscriptionObserver(val fragment: SubscriptionFragment) : Observer<StrMonthlySubscription> {
    override fun onChanged(value: StrMonthlySubscription) {
        // A non-entitled value is ignored rather than reported as a failure, and every entitled
        // value shows success again.
        if (value.entitled) fragment.showPurchaseResult(true)
    }
}
