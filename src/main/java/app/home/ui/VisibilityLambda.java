/*
 * Replays a call to HomeScreenKt.HomeDialog with the captured visibility, int value and callbacks,
 * always passing k_2.F(1) as the mask.
 */
package app.home.ui;

import cm.g0_2;
import app.dispatch.k_2;
import app.dispatch.u_2;
import rm.a_2;
import rm.c_2;
import rm.e_2;

public final class VisibilityLambda implements e_2 {
    public final boolean visible;
    /**
     * Forwarded to HomeDialog as an ordinary argument; it is not used to build the mask.
     */
    public final int changed;
    public final c_2 logger;
    public final a_2 onClick;
    public final a_2 onDismiss;

    public VisibilityLambda(boolean visible, int changed, c_2 logger, a_2 onClick, a_2 onDismiss, int flags) {
        this.visible = visible;
        this.changed = changed;
        this.logger = logger;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        final u_2 composer = (u_2) composerArg;
        int updatedChanged = k_2.F(1);
        HomeScreenKt.HomeDialog(visible, changed, logger, onClick, onDismiss, composer, updatedChanged);
        return g0_2.a;
    }
}
