/*
 * Captures every argument of the premium plan screen so it can be rendered later. invoke forwards
 * the fourteen stored fields, the Composer it receives and flags derived from 1 to
 * PremiumPlansKt.showPremiumPlanContent.
 */
package app.premium;

import app.billing.PaywallConfig;
import app.billing.PaywallStyle;
import app.billing.Plan;
import app.billing.PurchaseResult;
import app.core.Unit;
import app.dispatch.ChangedFlags;
import androidx.compose.runtime.Composer;
import app.functions.BinaryAction;
import app.functions.Function0;
import app.functions.Function1;
import app.ui.AppContext;

/**
 * Works as a deferred Compose call: the screen can be re-rendered from the stored values without
 * its caller rebuilding the argument list.
 */
public final class ScreenStateUpdater implements BinaryAction {
    public final AppContext repository;
    public final Plan store;
    public final PaywallConfig config;
    public final PurchaseResult purchaseSource;
    public final String productId;
    public final PaywallStyle state;
    public final int mode;
    public final Function1 callback;
    public final Function1 flow;
    public final Function0 onAction;
    public final Function1 onError;
    public final Function0 onDone;
    public final Function0 onSuccess;
    public final Function0 onCancel;

    /**
     * Parameter order must stay in step with the argument order in invoke. The trailing int is not
     * stored.
     */
    public ScreenStateUpdater(AppContext appContext, Plan plan, PaywallConfig paywallConfig, PurchaseResult purchaseResult, String str, PaywallStyle paywallStyle, int i, Function1 function1, Function1 function12, Function0 function0, Function1 function13, Function0 function02, Function0 function03, Function0 function04, int i2) {
        this.repository = appContext;
        this.store = plan;
        this.config = paywallConfig;
        this.purchaseSource = purchaseResult;
        this.productId = str;
        this.state = paywallStyle;
        this.mode = i;
        this.callback = function1;
        this.flow = function12;
        this.onAction = function0;
        this.onError = function13;
        this.onDone = function02;
        this.onSuccess = function03;
        this.onCancel = function04;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The flags come from the constant 1 and not from obj2.
        PremiumPlansKt.showPremiumPlanContent(this.repository, this.store, this.config, this.purchaseSource, this.productId, this.state, this.mode, this.callback, this.flow, this.onAction, this.onError, this.onDone, this.onSuccess, this.onCancel, composer, ChangedFlags.updateFlags(1));
        return Unit.INSTANCE;
    }
}
