/*
 * Defers one of two composable calls, chosen by which constructor built the instance. The String
 * constructor sets mode 0, and invoke then calls HomeScreenKt.InAppMessage with five strings; the
 * HomeViewModel constructor sets mode 1, and invoke then calls HomeScreenKt.HomeScreen. The fields
 * stateA to stateE and lazyValue are declared loosely so that both argument shapes fit, and invoke
 * casts them back by mode. The first constructor in the source sets mode 1, not mode 0.
 */
package app.home.ui;

import cm.f;
import cm.g0_2;
import app.dispatch.k_2;
import app.dispatch.u_2;
import rm.a_2;
import rm.c_2;
import rm.e_2;
import u2.r_2;

public final class ComposeRetainedLambda implements e_2 {
    public final r_2 context;
    /**
     * Holds a HomeViewModel in mode 1 and a String in mode 0; a mismatch between value and mode
     * would throw ClassCastException in invoke.
     */
    public final Object stateA;
    public final Object stateB;
    public final Object stateC;
    public final Object stateD;
    public final Object stateE;
    /**
     * Declared as f so it can hold an a_2 in mode 1 and a c_2 in mode 0.
     */
    public final f lazyValue;
    public final c_2 onClick;
    /**
     * In mode 0 this is the changed mask and gets ORed with 1; in mode 1 it is a plain argument to
     * HomeScreen, and the mask there is a fixed k_2.F(1).
     */
    public final int flags;
    public final int mode;

    public ComposeRetainedLambda(r_2 context, HomeViewModel stateA, int flags, a_2 stateB, a_2 stateC, a_2 stateD, a_2 stateE, a_2 lazyValue, c_2 onClick, int changed) {
        this.mode = 1;
        this.context = context;
        this.stateA = stateA;
        this.flags = flags;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
        this.stateE = stateE;
        this.lazyValue = lazyValue;
        this.onClick = onClick;
    }

    /**
     * The callbacks arrive as onClick and then lazyValue, and InAppMessage receives them in that
     * same order.
     */
    public ComposeRetainedLambda(r_2 context, String stateA, String stateB, String stateC, String stateD, String stateE, c_2 onClick, c_2 lazyValue, int flags) {
        this.mode = 0;
        this.context = context;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
        this.stateE = stateE;
        this.lazyValue = lazyValue;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (mode) {
            case 0: {
                final u_2 composer = (u_2) composerArg;
                String stateA = (String) this.stateA;
                String stateB = (String) this.stateB;
                String stateC = (String) this.stateC;
                String stateD = (String) this.stateD;
                String stateE = (String) this.stateE;
                c_2 lazyValue = (c_2) this.lazyValue;
                c_2 onClick = this.onClick;
                int flags = this.flags;
                // For example, flags 0 becomes 1 and flags 8 becomes 9.
                int changed = k_2.F(flags | 1);
                HomeScreenKt.InAppMessage(context, stateA, stateB, stateC, stateD, stateE, onClick, lazyValue, composer, changed);
                return g0_2.a;
            }
            default: {
                final u_2 composer = (u_2) composerArg;
                HomeViewModel stateA = (HomeViewModel) this.stateA;
                a_2 stateB = (a_2) this.stateB;
                a_2 stateC = (a_2) this.stateC;
                a_2 stateD = (a_2) this.stateD;
                a_2 stateE = (a_2) this.stateE;
                a_2 lazyValue = (a_2) this.lazyValue;
                c_2 onClick = this.onClick;
                int flags = this.flags;
                // The changed argument of the HomeViewModel constructor is not stored, so it
                // cannot influence this mask.
                int changed = k_2.F(1);
                HomeScreenKt.HomeScreen(context, stateA, flags, stateB, stateC, stateD, stateE, lazyValue, onClick, composer, changed);
                return g0_2.a;
            }
        }
    }
}
