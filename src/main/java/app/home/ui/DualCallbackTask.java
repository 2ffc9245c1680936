package app.home.ui;

import app.render.h1_2;

/**
 * c() runs onStart and e() runs onFinish. Kind 0 requires EventInvoker instances, and every other
 * kind requires h1_2.
 */
public final class DualCallbackTask extends yb.u_2 {
    public final int kind;
    public final rm.a_2 onStart;
    public final rm.a_2 onFinish;

    public DualCallbackTask(rm.a_2 onStart, rm.a_2 onFinish, int kind) {
        this.kind = kind;
        this.onStart = onStart;
        this.onFinish = onFinish;
    }

    @Override
    public final void c() {
        switch (this.kind) {
            case 0:
                ((EventInvoker) this.onStart).invoke();
                return;
            default:
                ((h1_2) this.onStart).invoke();
                return;
        }
    }

    @Override
    public final void e(yb.a_2 error) {
        switch (this.kind) {
            case 0:
                ((EventInvoker) this.onFinish).invoke();
                return;
            default:
                ((h1_2) this.onFinish).invoke();
                return;
        }
    }
}
