package app.premium;

import android.app.Activity;

import app.plans.PlanType;

import java.util.List;

/**
 * Holds an Activity reference, so an instance should not outlive that activity.
 */
public final class PaywallIntent extends PremiumPlansEvent {
    public final Activity activity;
    // True for the discounted offer: the purchase then buys its intro offer.
    public final boolean dismissible;
    public final PlanType product;
    public final List options;

    public PaywallIntent(Activity activity, boolean z, PlanType plan, List list) {
        this.activity = activity;
        this.dismissible = z;
        this.product = plan;
        this.options = list;
    }
}
