/*
 * Handles the home floating action button: it runs onTrue when condition holds or count is
 * positive, otherwise onFalse, and then logs fab_click_home.
 */
package app.home.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FabClickAction implements Function0<Unit> {
    public final boolean condition;
    public final Function0 onTrue;
    public final int count;
    public final Function0 onFalse;
    public final Function1 logger;

    public FabClickAction(boolean condition, Function0 onTrue, int count, Function0 onFalse, Function1 logger) {
        this.condition = condition;
        this.onTrue = onTrue;
        this.count = count;
        this.onFalse = onFalse;
        this.logger = logger;
    }

    @Override
    public final Unit invoke() {
        // For example, condition false with count 0 runs onFalse, count -2 also runs onFalse, and
        // count 1 runs onTrue.
        if (condition) {
            onTrue.invoke();
        } else if (count > 0) {
            onTrue.invoke();
        } else {
            onFalse.invoke();
        }
        // Logged after whichever branch ran, so the event fires either way unless the chosen
        // callback throws.
        logger.invoke("fab_click_home");
        return Unit.INSTANCE;
    }
}
