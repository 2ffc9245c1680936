package app.ocr;

import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ConditionalAction implements Function0 {
    public final int index;
    public final Function0 onTrue;
    public final Function0 onFalse;
    public final Function1 onDone;
    public final MutableIntState state;

    public ConditionalAction(int i, Function0 onTrue, Function0 onFalse, Function1 onDone, MutableIntState state) {
        this.index = i;
        this.onTrue = onTrue;
        this.onFalse = onFalse;
        this.onDone = onDone;
        this.state = state;
    }

    public final Object invoke() {
        MutableIntState state = this.state;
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
