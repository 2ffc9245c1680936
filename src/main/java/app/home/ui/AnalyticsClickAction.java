package app.home.ui;

import cm.g0_2;
import app.export.ExportOptions;
import rm.a_2;
import rm.c_2;

/**
 * Runs the action and then logs one analytics event that `mode` selects. The log call always comes
 * after the action, so if the action throws, nothing is logged.
 */
public final class AnalyticsClickAction implements a_2 {
    public final a_2 action;
    public final c_2 callback;
    public final int mode;

    public AnalyticsClickAction(a_2 action, c_2 callback, int mode) {
        this.mode = mode;
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                a_2 nav = action;
                c_2 logger = callback;
                nav.invoke();
                logger.invoke("watch_ad_click_sowa");
                return g0_2.a;
            }
            case 1: {
                a_2 nav = action;
                c_2 logger = callback;
                nav.invoke();
                logger.invoke("premium_click_toolbar_home");
                return g0_2.a;
            }
            case 2: {
                a_2 nav = action;
                c_2 logger = callback;
                nav.invoke();
                logger.invoke("hamburger_click_home");
                return g0_2.a;
            }
            case 3: {
                a_2 nav = action;
                c_2 logger = callback;
                nav.invoke();
                logger.invoke("delete_recognized_texts_home");
                return g0_2.a;
            }
            // This is the only mode that wraps the event name in ExportOptions. The logger gets
            // that object here and a plain String in every other mode.
            case 4: {
                a_2 nav = action;
                c_2 logger = callback;
                nav.invoke();
                ExportOptions eventName = new ExportOptions("edit_click_details");
                logger.invoke(eventName);
                return g0_2.a;
            }
            case 5: {
                a_2 nav = action;
                c_2 logger = callback;
                nav.invoke();
                logger.invoke("done_click_edit_details");
                return g0_2.a;
            }
            case 6: {
                a_2 nav = action;
                c_2 logger = callback;
                nav.invoke();
                logger.invoke("done_click_edit_result");
                return g0_2.a;
            }
            case 7: {
                a_2 nav = action;
                c_2 logger = callback;
                nav.invoke();
                logger.invoke("select_image_btn_click_img_selection");
                return g0_2.a;
            }
            case 8: {
                a_2 nav = action;
                c_2 logger = callback;
                nav.invoke();
                logger.invoke("retry_click_result");
                return g0_2.a;
            }
            case 9: {
                a_2 nav = action;
                c_2 logger = callback;
                nav.invoke();
                logger.invoke("new_click_result");
                return g0_2.a;
            }
            case 10: {
                a_2 nav = action;
                c_2 logger = callback;
                nav.invoke();
                logger.invoke("edit_result");
                return g0_2.a;
            }
            case 11: {
                a_2 nav = action;
                c_2 logger = callback;
                nav.invoke();
                logger.invoke("report_problem_click_result");
                return g0_2.a;
            }
            case 12: {
                a_2 nav = action;
                c_2 logger = callback;
                nav.invoke();
                logger.invoke("buy_premium_click_premium_plans");
                return g0_2.a;
            }
            case 13: {
                a_2 nav = action;
                c_2 logger = callback;
                nav.invoke();
                logger.invoke("close_click_premium_plans");
                return g0_2.a;
            }
            case 14: {
                a_2 nav = action;
                c_2 logger = callback;
                nav.invoke();
                logger.invoke("restore_purchase_click_premium_plans");
                return g0_2.a;
            }
            // Mode 15 and anything outside 0–14 logs the update-skip event. A new mode needs its
            // own case above this one.
            default: {
                a_2 nav = action;
                c_2 logger = callback;
                nav.invoke();
                logger.invoke("skip_click_update_available");
                return g0_2.a;
            }
        }
    }
}
