package app.home.ui;

import cm.g0_2;
import rm.a_2;
import rm.c_2;

/**
 * Runs two actions and then logs a fixed event name. `mode` only decides which name is logged.
 */
public final class ClickLogAction implements a_2 {
    public final a_2 first;
    public final a_2 second;
    public final c_2 logger;
    public final int mode;

    public ClickLogAction(a_2 first, a_2 second, c_2 logger, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.logger = logger;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                a_2 nav = first;
                a_2 popup = second;
                // `first` always runs before `second`. The log call comes last, so if either
                // action throws, nothing is logged.
                nav.invoke();
                popup.invoke();
                logger.invoke("settings_click_more_options");
                return g0_2.a;
            }
            case 1: {
                a_2 nav = first;
                a_2 popup = second;
                nav.invoke();
                popup.invoke();
                logger.invoke("premium_click_more_options");
                return g0_2.a;
            }
            case 2: {
                a_2 nav = first;
                a_2 popup = second;
                nav.invoke();
                popup.invoke();
                logger.invoke("subscribe_click_sowa");
                return g0_2.a;
            }
            case 3: {
                a_2 nav = first;
                a_2 popup = second;
                nav.invoke();
                popup.invoke();
                logger.invoke("close_click_discount_dialog_premium_plans");
                return g0_2.a;
            }
            // Every mode of 4 or higher logs the claim-now name. An unexpected mode still runs
            // both actions.
            default: {
                a_2 nav = first;
                a_2 popup = second;
                nav.invoke();
                popup.invoke();
                logger.invoke("claim_now_click_discount_dialog_premium_plans");
                return g0_2.a;
            }
        }
    }
}
