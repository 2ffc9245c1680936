/*
 * Re-runs the details screen content with arguments captured earlier, as a two-argument callback
 * that receives a Compose Composer. The constructor stores the modifier context, home state,
 * title, four one-argument callbacks, two no-argument callbacks and a flags integer. invoke passes
 * them to DetailsScreenKt.DetailsContent in that same order, together with the new composer and
 * recomputed flags.
 */
package app.export;

import core.Unit;

import app.dispatch.ChangedFlags;

import app.home.ui.HomeState;

import ui.modifier.AppContext;

public final class ExportDialogContent implements functions.BinaryAction {

    public final AppContext state;
    public final HomeState controller;
    public final String title;
    public final functions.Function1 onAction1;
    public final functions.Function1 onAction2;
    public final functions.Function1 onAction3;
    public final functions.Function1 onAction4;
    public final functions.Function0 onAction5;
    public final functions.Function0 onAction6;
    /**
     * Changed-flags bits from the call that built this instance, reused on each invoke.
     */
    public final int flags;

    public ExportDialogContent(AppContext appContext, HomeState homeState, String str, functions.Function1 function1, functions.Function1 function12, functions.Function1 function13, functions.Function1 function14, functions.Function0 function0, functions.Function0 function02, int i) {
        this.state = appContext;
        this.controller = homeState;
        this.title = str;
        this.onAction1 = function1;
        this.onAction2 = function12;
        this.onAction3 = function13;
        this.onAction4 = function14;
        this.onAction5 = function0;
        this.onAction6 = function02;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object changed, Object flags2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) changed;
        ((Integer) flags2).intValue();
        // The lowest bit is forced on before ChangedFlags.update, so stored flags of 6 become 7
        // and flags of 7 stay 7.
        int i = ChangedFlags.update(this.flags | 1);
        DetailsScreenKt.DetailsContent(this.state, this.controller, this.title, this.onAction1, this.onAction2, this.onAction3, this.onAction4, this.onAction5, this.onAction6, composer, i);
        return Unit.INSTANCE;
    }
}
