package app.home.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import kotlin.jvm.functions.Function0;

/**
 * The rewarded ad's full-screen callback: a dismissed ad runs onStart and an ad that failed to show
 * runs onFinish. Kind 0 requires EventInvoker instances.
 */
public final class DualCallbackTask extends FullScreenContentCallback {
    public final int kind;
    public final Function0 onStart;
    public final Function0 onFinish;

    public DualCallbackTask(Function0 onStart, Function0 onFinish, int kind) {
        this.kind = kind;
        this.onStart = onStart;
        this.onFinish = onFinish;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (this.kind) {
            case 0:
                ((EventInvoker) this.onStart).invoke();
                return;
            default:
                this.onStart.invoke();
                return;
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        switch (this.kind) {
            case 0:
                ((EventInvoker) this.onFinish).invoke();
                return;
            default:
                this.onFinish.invoke();
                return;
        }
    }
}
