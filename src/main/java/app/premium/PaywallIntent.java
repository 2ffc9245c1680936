package app.premium;

import android.app.Activity;

import app.billing.Plan;

import java.util.List;

/**
 * Holds an Activity reference, so an instance should not outlive that activity.
 */
public final class PaywallIntent extends PaywallEvent {
    public final Activity activity;
    public final boolean dismissible;
    public final Plan product;
    public final List options;

    public PaywallIntent(Activity activity, boolean z, Plan plan, List list) {
        this.activity = activity;
        this.dismissible = z;
        this.product = plan;
        this.options = list;
    }
}
