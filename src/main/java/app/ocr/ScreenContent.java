/*
 * Two-argument composable callback with two modes chosen by the constructor used. Mode 0 renders
 * ResultScreen from a ResultViewModel and an ImageSelectionViewModel together with four callbacks.
 * Mode 1 renders a themed card containing a DiscountOfferCard built from two strings and the same
 * four callback slots. The two shared Object fields hold either the view models or the strings, so
 * the casts in invoke depend on the mode matching the constructor that filled them.
 */
package app.ocr;

import app.dispatch.ChangedFlags;
import androidx.compose.runtime.Composer;
import app.premium.DiscountOfferCard;
import app.render.CardSurface;
import app.render.ThemeLocals;
import app.render.ThemeShapes;
import composables.ComposableLambdas;
import composables.IconRequest;
import imageselection.ImageSelectionViewModel;
import shape.CornerShape;
import functions.BinaryAction;
import functions.Function0;
import functions.Function1;
import ui.AppContext;
import runtime.Unit;

public final class ScreenContent implements BinaryAction {
    // 0: result screen, 1: card with the two strings
    public final int mode;
    public final AppContext composer;
    public final Function0 onCopy;
    public final Function0 onBack;
    public final Function1 onSelect;
    public final Function0 onDismiss;
    public final Object data;
    public final Object secondary;

    /**
     * The callback parameters map in the order copy, select, back, dismiss. The trailing int is
     * not stored.
     */
    public ScreenContent(AppContext composer, ResultViewModel data, ImageSelectionViewModel secondary, Function0 function02, Function1 function13, Function0 function03, Function0 function04, int i2) {
        mode = 0;
        this.composer = composer;
        this.data = data;
        this.secondary = secondary;
        this.onCopy = function02;
        this.onSelect = function13;
        this.onBack = function03;
        this.onDismiss = function04;
    }

    /**
     * Here the order is copy, back, select, dismiss, which differs from the other constructor.
     */
    public ScreenContent(AppContext composer, String obj, String obj2, Function0 function0, Function0 onBack, Function1 onSelect, Function0 onDismiss) {
        mode = 1;
        this.composer = composer;
        this.data = obj;
        this.secondary = obj2;
        this.onCopy = function0;
        this.onSelect = onSelect;
        this.onBack = onBack;
        this.onDismiss = onDismiss;
    }

    public final Object invoke(Object obj, Object obj2) {
        int i2 = this.mode;
        switch (i2) {
            case 0:
                Composer uiComposer = (Composer) obj;
                ((Integer) obj2).getClass();


                ResultViewModel resultViewModel = (ResultViewModel) data;
                ImageSelectionViewModel imageSelectionViewModel = (ImageSelectionViewModel) secondary;

                int flags = ChangedFlags.update(1);
                    // The changed flags come from update(1) instead of the passed Integer, which
                    // is only type-checked.
                    ResultScreenKt.ResultScreen(composer, resultViewModel, imageSelectionViewModel, onCopy, onSelect, onBack, onDismiss, uiComposer, flags);
                return Unit.INSTANCE;
            default:
                Composer uiComposer2 = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // shouldCompose gets the low bit and whether the low two bits differ from 2. For a
                // value of 2 it gets 0 and false, and for 3 it gets 1 and true. When it returns
                // false, the group is skipped to its end.
                if (uiComposer2.shouldCompose(intValue & 1, (intValue & 3) != 2)) {
                    // The card shape is read from the theme's shapes through ThemeLocals.SHAPES.
                    CornerShape provided = ((ThemeShapes) uiComposer2.consume(ThemeLocals.SHAPES)).cardShape;
                    // DiscountOfferCard takes the callbacks in the order copy, back, select,
                    // dismiss, wrapped with a fixed numeric key.
                    IconRequest content = ComposableLambdas.rememberLambda(1927673563, new DiscountOfferCard((String) data, (String) secondary, onCopy, onBack, onSelect, onDismiss), uiComposer2);
                    CardSurface.render(composer, provided, null, null, null, content, uiComposer2, 196608, 28);
                } else {
                    uiComposer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }

    }
}
