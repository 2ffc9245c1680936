/*
 * Defers one of two composable calls. The first constructor sets mode 0 and captures the arguments
 * for HomeScreenKt.AnimatedHomePanel; the second sets mode 1 and captures them for
 * SettingsScreenKt.SettingsScaffold. The shared Object payload holds an a_2 in mode 0 and a String
 * in mode 1, and invoke casts it back by mode.
 */
package app.home.ui;

import app.settings.SettingsScreenKt;
import cm.g0_2;
import app.dispatch.k_2;
import app.dispatch.u_2;
import rm.a_2;
import rm.c_2;
import rm.e_2;
import u2.r_2;

public final class ComposeDispatcher implements e_2 {
    public final r_2 context;
    public final Object payload;
    public final boolean enabled;
    public final c_2 callback;
    public final a_2 action;
    /**
     * In mode 0 this is an ordinary argument forwarded to AnimatedHomePanel; in mode 1 it is the
     * changed mask, which is ORed with 1 before k_2.F.
     */
    public final int flags;
    public final int mode;

    public ComposeDispatcher(r_2 context, boolean enabled, int flags, c_2 callback, a_2 action, a_2 payload, int changed) {
        this.mode = 0;
        this.context = context;
        this.enabled = enabled;
        this.flags = flags;
        this.callback = callback;
        this.action = action;
        this.payload = payload;
    }

    public ComposeDispatcher(r_2 context, String payload, boolean enabled, c_2 callback, a_2 action, int flags) {
        this.mode = 1;
        this.context = context;
        this.payload = payload;
        this.enabled = enabled;
        this.callback = callback;
        this.action = action;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (mode) {
            case 0: {
                final u_2 composer = (u_2) composerArg;
                a_2 actionCheck = (a_2) payload;
                // 3072 | 1 gives the fixed value 3073, so the changed value passed to the first
                // constructor plays no part here.
                int changed = k_2.F(3072 | 1);
                HomeScreenKt.AnimatedHomePanel(context, enabled, flags, callback, action, actionCheck, composer, changed);
                return g0_2.a;
            }
            default: {
                final u_2 composer = (u_2) composerArg;
                String altDialog = (String) payload;
                // For example, flags 48 becomes 49 before k_2.F.
                int changed = k_2.F(flags | 1);
                SettingsScreenKt.SettingsScaffold(context, altDialog, enabled, callback, action, composer, changed);
                return g0_2.a;
            }
        }
    }
}
