/*
 * Wraps a FloatState as a no-argument function that reads its current float each time it is
 * invoked and returns it boxed; every mode value, including ones other than 0 and 1, performs the
 * same read.
 */
package app.ocr;

import state.FloatState;
import functions.Function0;

public final class FloatProvider implements Function0 {
    public final int mode;
    public final FloatState source;

    public FloatProvider(FloatState source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    public final Object invoke() {
        int mode = this.mode;
        switch (mode) {
            case 0:
                return source.floatValue();
            case 1:
                return source.floatValue();
            default:
                return source.floatValue();
        }

    }

}
