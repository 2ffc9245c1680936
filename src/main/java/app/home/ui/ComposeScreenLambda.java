/*
 * Picks one of nine composables by mode, each taking only a context, the composer and a mask, and
 * calls it with the captured context. Modes 0 to 7 each map to one screen across the home, result,
 * onboarding and premium areas, and any other value shows the discount animation. Every branch
 * passes the same fixed k_2.F(7) mask, so mode is the only thing that changes the behaviour.
 */
package app.home.ui;

import app.onboarding.OnboardingScreensKt;
import app.premium.PremiumPlansKt;
import cm.g0_2;
import app.dispatch.k_2;
import app.dispatch.u_2;
import app.ocr.ResultScreenKt;
import rm.e_2;
import u2.r_2;

public final class ComposeScreenLambda implements e_2 {
    public final r_2 context;
    /**
     * Fixed at construction; for example, mode 4 always renders OcrRebrandPage.
     */
    public final int mode;

    /**
     * index is accepted but not kept, so two instances with the same context and mode behave
     * identically.
     */
    public ComposeScreenLambda(r_2 context, int index, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Cast once before the switch, because every branch needs the composer.
        final u_2 composer = (u_2) composerArg;
        switch (mode) {
            case 0: {
                // The mask is the same constant in every branch, so the changed argument passed to
                // invoke is never read.
                int changed = k_2.F(7);
                HomeScreenKt.EmptyHomeState(context, composer, changed);
                return g0_2.a;
            }
            case 1: {
                int changed = k_2.F(7);
                ResultScreenKt.LottieLoader(context, composer, changed);
                return g0_2.a;
            }
            case 2: {
                int changed = k_2.F(7);
                OnboardingScreensKt.NotificationsPage(context, composer, changed);
                return g0_2.a;
            }
            case 3: {
                int changed = k_2.F(7);
                OnboardingScreensKt.ExportResultsPage(context, composer, changed);
                return g0_2.a;
            }
            case 4: {
                int changed = k_2.F(7);
                OnboardingScreensKt.OcrRebrandPage(context, composer, changed);
                return g0_2.a;
            }
            case 5: {
                int changed = k_2.F(7);
                OnboardingScreensKt.LanguagesPage(context, composer, changed);
                return g0_2.a;
            }
            case 6: {
                int changed = k_2.F(7);
                PremiumPlansKt.showHappyCustomersSection(context, composer, changed);
                return g0_2.a;
            }
            case 7: {
                int changed = k_2.F(7);
                PremiumPlansKt.showDiscountBanner(context, composer, changed);
                return g0_2.a;
            }
            // Reached for mode 8 and for any out-of-range value such as -1 or 12, so all of these
            // show the discount animation.
            default: {
                int changed = k_2.F(7);
                PremiumPlansKt.showDiscountAnimation(context, composer, changed);
                return g0_2.a;
            }
        }
    }
}
