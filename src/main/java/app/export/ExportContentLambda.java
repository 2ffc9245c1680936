/*
 * Supplies the content slots for several top-bar icon buttons as one two-argument composable
 * callback, with the screen chosen by a case number fixed at construction. Each call receives a
 * Compose Composer and a changed-flags integer, and decides from the flags whether to emit. It
 * then either draws the button with the stored click action or skips the group. Cases 0, 1, 2, 4,
 * 5 and the default each pass the same action to IconButtons.iconButton with a different icon
 * content lambda, while case 3 draws the image-selection top bar instead; every path returns
 * Unit.INSTANCE.
 */
package app.export;

import app.render.IconButtons;

import core.Unit;

import icons.TopBarIcons;

import app.editdetails.EditDetailsScreens;

import app.settings.SettingsScreenKt;

import imageselection.ImageSelectionScreenKt;

import app.ocr.StateConstants;

import ui.editresult.EditResultScreenKt;

public final class ExportContentLambda implements functions.BinaryAction {

    /**
     * Selects the branch in invoke and never changes after construction; any value outside 0 to 5,
     * negative ones included, takes the default branch.
     */
    public final int caseIndex;
    /**
     * Click handler handed unchanged to whichever button or top bar the chosen case draws.
     */
    public final functions.Function0 action;

    public ExportContentLambda(int i, functions.Function0 function0) {
        this.caseIndex = i;
        this.action = function0;
    }

    @Override
    public final Object invoke(Object changed, Object changed1) {
        // The first argument must be a Composer and the second a boxed Integer; anything else
        // fails at the cast, and a null second argument fails when unboxed.
        switch (this.caseIndex) {
            case 0:
                androidx.compose.runtime.Composer composer= (androidx.compose.runtime.Composer) changed;
                int i = ((Integer) changed1).intValue();
                // The low two bits of the changed flags feed shouldExecute: for flags 2 it
                // receives 0 and false, for flags 3 it receives 1 and true, and for flags 0 it
                // receives 0 and true.
                if (composer.shouldExecute(i & 1, (i & 3) != 2)) {
                    // Only the content lambda varies between the icon-button cases; the click
                    // action and the two trailing integer arguments are the same in each.
                    IconButtons.iconButton(action, null, false, null, null, DetailsScreenKt.Lambda8, composer, 1572864, 62);
                } else {
                    // When execution is declined, skipToGroupEnd keeps the previously composed
                    // button instead of emitting it again.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                androidx.compose.runtime.Composer composer2= (androidx.compose.runtime.Composer) changed;
                int i2 = ((Integer) changed1).intValue();
                if (composer2.shouldExecute(i2 & 1, (i2 & 3) != 2)) {
                    IconButtons.iconButton(action, null, false, null, null, EditDetailsScreens.composableLambda19, composer2, 1572864, 62);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                androidx.compose.runtime.Composer composer4= (androidx.compose.runtime.Composer) changed;
                int i4 = ((Integer) changed1).intValue();
                if (composer4.shouldExecute(i4 & 1, (i4 & 3) != 2)) {
                    IconButtons.iconButton(action, null, false, null, null, EditResultScreenKt.cachedLambdaB, composer4, 1572864, 62);
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 3:
                androidx.compose.runtime.Composer composer6= (androidx.compose.runtime.Composer) changed;
                int i6 = ((Integer) changed1).intValue();
                if (composer6.shouldExecute(i6 & 1, (i6 & 3) != 2)) {
                    // Here the stored action goes to the top bar as its second argument, alongside
                    // an icon set built from TopBarIcons.DEFAULT, rather than to an icon button.
                    ImageSelectionScreenKt.TopBar(TopBarIcons.build(TopBarIcons.DEFAULT), action, composer6, 6);
                } else {
                    composer6.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 4:
                androidx.compose.runtime.Composer composer12 = (androidx.compose.runtime.Composer) changed;
                int i7 = ((Integer) changed1).intValue();
                if (composer12.shouldExecute(i7 & 1, (i7 & 3) != 2)) {
                    IconButtons.iconButton(action, null, false, null, null, ImageSelectionScreenKt.selectionLambda, composer12, 1572864, 62);
                } else {
                    composer12.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 5:
                androidx.compose.runtime.Composer composer7 = (androidx.compose.runtime.Composer) changed;
                int i9 = ((Integer) changed1).intValue();
                if (composer7.shouldExecute(i9 & 1, (i9 & 3) != 2)) {
                    IconButtons.iconButton(action, null, false, null, null, StateConstants.composeLambda3, composer7, 1572864, 62);
                } else {
                    composer7.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer8 = (androidx.compose.runtime.Composer) changed;
                int i11 = ((Integer) changed1).intValue();
                if (composer8.shouldExecute(i11 & 1, (i11 & 3) != 2)) {
                    IconButtons.iconButton(action, null, false, null, null, SettingsScreenKt.ExportFormatLambda, composer8, 1572864, 62);
                } else {
                    composer8.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
