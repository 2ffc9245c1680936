/*
 * Two-argument composable callback that renders one of three composables, chosen by the mode fixed
 * at construction, passing along the stored context and tag. The first argument is cast to the
 * Compose Composer. The second must be a non-null Integer, since it is cast and dereferenced,
 * although its value is never read. The changed flags are computed here instead of being taken
 * from that argument.
 */
package app.ocr;

import app.dispatch.ChangedFlags;
import androidx.compose.runtime.Composer;
import app.premium.PremiumPlansKt;
import app.settings.SettingsScreenKt;
import functions.BinaryAction;
import runtime.Unit;
import ui.AppContext;

public final class ModeDispatchAction implements BinaryAction {
    public final int mode;
    public final AppContext composer;
    public final String tag;

    public ModeDispatchAction(AppContext composer, String tag, int ignored, int mode) {
        this.mode = mode;
        this.composer = composer;
        this.tag = tag;
    }

    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        Composer uiComposer = (Composer) obj;
        ((Integer) obj2).getClass();


        // Mode 0 renders LoadingState with flags from update(1). Mode 1 renders
        // showGradientSpinner and any other mode renders SectionTitle, both with flags from
        // update(7).
        switch (mode) {
            case 0:
                int flags = ChangedFlags.update(1);
                ResultScreenKt.LoadingState(composer, tag, uiComposer, flags);
                break;
            case 1:
                int flags2 = ChangedFlags.update(7);
                PremiumPlansKt.showGradientSpinner(composer, tag, uiComposer, flags2);
                break;
            default:
                int flags3 = ChangedFlags.update(7);
                SettingsScreenKt.SectionTitle(composer, tag, uiComposer, flags3);
                break;
        }
        return Unit.INSTANCE;
    }

}
