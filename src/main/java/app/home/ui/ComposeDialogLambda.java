/*
 * Replays one of two composable calls, depending on which constructor built the instance. The
 * RecognizedText constructor sets mode 0, and invoke then calls HomeScreenKt.RecognizedTextCard;
 * the ActionState constructor sets mode 1, and invoke then calls ResultScreenKt.ResultBottomBar.
 * The fields are typed loosely (Object, f) so that both argument sets fit, and invoke casts them
 * back to the types the matching constructor accepted.
 */
package app.home.ui;

import dordeza.smart.text.recognition.model.RecognizedText;
import app.render.ActionState;
import cm.f;
import cm.g0_2;
import app.dispatch.k_2;
import app.dispatch.u_2;
import app.ocr.ResultScreenKt;
import rm.a_2;
import rm.c_2;
import rm.e_2;
import u2.r_2;

public final class ComposeDialogLambda implements e_2 {
    public final r_2 context;
    /**
     * Holds a RecognizedText in mode 0 and an ActionState in mode 1; invoke casts it by mode, so
     * payload type and mode must stay matched.
     */
    public final Object payload;
    public final boolean enabled;
    public final boolean showAll;
    public final c_2 onDismiss;
    public final a_2 onConfirm;
    /**
     * Declared as f so it can hold a c_2 in mode 0 and an a_2 in mode 1; lazyB works the same way.
     */
    public final f lazyA;
    public final f lazyB;
    /**
     * Set only by the constructors, which keeps each payload type paired with the branch that
     * casts it.
     */
    public final int mode;

    public ComposeDialogLambda(r_2 context, RecognizedText payload, boolean enabled, boolean showAll, c_2 onDismiss, a_2 onConfirm, c_2 lazyA, c_2 lazyB, int flags) {
        this.mode = 0;
        this.context = context;
        this.payload = payload;
        this.enabled = enabled;
        this.showAll = showAll;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.lazyA = lazyA;
        this.lazyB = lazyB;
    }

    public ComposeDialogLambda(r_2 context, ActionState payload, boolean enabled, boolean showAll, a_2 onConfirm, a_2 lazyA, a_2 lazyB, c_2 onDismiss, int flags) {
        this.mode = 1;
        this.context = context;
        this.payload = payload;
        this.enabled = enabled;
        this.showAll = showAll;
        this.onConfirm = onConfirm;
        this.lazyA = lazyA;
        this.lazyB = lazyB;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (mode) {
            case 0: {
                final u_2 composer = (u_2) composerArg;
                RecognizedText payload = (RecognizedText) this.payload;
                c_2 lazyA = (c_2) this.lazyA;
                c_2 lazyB = (c_2) this.lazyB;
                // Mode 0 always passes k_2.F(1) and mode 1 always passes k_2.F(7); the flags
                // argument given to either constructor has no effect on the mask.
                int changed = k_2.F(1);
                HomeScreenKt.RecognizedTextCard(context, payload, enabled, showAll, onDismiss, onConfirm, lazyA, lazyB, composer, changed);
                return g0_2.a;
            }
            // Any mode other than 0 lands here, and the constructors only ever set 0 or 1.
            default: {
                final u_2 composer = (u_2) composerArg;
                ActionState payload = (ActionState) this.payload;
                a_2 lazyA = (a_2) this.lazyA;
                a_2 lazyB = (a_2) this.lazyB;
                int changed = k_2.F(7);
                ResultScreenKt.ResultBottomBar(context, payload, enabled, showAll, onConfirm, lazyA, lazyB, onDismiss, composer, changed);
                return g0_2.a;
            }
        }
    }
}
