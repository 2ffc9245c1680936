/*
 * Holds up to five captured values and, on invoke, routes them by kind to one of eight
 * screen-content calls: home header, edit-details app bar, edit-result action bar, result bottom
 * bar, a more-options wrapper, onboarding content, a custom layout node and the premium-plans
 * action button. The state, uiState, callback, action and extra fields hold different types per
 * kind, and each branch casts them to the types its target takes, so a constructor paired with the
 * wrong kind ends in a ClassCastException. Six of the eight branches run their content only when
 * composer.O accepts the changed flags, and call composer.R otherwise. Wrapper objects are kept
 * through composer.L and composer.i0 and rebuilt when an input changed or L returns the g2.p_2.a
 * marker.
 */
package app.home.ui;

import dordeza.smart.text.recognition.model.AdMobState;

import android.content.Context;

import app.dispatch.ActionRunnable;
import app.dispatch.MutableStateSetter;
import app.editdetails.EditDetailsLambda;
import app.editdetails.EditDetailsScreens;
import app.editdetails.EditDetailsState;
import app.ocr.ResultScreenKt;
import app.ocr.ResultState;
import app.onboarding.OnboardingScreensKt;
import app.onboarding.OnboardingState;
import app.premium.PremiumPlansEventMapper;
import app.premium.PremiumPlansKt;
import app.premium.PremiumPlansState;
import app.purchase.callbacks.CallbackAdapter;

import app.render.s4;
import app.render.y4_2;

import e1.h1_2;

import app.dispatch.f1_2;
import app.dispatch.n1_2;

import ui.editresult.EditResultScreenKt;
import ui.editresult.EditResultState;

/* Composable content for several screens, selected by kind. */
public final class ComposeContentLambda2 implements rm.e_2 {
    /**
     * Picks the branch in invoke: values 0 to 6 have their own case, and every other value, 7
     * included, runs the premium-plans default.
     */
    public final int kind;
    /**
     * Its type depends on kind: HomeState for 1, ResultState for 2 and 3, PremiumPlansState for
     * the default, and u2.r_2 for the rest.
     */
    public final Object state;
    public final Object uiState;
    public final rm.a_2 action;
    public final cm.f callback;
    /**
     * Cast per kind to rm.c_2 (kinds 1 and 2), rm.a_2 (0, 3, 4 and 5), u1.c_2 (6) or Context
     * (default).
     */
    public final Object extra;

    /**
     * Takes kind explicitly; its two rm.c_2 parameters match the casts that cases 1 and 2 apply to
     * callback and extra.
     */
    public ComposeContentLambda2(int kind, Object state, Object uiState, rm.a_2 action, rm.c_2 callback, rm.c_2 extra) {
        this.kind = kind;
        this.state = state;
        this.uiState = uiState;
        this.action = action;
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                g2.u_2 composer = (g2.u_2) composerArg;
                ((Number) changedArg).intValue();
                int updateChangedFlags = g2.k_2.F(7);
                // Kind 0 forwards straight to HomeHeader with no O check and no cached wrappers,
                // so every pass calls it.
                HomeScreenKt.HomeHeader((u2.r_2) this.state, (s4) this.uiState, (rm.c_2) this.callback, this.action, (rm.a_2) this.extra, composer, updateChangedFlags);
                return cm.g0_2.a;
            }
            case 1: {
                rm.c_2 onEvent = (rm.c_2) this.callback;
                rm.c_2 onExtra = (rm.c_2) this.extra;
                g2.u_2 composer = (g2.u_2) composerArg;
                int intValue = ((Number) changedArg).intValue();
                // O gets bit 0 of the flags and whether the low two bits differ from 2; for
                // example 3 gives (1, true) and 2 gives (0, false).
                if (composer.O(intValue & 1, (intValue & 3) != 2)) {
                    u2.r_2 appContext = h1_2.l(h1_2.a);
                    boolean callbackChanged = composer.f(onEvent);
                    Object rememberedCallback = composer.L();
                    // The CallbackAdapter over onEvent is rebuilt only when f reports onEvent as
                    // changed or L gives the marker, so an unchanged onEvent reuses one adapter
                    // instance.
                    if (callbackChanged || rememberedCallback == g2.p_2.a) {
                        rememberedCallback = new CallbackAdapter(onEvent, 13);
                        composer.i0(rememberedCallback);
                    }
                    rm.c_2 dialogCallback = (rm.c_2) rememberedCallback;
                    // The non-short-circuit | passes every input to h or f on each pass, even
                    // after one has reported a change; with || the later checks would be skipped.
                    boolean stateChanged = composer.h((HomeState) this.state) | composer.f((EditDetailsState) this.uiState) | composer.f(onEvent) | composer.f(onExtra);
                    rm.a_2 action = this.action;
                    boolean inputsChanged = stateChanged | composer.f(action);
                    Object rememberedAction = composer.L();
                    if (inputsChanged || rememberedAction == g2.p_2.a) {
                        // EditDetailsLambda kind 0 captures the home state, edit-details state,
                        // action and both sinks, and is rebuilt when any of those five inputs
                        // changed.
                        rememberedAction = new EditDetailsLambda(0, (HomeState) this.state, (EditDetailsState) this.uiState, action, onEvent, onExtra);
                        composer.i0(rememberedAction);
                    }
                    // The cached lambda and the raw action are both passed, so the app bar gets
                    // two separate actions.
                    EditDetailsScreens.EditDetailsAppBar(appContext, dialogCallback, (rm.a_2) rememberedAction, action, composer, 6);
                } else {
                    composer.R();
                }
                return cm.g0_2.a;
            }
            // Follows case 1 step for step, with ResultState and EditResultState, adapter kind 17
            // and EditDetailsLambda kind 1, and ends in the edit-result action bar.
            case 2: {
                rm.c_2 onEvent = (rm.c_2) this.callback;
                rm.c_2 onExtra = (rm.c_2) this.extra;
                g2.u_2 composer = (g2.u_2) composerArg;
                int intValue = ((Number) changedArg).intValue();
                if (composer.O(intValue & 1, (intValue & 3) != 2)) {
                    u2.r_2 appContext = h1_2.l(h1_2.a);
                    boolean callbackChanged = composer.f(onEvent);
                    Object rememberedCallback = composer.L();
                    if (callbackChanged || rememberedCallback == g2.p_2.a) {
                        rememberedCallback = new CallbackAdapter(onEvent, 17);
                        composer.i0(rememberedCallback);
                    }
                    rm.c_2 actionBarCallback = (rm.c_2) rememberedCallback;
                    boolean stateChanged = composer.h((ResultState) this.state) | composer.f((EditResultState) this.uiState) | composer.f(onEvent) | composer.f(onExtra);
                    rm.a_2 action = this.action;
                    boolean inputsChanged = stateChanged | composer.f(action);
                    Object rememberedAction = composer.L();
                    if (inputsChanged || rememberedAction == g2.p_2.a) {
                        rememberedAction = new EditDetailsLambda(1, (ResultState) this.state, (EditResultState) this.uiState, action, onEvent, onExtra);
                        composer.i0(rememberedAction);
                    }
                    EditResultScreenKt.actionBar(appContext, actionBarCallback, (rm.a_2) rememberedAction, action, composer, 6);
                } else {
                    composer.R();
                }
                return cm.g0_2.a;
            }
            case 3: {
                rm.c_2 onEvent = (rm.c_2) this.callback;
                g2.u_2 composer = (g2.u_2) composerArg;
                int intValue = ((Number) changedArg).intValue();
                if (composer.O(intValue & 1, (intValue & 3) != 2)) {
                    u2.r_2 appContext = h1_2.l(h1_2.a);
                    ResultState resultState = (ResultState) this.state;
                    // Both ResultState flags are read once per pass and passed as plain booleans,
                    // so the bar gets the values held at this pass.
                    boolean isUserPremium = resultState.isUserPremium;
                    boolean isResultAlreadyGenerated = resultState.isResultAlreadyGenerated;
                    // onEvent is checked with f twice, once for each kept object; each has its own
                    // L and i0 pair in fixed order, and the casts that follow assume that order.
                    boolean actionChanged = composer.f(onEvent);
                    Object rememberedAction = composer.L();
                    if (actionChanged || rememberedAction == g2.p_2.a) {
                        // Kind 12 makes the error action send ShowSendFeedbackSheetEvent. It is rebuilt only when
                        // onEvent changes.
                        rememberedAction = new EventInvoker(onEvent, 12);
                        composer.i0(rememberedAction);
                    }
                    rm.a_2 errorAction = (rm.a_2) rememberedAction;
                    boolean callbackChanged = composer.f(onEvent);
                    Object rememberedCallback = composer.L();
                    if (callbackChanged || rememberedCallback == g2.p_2.a) {
                        rememberedCallback = new CallbackAdapter(onEvent, 24);
                        composer.i0(rememberedCallback);
                    }
                    // uiState, action and extra pass through uncached; only errorAction and the
                    // kind-24 adapter are kept across passes.
                    ResultScreenKt.ResultBottomBar(appContext, (s4) this.uiState, isUserPremium, isResultAlreadyGenerated, this.action, errorAction, (rm.a_2) this.extra, (rm.c_2) rememberedCallback, composer, 6);
                } else {
                    composer.R();
                }
                return cm.g0_2.a;
            }
            case 4: {
                g2.u_2 composer = (g2.u_2) composerArg;
                int intValue = ((Number) changedArg).intValue();
                if (composer.O(intValue & 1, (intValue & 3) != 2)) {
                    // A new MoreOptionsLambda is built from all five fields on each pass that
                    // passes the guard, wrapped by o2.i_2.c and handed to y4_2.c after five null
                    // arguments; nothing is cached here.
                    y4_2.c(null, null, null, null, null, o2.i_2.c(494659853, new MoreOptionsLambda((u2.r_2) this.state, (rm.c_2) this.callback, this.action, (rm.a_2) this.extra, (f1_2) this.uiState), composer), composer, 196608, 31);
                } else {
                    composer.R();
                }
                return cm.g0_2.a;
            }
            case 5: {
                g2.u_2 composer = (g2.u_2) composerArg;
                ((Number) changedArg).intValue();
                // Like kind 0, the onboarding content is called on every pass, with no guard and
                // no cached wrappers.
                OnboardingScreensKt.OnboardingContent((u2.r_2) this.state, (OnboardingState) this.uiState, (rm.c_2) this.callback, this.action, (rm.a_2) this.extra, composer, g2.k_2.F(7));
                return cm.g0_2.a;
            }
            case 6: {
                g2.u_2 composer = (g2.u_2) composerArg;
                int intValue = ((Number) changedArg).intValue();
                if (composer.O(intValue & 1, (intValue & 3) != 2)) {
                    Object rememberedValue = composer.L();
                    // Unlike the other kept values, this one has no change check: the
                    // MutableStateSetter is built from the uiState of the first pass, and later
                    // passes reuse it even if uiState is a different object.
                    if (rememberedValue == g2.p_2.a) {
                        rememberedValue = new MutableStateSetter((g2.y0_2) this.uiState, 7);
                        composer.i0(rememberedValue);
                    }
                    u2.r_2 layoutModifier = s3.a0_2.m((u2.r_2) this.state, (rm.c_2) rememberedValue);
                    s3.r0_2 measurePolicy = e1.m_2.d(u2.c_2.a, true);
                    // Long.hashCode folds the long into an int as its upper 32 bits xor its lower
                    // 32 bits; for example 0x0000000100000002 gives 3.
                    int hashCode = Long.hashCode(composer.T);
                    n1_2 currentDensity = composer.l();
                    u2.r_2 wrap = u2.a_2.c(composer, layoutModifier);
                    u3.f.Z8.getClass();
                    u3.x_2 composeNodeFactory = u3.e_2.b;
                    // b0 runs before the k or l0 choice and p(true) runs after both child calls,
                    // so all node steps sit between them.
                    composer.b0();
                    // S selects between k with the node factory and l0; exactly one of them runs
                    // before the values are handed over.
                    if (composer.S) {
                        composer.k(composeNodeFactory);
                    } else {
                        composer.l0();
                    }
                    // The measure policy, density, hash and wrapped modifier are handed over
                    // through C, u and y against the u3.e_2 fields, all before callback and extra
                    // run.
                    g2.k_2.C(composer, measurePolicy, u3.e_2.e);
                    g2.k_2.C(composer, currentDensity, u3.e_2.d);
                    g2.k_2.u(composer, hashCode, u3.e_2.f);
                    g2.k_2.y(composer, u3.e_2.g);
                    g2.k_2.C(composer, wrap, u3.e_2.c);
                    ((o2.d_2) this.callback).invoke(composer, Integer.valueOf(0));
                    ((u1.c_2) this.extra).b(this.action, composer, 6);
                    composer.p(true);
                } else {
                    composer.R();
                }
                return cm.g0_2.a;
            }
            // Runs for kind 7 and any unmatched kind; state and extra are cast before the guard,
            // so a wrong kind fails there even when O would skip.
            default: {
                rm.c_2 onEvent = (rm.c_2) this.callback;
                PremiumPlansState premiumPlansState = (PremiumPlansState) this.state;
                Context context = (Context) this.extra;
                g2.u_2 composer = (g2.u_2) composerArg;
                int intValue = ((Number) changedArg).intValue();
                boolean showButton = false;
                if (composer.O(intValue & 1, (intValue & 3) != 2)) {
                    u2.r_2 appContext = h1_2.l(h1_2.a);
                    AdMobState adMobState;
                    // adMobState is assigned inside the condition only when isUserPremium is
                    // false, and the || short-circuit keeps it from being read unassigned; a
                    // non-premium user whose AdMobState is neither AdLoaded nor AdFailedToLoad
                    // gets false.
                    if (premiumPlansState.isUserPremium || (adMobState = premiumPlansState.adMobState) instanceof AdMobState.AdLoaded
                            || adMobState instanceof AdMobState.AdFailedToLoad) {
                        showButton = true;
                    }
                    boolean callbackChanged = composer.f(onEvent);
                    Object rememberedCallback = composer.L();
                    if (callbackChanged || rememberedCallback == g2.p_2.a) {
                        rememberedCallback = new PremiumPlansEventMapper(onEvent, 2);
                        composer.i0(rememberedCallback);
                    }
                    rm.c_2 eventMapper = (rm.c_2) rememberedCallback;
                    // h checks the state and context and f the action; the ActionRunnable is
                    // rebuilt when any of the three differs.
                    boolean inputsChanged = composer.h(premiumPlansState) | composer.h(context) | composer.f(this.action);
                    Object rememberedAction = composer.L();
                    if (inputsChanged || rememberedAction == g2.p_2.a) {
                        rememberedAction = new ActionRunnable(premiumPlansState, context, this.action, 13);
                        composer.i0(rememberedAction);
                    }
                    PremiumPlansKt.showActionButton(appContext, (s4) this.uiState, showButton, eventMapper, (rm.a_2) rememberedAction, composer, 6);
                } else {
                    composer.R();
                }
                return cm.g0_2.a;
            }
        }
    }

    /**
     * Fixes kind 3; uiState comes first, so its order differs from the field order.
     */
    public ComposeContentLambda2(s4 uiState, ResultState state, rm.a_2 action, rm.c_2 callback, rm.a_2 extra) {
        this.kind = 3;
        this.uiState = uiState;
        this.state = state;
        this.action = action;
        this.callback = callback;
        this.extra = extra;
    }

    /**
     * Fixes kind 7, which runs the default branch; the Context goes into extra and is cast back
     * there.
     */
    public ComposeContentLambda2(s4 uiState, PremiumPlansState state, rm.c_2 callback, Context extra, rm.a_2 action) {
        this.kind = 7;
        this.uiState = uiState;
        this.state = state;
        this.callback = callback;
        this.extra = extra;
        this.action = action;
    }

    /**
     * Fixes kind 6; callback must be an o2.d_2 and extra a u1.c_2 for that branch's casts.
     */
    public ComposeContentLambda2(u2.r_2 state, g2.y0_2 uiState, o2.d_2 callback, u1.c_2 extra, rm.a_2 action) {
        this.kind = 6;
        this.state = state;
        this.uiState = uiState;
        this.callback = callback;
        this.extra = extra;
        this.action = action;
    }

    /**
     * Takes kind explicitly and fits kinds 0 and 5, whose branches cast state to u2.r_2 and
     * callback to rm.c_2.
     */
    public ComposeContentLambda2(u2.r_2 state, Object uiState, rm.c_2 callback, rm.a_2 action, rm.a_2 extra, int flags, int kind) {
        this.kind = kind;
        this.state = state;
        this.uiState = uiState;
        this.callback = callback;
        this.action = action;
        this.extra = extra;
    }

    /**
     * Fixes kind 4; the f1_2 stored in uiState goes into MoreOptionsLambda last.
     */
    public ComposeContentLambda2(u2.r_2 state, rm.c_2 callback, rm.a_2 action, rm.a_2 extra, f1_2 uiState) {
        this.kind = 4;
        this.state = state;
        this.callback = callback;
        this.action = action;
        this.extra = extra;
        this.uiState = uiState;
    }
}
