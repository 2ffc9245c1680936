/*
 * Adapts two plain callbacks to the ads SDK's full-screen callback. The SDK calls one method when
 * the shown ad is dismissed and another when it cannot be shown, and each runs its matching stored
 * function.
 */
package app.home.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import kotlin.jvm.functions.Function0;

/**
 * The rewarded ad's full-screen callback: a dismissed ad runs onDismissed and an ad that failed to show
 * runs onFailedToShow. Kind 0 requires EventInvoker instances.
 */
public final class RewardedAdCallback extends FullScreenContentCallback {
    public final int kind;
    public final Function0 onDismissed;
    public final Function0 onFailedToShow;

    public RewardedAdCallback(Function0 onDismissed, Function0 onFailedToShow, int kind) {
        this.kind = kind;
        this.onDismissed = onDismissed;
        this.onFailedToShow = onFailedToShow;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (this.kind) {
            // With kind 0 the stored function is cast first, so anything but an EventInvoker
            // throws ClassCastException when the ad is dismissed.
            case 0:
                ((EventInvoker) this.onDismissed).invoke();
                return;
            default:
                this.onDismissed.invoke();
                return;
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        // The AdError is not passed on; a failed show only runs onFailedToShow.
        switch (this.kind) {
            case 0:
                ((EventInvoker) this.onFailedToShow).invoke();
                return;
            default:
                this.onFailedToShow.invoke();
                return;
        }
    }
}
