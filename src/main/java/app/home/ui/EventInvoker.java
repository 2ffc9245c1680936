package app.home.ui;

import dordeza.smart.text.recognition.model.AdMobEventForRewardedAds;
import app.billing.PlanPeriod;
import app.ocr.DismissDialogEvent;
import app.ocr.ErrorEvent;
import app.ocr.NamedEvent;
import app.ocr.RetryExtractionEvent;
import app.premium.CloseEvent;
import app.premium.PurchaseEvent;
import app.premium.RestoreEvent;
import app.premium.ShowDiscountDialog;

/* Sends a fixed event, chosen by kind, to the callback. */
public final class EventInvoker implements rm.a_2 {
    /**
     * Valid kinds are 0 to 20, each mapped to a fixed event. Any other value, negative included,
     * falls to the default and shows the discount dialog.
     */
    public final int kind;
    public final rm.c_2 callback;

    public EventInvoker(rm.c_2 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    /**
     * Every branch returns cm.g0_2.a, so the caller cannot tell from the result which event was
     * sent.
     */
    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Case 0 builds a new BooleanEvent on each call. The other cases pass shared instances
            // or constants.
            case 0:
                this.callback.invoke(new BooleanEvent(false));
                return cm.g0_2.a;
            // Two separate calls go out in this order: SimpleEvent before RefreshEvent.
            case 1:
                rm.c_2 eventCallback = this.callback;
                eventCallback.invoke(SimpleEvent.INSTANCE);
                eventCallback.invoke(RefreshEvent.INSTANCE);
                return cm.g0_2.a;
            case 2:
                this.callback.invoke(ConfirmEvent.INSTANCE);
                return cm.g0_2.a;
            case 3:
                this.callback.invoke(Boolean.TRUE);
                return cm.g0_2.a;
            case 4:
                this.callback.invoke(CancelEvent.INSTANCE);
                return cm.g0_2.a;
            case 5:
                this.callback.invoke(AdMobEventForRewardedAds.LoadAd.INSTANCE);
                return cm.g0_2.a;
            case 6:
                this.callback.invoke(AdMobEventForRewardedAds.AdDismissedFullScreenContent.INSTANCE);
                return cm.g0_2.a;
            case 7:
                this.callback.invoke(AdMobEventForRewardedAds.AdFailedToShowFullScreenContent.INSTANCE);
                return cm.g0_2.a;
            case 8:
                this.callback.invoke(Boolean.FALSE);
                return cm.g0_2.a;
            case 9:
                this.callback.invoke(RetryExtractionEvent.INSTANCE);
                return cm.g0_2.a;
            case 10:
                this.callback.invoke(DismissDialogEvent.INSTANCE);
                return cm.g0_2.a;
            // ErrorEvent goes out first, then the named negative-rating result event, as two
            // separate calls.
            case 11:
                rm.c_2 ratingCallback = this.callback;
                ratingCallback.invoke(ErrorEvent.INSTANCE);
                ratingCallback.invoke(new NamedEvent("negative_rating_given_result"));
                return cm.g0_2.a;
            case 12:
                this.callback.invoke(ErrorEvent.INSTANCE);
                return cm.g0_2.a;
            case 13:
                this.callback.invoke(Boolean.FALSE);
                return cm.g0_2.a;
            // Kinds 14 to 17 map to plan periods from longest to shortest: lifetime, annual,
            // monthly, weekly.
            case 14:
                this.callback.invoke(PlanPeriod.LIFETIME);
                return cm.g0_2.a;
            case 15:
                this.callback.invoke(PlanPeriod.ANNUAL);
                return cm.g0_2.a;
            case 16:
                this.callback.invoke(PlanPeriod.MONTHLY);
                return cm.g0_2.a;
            case 17:
                this.callback.invoke(PlanPeriod.WEEKLY);
                return cm.g0_2.a;
            case 18:
                this.callback.invoke(PurchaseEvent.INSTANCE);
                return cm.g0_2.a;
            case 19:
                this.callback.invoke(RestoreEvent.INSTANCE);
                return cm.g0_2.a;
            case 20:
                this.callback.invoke(CloseEvent.INSTANCE);
                return cm.g0_2.a;
            default:
                this.callback.invoke(ShowDiscountDialog.INSTANCE);
                return cm.g0_2.a;
        }
    }
}
