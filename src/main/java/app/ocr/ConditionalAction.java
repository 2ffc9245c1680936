package app.ocr;

import app.dispatch2.IntStateHolder;
import functions.Function0;
import functions.Function1;
import runtime.Unit;

public final class ConditionalAction implements Function0 {
    public final int index;
    public final Function0 onTrue;
    public final Function0 onFalse;
    public final Function1 onDone;
    public final IntStateHolder state;

    public ConditionalAction(int i, Function0 onTrue, Function0 onFalse, Function1 onDone, IntStateHolder state) {
        this.index = i;
        this.onTrue = onTrue;
        this.onFalse = onFalse;
        this.onDone = onDone;
        this.state = state;
    }

    public final Object invoke() {
        IntStateHolder state = this.state;
        // Writes the index first, so the comparison reads the value after the write.
        state.setIntValue(this.index);

        // Up to 4 runs onTrue, above 4 runs onFalse; for example 5 runs onFalse. onDone always
        // gets true afterwards.
        if (state.getIntValue() <= 4) {
            this.onTrue.invoke();
        } else {
            this.onFalse.invoke();
        }

        this.onDone.invoke(true);
        return Unit.INSTANCE;
    }
}
