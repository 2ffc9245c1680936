/*
 * Runs two click callbacks, first and then second, and then logs one fixed event name picked by
 * mode. Modes 0 to 3 pick specific names, and any other value logs the discount-dialog claim
 * event.
 */
package app.home.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ClickLogAction implements Function0<Unit> {
    public final Function0 first;
    public final Function0 second;
    public final Function1 logger;
    /**
     * Fixed per instance; mode 2 logs subscribe_click_sowa, while 4, 7 or -1 all reach the default
     * branch.
     */
    public final int mode;

    public ClickLogAction(Function0 first, Function0 second, Function1 logger, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.logger = logger;
    }

    @Override
    public final Unit invoke() {
        // second runs only after first returns normally, and the log only after both have run, so
        // an exception in either callback suppresses the event.
        switch (mode) {
            case 0: {
                first.invoke();
                second.invoke();
                logger.invoke("settings_click_more_options");
                return Unit.INSTANCE;
            }
            case 1: {
                first.invoke();
                second.invoke();
                logger.invoke("premium_click_more_options");
                return Unit.INSTANCE;
            }
            case 2: {
                first.invoke();
                second.invoke();
                logger.invoke("subscribe_click_sowa");
                return Unit.INSTANCE;
            }
            case 3: {
                first.invoke();
                second.invoke();
                logger.invoke("close_click_discount_dialog_premium_plans");
                return Unit.INSTANCE;
            }
            default: {
                first.invoke();
                second.invoke();
                logger.invoke("claim_now_click_discount_dialog_premium_plans");
                return Unit.INSTANCE;
            }
        }
    }
}
