package app.home.ui;

import dordeza.smart.text.recognition.model.AdMobEventForRewardedAds;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/* Sends a fixed event, chosen by kind, to the callback. */
public final class EventInvoker implements Function0<Unit> {
    /**
     * The home screen's kinds 0 and 2 to 7, each mapped to a fixed event. Any other value, negative
     * included, falls to the default and sends false.
     */
    public final int kind;
    public final Function1 callback;

    public EventInvoker(Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    /**
     * Every branch returns Unit.INSTANCE, so the caller cannot tell from the result which event was
     * sent.
     */
    @Override
    public final Unit invoke() {
        switch (this.kind) {
            // Case 0 builds a new SelectionModeEvent on each call. The other cases pass shared instances
            // or constants.
            case 0:
                this.callback.invoke(new SelectionModeEvent(false));
                return Unit.INSTANCE;
            case 2:
                this.callback.invoke(ShowSubscriptionSheet.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                this.callback.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            case 4:
                this.callback.invoke(ShowRecognizedTextSheet.INSTANCE);
                return Unit.INSTANCE;
            case 5:
                this.callback.invoke(AdMobEventForRewardedAds.LoadAd.INSTANCE);
                return Unit.INSTANCE;
            case 6:
                this.callback.invoke(AdMobEventForRewardedAds.AdDismissedFullScreenContent.INSTANCE);
                return Unit.INSTANCE;
            case 7:
                this.callback.invoke(AdMobEventForRewardedAds.AdFailedToShowFullScreenContent.INSTANCE);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
