/*
 * Captures the arguments of HomeScreenKt.HomeSection and replays the call when it is invoked with
 * a composer. The captured changed mask gets its lowest bit set and is passed through k_2.F.
 */
package app.home.ui;

import cm.g0_2;
import app.dispatch.k_2;
import app.dispatch.u_2;
import rm.a_2;
import rm.e_2;

public final class ComposeContentLambda implements e_2 {
    public final int index;
    public final String label;
    public final boolean visible;
    public final a_2 onClick;
    public final int changed;
    /**
     * Passed to HomeSection exactly as stored, unlike changed.
     */
    public final int flags;

    public ComposeContentLambda(int index, String label, boolean visible, a_2 onClick, int changed, int flags) {
        this.index = index;
        this.label = label;
        this.visible = visible;
        this.onClick = onClick;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        final u_2 composer = (u_2) composerArg;
        // ORing with 1 sets bit 0 of the stored mask before k_2.F; for example, a stored 4 becomes
        // 5. The second invoke argument is not read.
        int changed = k_2.F(this.changed | 1);
        HomeScreenKt.HomeSection(index, label, visible, onClick, composer, changed, flags);
        return g0_2.a;
    }
}
