/*
 * Reads urlReceivedFromNotification from the captured HomeState and, when it is not null, hands it
 * either as a parsed Uri to onUriOpen or, with the context and a value from timestamp, to wb_2.g,
 * then sends DoneSignal to onDone. create copies all five captured values into a new instance for
 * the given completion, and invoke runs that copy's body at once and returns Unit. A null URL
 * leaves both callbacks uncalled.
 */
package app.home.ui;

import android.content.Context;
import android.net.Uri;

import app.util.wb_2;

/* Opens the URL received from a notification, either as an in-app deep link or externally. */
public final class OpenUriCoroutine extends im.j_2 implements rm.e_2 {
    public final Context context;
    public final rm.c_2 onDone;
    public final rm.c_2 onUriOpen;
    public final long timestamp;
    public final HomeState uiState;

    public OpenUriCoroutine(HomeState homeState, rm.c_2 onUriOpen, Context context, long timestamp, rm.c_2 onDone, gm.c_2 completion) {
        super(2, completion);
        this.uiState = homeState;
        this.onUriOpen = onUriOpen;
        this.context = context;
        this.timestamp = timestamp;
        this.onDone = onDone;
    }

    @Override
    public final gm.c_2 create(Object value, gm.c_2 completion) {
        return new OpenUriCoroutine(this.uiState, this.onUriOpen, this.context, this.timestamp, this.onDone, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        OpenUriCoroutine openUriCoroutine = (OpenUriCoroutine) create((hn.y_2) scope, (gm.c_2) completion);
        cm.g0_2 unit = cm.g0_2.a;
        openUriCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        hm.a_2 coroutineSingletons = hm.a_2.COROUTINE_SUSPENDED;
        sd.x0_2.c(result);
        HomeState homeState = this.uiState;
        String url = homeState.urlReceivedFromNotification;
        String target = homeState.urlReceivedFromNotification;
        if (url != null) {
            if (zm.q_2.r(url, "ocrx://", false)) {
                this.onUriOpen.invoke(Uri.parse(target));
            } else {
                wb_2.g(b3.e0_2.z(this.timestamp), this.context, target);
            }
            // Sent after either branch, but only when a URL was present.
            this.onDone.invoke(DoneSignal.INSTANCE);
        }
        return cm.g0_2.a;
    }
}
