package app.home.ui;

import cm.g0_2;
import rm.a_2;
import rm.c_2;

public final class FabClickAction implements a_2 {
    public final boolean condition;
    public final a_2 onTrue;
    public final int count;
    public final a_2 onFalse;
    public final c_2 logger;

    public FabClickAction(boolean condition, a_2 onTrue, int count, a_2 onFalse, c_2 logger) {
        this.condition = condition;
        this.onTrue = onTrue;
        this.count = count;
        this.onFalse = onFalse;
        this.logger = logger;
    }

    /**
     * onTrue runs when the condition holds or when count is positive. onFalse runs only when both
     * fail. The log call happens on every path.
     */
    @Override
    public final Object invoke() {
        if (condition) {
            onTrue.invoke();
        } else if (count > 0) {
            onTrue.invoke();
        } else {
            onFalse.invoke();
        }
        logger.invoke("fab_click_home");
        return g0_2.a;
    }
}
