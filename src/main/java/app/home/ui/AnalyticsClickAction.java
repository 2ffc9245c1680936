/*
 * Wraps a click handler so that, when invoked, it first runs the given action and then hands one
 * fixed analytics event to the logger, with the event chosen by the integer mode. Modes 0 through
 * 14 each select their own event, and any other value, negative ones included, falls through to
 * the update-skip event. The action always runs before logging, so an exception thrown by the
 * action means nothing is logged.
 */
package app.home.ui;

import kotlin.Unit;
import app.export.DetailsAnalyticsEvent;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AnalyticsClickAction implements Function0<Unit> {
    /**
     * Click behaviour run on every invocation, before anything is logged.
     */
    public final Function0 action;
    /**
     * Untyped Function1, so the compiler does not check that it accepts the DetailsAnalyticsEvent
     * of mode 4 as well as the Strings of the other modes; a logger that casts its argument to
     * String would fail at runtime in mode 4.
     */
    public final Function1 logger;
    /**
     * Fixed at construction, so one instance always logs the same event; for example, mode 1 logs
     * premium_click_toolbar_home.
     */
    public final int mode;

    public AnalyticsClickAction(Function0 action, Function1 logger, int mode) {
        this.mode = mode;
        this.action = action;
        this.logger = logger;
    }

    @Override
    public final Unit invoke() {
        // Every case repeats the same two steps in the same order; only the logged value differs.
        switch (mode) {
            case 0: {
                action.invoke();
                logger.invoke("watch_ad_click_sowa");
                return Unit.INSTANCE;
            }
            case 1: {
                action.invoke();
                logger.invoke("premium_click_toolbar_home");
                return Unit.INSTANCE;
            }
            case 2: {
                action.invoke();
                logger.invoke("hamburger_click_home");
                return Unit.INSTANCE;
            }
            case 3: {
                action.invoke();
                logger.invoke("delete_recognized_texts_home");
                return Unit.INSTANCE;
            }
            // This is the only mode that wraps the event name in DetailsAnalyticsEvent. The logger gets
            // that object here and a plain String in every other mode.
            case 4: {
                action.invoke();
                logger.invoke(new DetailsAnalyticsEvent("edit_click_details"));
                return Unit.INSTANCE;
            }
            case 5: {
                action.invoke();
                logger.invoke("done_click_edit_details");
                return Unit.INSTANCE;
            }
            case 6: {
                action.invoke();
                logger.invoke("done_click_edit_result");
                return Unit.INSTANCE;
            }
            case 7: {
                action.invoke();
                logger.invoke("select_image_btn_click_img_selection");
                return Unit.INSTANCE;
            }
            case 8: {
                action.invoke();
                logger.invoke("retry_click_result");
                return Unit.INSTANCE;
            }
            case 9: {
                action.invoke();
                logger.invoke("new_click_result");
                return Unit.INSTANCE;
            }
            case 10: {
                action.invoke();
                logger.invoke("edit_result");
                return Unit.INSTANCE;
            }
            case 11: {
                action.invoke();
                logger.invoke("report_problem_click_result");
                return Unit.INSTANCE;
            }
            case 12: {
                action.invoke();
                logger.invoke("buy_premium_click_premium_plans");
                return Unit.INSTANCE;
            }
            case 13: {
                action.invoke();
                logger.invoke("close_click_premium_plans");
                return Unit.INSTANCE;
            }
            case 14: {
                action.invoke();
                logger.invoke("restore_purchase_click_premium_plans");
                return Unit.INSTANCE;
            }
            // Catches 15 and every value outside 0 to 14, so mode -1 and mode 99 both log
            // skip_click_update_available.
            default: {
                action.invoke();
                logger.invoke("skip_click_update_available");
                return Unit.INSTANCE;
            }
        }
    }
}
