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
    public final boolean discounted;
    public final PlanType product;
    public final List options;

    public PaywallIntent(Activity activity, boolean discounted, PlanType plan, List options) {
        this.activity = activity;
        this.discounted = discounted;
        this.product = plan;
        this.options = options;
    }
}
