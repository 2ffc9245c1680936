package app.home.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Runs two actions and then logs a fixed event name. `mode` only decides which name is logged.
 */
public final class ClickLogAction implements Function0<Unit> {
    public final Function0 first;
    public final Function0 second;
    public final Function1 logger;
    public final int mode;

    public ClickLogAction(Function0 first, Function0 second, Function1 logger, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.logger = logger;
    }

    @Override
    public final Unit invoke() {
        switch (mode) {
            case 0: {
                Function0 nav = first;
                Function0 popup = second;
                // `first` always runs before `second`. The log call comes last, so if either
                // action throws, nothing is logged.
                nav.invoke();
                popup.invoke();
                logger.invoke("settings_click_more_options");
                return Unit.INSTANCE;
            }
            case 1: {
                Function0 nav = first;
                Function0 popup = second;
                nav.invoke();
                popup.invoke();
                logger.invoke("premium_click_more_options");
                return Unit.INSTANCE;
            }
            case 2: {
                Function0 nav = first;
                Function0 popup = second;
                nav.invoke();
                popup.invoke();
                logger.invoke("subscribe_click_sowa");
                return Unit.INSTANCE;
            }
            case 3: {
                Function0 nav = first;
                Function0 popup = second;
                nav.invoke();
                popup.invoke();
                logger.invoke("close_click_discount_dialog_premium_plans");
                return Unit.INSTANCE;
            }
            // Every mode of 4 or higher logs the claim-now name. An unexpected mode still runs
            // both actions.
            default: {
                Function0 nav = first;
                Function0 popup = second;
                nav.invoke();
                popup.invoke();
                logger.invoke("claim_now_click_discount_dialog_premium_plans");
                return Unit.INSTANCE;
            }
        }
    }
}
