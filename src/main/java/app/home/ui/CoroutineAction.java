/*
 * Serves as a two-argument coroutine body that calls onAction and then sends one fixed event to
 * onResult: ResetEvent in mode 0 and DismissEvent in any other mode. invoke builds a fresh
 * instance through create with the given continuation and runs invokeSuspend on it directly. Each
 * run therefore works on its own copy, which carries the same callbacks and mode.
 */
package app.home.ui;

import cm.g0_2;
import hn.y_2;
import coroutines.j_2;
import rm.a_2;
import rm.c_2;
import rm.e_2;

public final class CoroutineAction extends j_2 implements e_2 {
    public final a_2 onAction;
    public final c_2 onResult;
    public final int mode;

    public CoroutineAction(a_2 onAction, c_2 onResult, gm.c_2 completion, int mode) {
        super(2, completion);
        this.mode = mode;
        this.onAction = onAction;
        this.onResult = onResult;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (mode) {
            case 0: {
                hm.a_2 coroutineSingletons = hm.a_2.COROUTINE_SUSPENDED;
                // sd.x0_2.c receives the incoming result before either callback runs.
                sd.x0_2.c(result);
                a_2 onAction = this.onAction;
                c_2 onResult = this.onResult;
                // onAction completes before the event is delivered, so whatever handles the event
                // already sees onAction's effects.
                onAction.invoke();
                ResetEvent event = ResetEvent.INSTANCE;
                onResult.invoke(event);
                return g0_2.a;
            }
            default: {
                hm.a_2 coroutineSingletons = hm.a_2.COROUTINE_SUSPENDED;
                sd.x0_2.c(result);
                a_2 onAction = this.onAction;
                c_2 onResult = this.onResult;
                onAction.invoke();
                DismissEvent event = DismissEvent.INSTANCE;
                onResult.invoke(event);
                return g0_2.a;
            }
        }
    }

    /**
     * The value argument is not read; the copy keeps onAction, onResult and the mode branch but
     * takes the new completion.
     */
    @Override
    public final gm.c_2 create(Object value, gm.c_2 completion) {
        switch (mode) {
            case 0: {
                c_2 onResult = this.onResult;
                // The mode is written out per branch; for example, a mode 3 instance yields a copy
                // with mode 1, which behaves the same because both reach the default branch.
                return new CoroutineAction(onAction, onResult, completion, 0);
            }
            default: {
                c_2 onResult = this.onResult;
                return new CoroutineAction(onAction, onResult, completion, 1);
            }
        }
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        // The scope is cast and then only handed to create, which does not read it.
        y_2 scope = (y_2) scopeArg;
        gm.c_2 continuation = (gm.c_2) continuationArg;
        switch (mode) {
            case 0: {
                CoroutineAction action = (CoroutineAction) create(scope, continuation);
                g0_2 unit = g0_2.a;
                // The return value of invokeSuspend is discarded, and invoke returns the unit
                // value instead.
                action.invokeSuspend(unit);
                return unit;
            }
            default: {
                CoroutineAction action = (CoroutineAction) create(scope, continuation);
                g0_2 unit = g0_2.a;
                action.invokeSuspend(unit);
                return unit;
            }
        }
    }
}
