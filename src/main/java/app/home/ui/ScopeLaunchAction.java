/*
 * Starts background work on the captured scope through a0_2.y and, in some modes, reports an event
 * to onResult immediately. Modes 0 and 3 start a ScanAction built with 8 or 9 and then emit
 * ScanCompleted or HideSendFeedbackSheetEvent at once. Modes 1 and 2 start a TextSuspendAction
 * that carries onResult, built with 1 or 0 respectively, and emit nothing themselves.
 */
package app.home.ui;

import app.render.AdState;
import app.render.ScanAction;
import cm.g0_2;
import hn.a0_2;
import hn.y_2;
import app.ocr.HideSendFeedbackSheetEvent;
import rm.a_2;
import rm.c_2;

public final class ScopeLaunchAction implements a_2 {
    public final y_2 scope;
    public final AdState repository;
    public final c_2 onResult;
    public final int mode;

    public ScopeLaunchAction(y_2 scope, AdState repository, c_2 onResult, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.repository = repository;
        this.onResult = onResult;
    }

    /**
     * Fills the same fields as the other constructor, with onResult and repository swapped in the
     * parameter list; both constructors behave the same.
     */
    public ScopeLaunchAction(y_2 scope, c_2 onResult, AdState repository, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.onResult = onResult;
        this.repository = repository;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                y_2 scope = this.scope;
                ScanAction intervalRef = new ScanAction(repository, null, 8);
                // The event below is delivered as soon as a0_2.y returns, and nothing in this
                // method waits for the ScanAction.
                a0_2.y(scope, null, null, intervalRef, 3);
                ScanCompleted filter = ScanCompleted.INSTANCE;
                onResult.invoke(filter);
                return g0_2.a;
            }
            case 1: {
                y_2 scope = this.scope;
                // Here onResult is handed to TextSuspendAction instead of being called, so any
                // event in this mode comes from that action.
                TextSuspendAction intervalRef = new TextSuspendAction(repository, onResult, null, 1);
                a0_2.y(scope, null, null, intervalRef, 3);
                return g0_2.a;
            }
            case 2: {
                y_2 scope = this.scope;
                TextSuspendAction intervalRef = new TextSuspendAction(repository, onResult, null, 0);
                a0_2.y(scope, null, null, intervalRef, 3);
                return g0_2.a;
            }
            // Any mode outside 0 to 2, such as 3 or 7, takes this path.
            default: {
                y_2 scope = this.scope;
                ScanAction intervalRef = new ScanAction(repository, null, 9);
                a0_2.y(scope, null, null, intervalRef, 3);
                HideSendFeedbackSheetEvent filter = HideSendFeedbackSheetEvent.INSTANCE;
                onResult.invoke(filter);
                return g0_2.a;
            }
        }
    }
}
