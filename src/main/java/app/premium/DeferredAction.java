/*
 * Defers one of two Compose calls until it is invoked with a Composer. The first constructor sets
 * mode 0, which renders the premium action button. The second sets mode 1, which renders the share
 * toggle item on the settings screen. The fields input and extra are shared slots whose contents
 * depend on the mode, so the casts in invoke must match the constructor used.
 */
package app.premium;

import app.core.Unit;
import app.dispatch.ChangedFlags;
import androidx.compose.runtime.Composer;
import app.functions.BinaryAction;
import app.functions.Function0;
import app.functions.Function1;

import app.render.ActionStyle;

import app.settings.SettingsScreenKt;

import app.ui.AppContext;

/**
 * invoke expects a Composer and a non-null Integer, and always returns Unit.
 */
public final class DeferredAction implements BinaryAction {
    public final int mode;
    public final AppContext repository;
    /**
     * Holds an ActionStyle in mode 0 and the first String in mode 1.
     */
    public final Object input;
    public final boolean restoreFlag;
    public final Function1 callback;
    /**
     * Holds a Function0 in mode 0 and the second String in mode 1.
     */
    public final Object extra;

    public DeferredAction(AppContext appContext, ActionStyle actionStyle, boolean z, Function1 function1, Function0 function0, int i) {
        this.mode = 0;
        this.repository = appContext;
        this.input = actionStyle;
        this.restoreFlag = z;
        this.callback = function1;
        this.extra = function0;
    }

    public DeferredAction(AppContext appContext, boolean z, String str, String str2, Function1 function1, int i) {
        this.mode = 1;
        this.repository = appContext;
        this.restoreFlag = z;
        this.input = str;
        this.extra = str2;
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Mode 0 comes only from the first constructor; the default branch covers the second
        // constructor's mode 1.
        switch (this.mode) {
            case 0:
                ActionStyle actionStyle = (ActionStyle) this.input;
                Function0 function0 = (Function0) this.extra;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The changed flags are derived from the constant 7 rather than from obj2.
                int flags = ChangedFlags.updateFlags(7);
                AppContext appContext = this.repository;
                boolean z = this.restoreFlag;
                Function1 function1 = this.callback;
                PremiumPlansKt.showActionButton(appContext, actionStyle, z, function1, function0, composer, flags);
                return Unit.INSTANCE;
            default:
                String str = (String) this.input;
                String str2 = (String) this.extra;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int flags2 = ChangedFlags.updateFlags(7);
                AppContext appContext2 = this.repository;
                boolean z2 = this.restoreFlag;
                Function1 function12 = this.callback;
                // The argument order differs from the fields: the flag comes before the two
                // strings, and the callback comes after them.
                SettingsScreenKt.ShareToggleItem(appContext2, z2, str, str2, function12, composer2, flags2);
                return Unit.INSTANCE;
        }
    }
}
