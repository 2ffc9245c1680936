/*
 * Two-argument composable callback that renders ResultBody with a text recognition result, an
 * enabled flag, a label, an index and seven callbacks, all captured at construction. It reads
 * nothing back and keeps no state beyond those final fields, so each invocation forwards the same
 * values with only the Composer changing.
 */
package app.ocr;

import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.TextRecognitionResult;

import app.dispatch.ChangedFlags;
import androidx.compose.runtime.Composer;
import functions.BinaryAction;
import functions.Function0;
import functions.Function1;
import ui.AppContext;
import runtime.Unit;

public final class ResultActionHandler implements BinaryAction {
    public final AppContext composer;
    public final TextRecognitionResult textResult;
    public final boolean enabled;
    public final String label;
    public final int index;
    public final Function1 onFirstAction;
    public final Function1 onSecondAction;
    public final Function0 onThirdAction;
    public final Function0 onFourthAction;
    public final Function1 onFifthAction;
    public final Function1 onSixthAction;
    public final Function0 onSeventhAction;

    /**
     * The seven callbacks are stored in the order given, as first through seventh, whatever their
     * parameter names suggest. The trailing int is not stored.
     */
    public ResultActionHandler(AppContext composer, TextRecognitionResult textRecognitionResult, boolean enabled, String label, int index,
                               Function1 onExpand, Function1 onShowEditDialog, Function0 onApplySelection,
                               Function0 onOpenResultActivity, Function1 onCreateLocalFilterList, Function1 onSelectiveDelete,
                               Function0 onToggleNotesVisibility, int i) {
        this.composer = composer;
        this.textResult = textRecognitionResult;
        this.enabled = enabled;
        this.label = label;
        this.index = index;
        this.onFirstAction = onExpand;
        this.onSecondAction = onShowEditDialog;
        this.onThirdAction = onApplySelection;
        this.onFourthAction = onOpenResultActivity;
        this.onFifthAction = onCreateLocalFilterList;
        this.onSixthAction = onSelectiveDelete;
        this.onSeventhAction = onToggleNotesVisibility;
    }

    /**
     * The first argument must be a Composer and the second a non-null Integer. The Integer is only
     * type-checked, and the changed flags come from update(1) instead.
     */
    public final Object invoke(Object obj, Object obj2) {
        Composer uiComposer = (Composer) obj;
        ((Integer) obj2).getClass();


        int flags = ChangedFlags.update(1);
        // The fields reach ResultBody in constructor order. Swapping two constructor parameters or
        // fields of the same function type would silently change which callback ResultBody gets in
        // that slot.
        ResultScreenKt.ResultBody(composer, textResult, enabled, label, index, onFirstAction, onSecondAction, onThirdAction, onFourthAction, onFifthAction, onSixthAction, onSeventhAction, uiComposer, flags);
        return Unit.INSTANCE;
    }


}
