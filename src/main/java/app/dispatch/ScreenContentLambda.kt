/*
 * Packs three untyped arguments and a case number into one two-argument callback. On each invoke
 * it casts the arguments to the types the chosen case expects and forwards them, with value as the
 * composer in most cases, to one screen-level function. Cases 4, 6, 9, 11 and 12 gate their work
 * on O and call R when it returns false. Cases 4, 6, 9 and 11 also cache built objects through L
 * and i0, checked against the sentinel g2.p_2.a. Case 0 adjusts a running Float held in firstArg,
 * case 3 launches a block, and the rest each make a single forwarding call.
 */
package app.dispatch

import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.TextRecognitionResult
import android.content.Context
import androidx.compose.ui.tooling.PreviewActivity
import app.home.ui.HomeScreenKt
import app.export.DetailsScreenKt
import imageselection.ImageSelectionScreenKt
import app.onboarding.OnboardingScreensKt
import app.premium.PremiumPlansKt
import app.settings.SettingsScreenKt
import app.purchase.callbacks.CallbackAdapter
import app.ocr.StateConstants
import app.ocr.ResultTextAction
import app.export.CopyClickAction
import app.home.ui.HomeState
import app.home.ui.EventInvoker
import app.render.s4
import app.render.v5_2
import java.util.Arrays
import app.util.dc_2
import app.util.kd_2

/** Runs one of several scroll or composable callbacks, chosen by [caseId]. */
class ScreenContentLambda(
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val caseId: Int,
) : rm.e_2 {

    /**
     * Discards the leading Int and reorders the rest, so (0, 4, a, b, c) builds the same object as
     * (a, b, c, 4).
     */
    constructor(ignored: Int, caseId: Int, firstArg: Any?, secondArg: Any?, thirdArg: Any?) :
        this(firstArg, secondArg, thirdArg, caseId)

    /**
     * Argument types are fixed per caseId but unchecked at construction, so a wrong combination
     * fails only here, as a failed cast; value is a Float in cases 0 and 3 and a composer
     * elsewhere, and flags is read only by cases 4, 6, 9, 11 and 12.
     */
    override fun invoke(value: Any?, flags: Any?): Any {
        // Compared by identity with what L returns, to decide whether a cached object must still
        // be built.
        val empty = g2.p_2.a
        when (caseId) {
            0 -> {
                val state = firstArg as kotlin.jvm.internal.f0_2
                val lazyListState = secondArg as a1.m3_2
                val lazyListItemInfo = thirdArg as a1.k3_2
                val currentItemOffset = value as Float
                // state.a keeps the running total already handed on, and only the difference from
                // the new value goes through d and h; with state.a = 10 and value 25, d receives
                // 15.
                val currentOffset = lazyListState.h(lazyListState.d(currentItemOffset - state.a))
                val itemZero = lazyListItemInfo.a
                val expectedOffset = itemZero.c(itemZero.k, currentOffset, 1)
                val remainingDistance = lazyListState.g(expectedOffset)
                // Adding back here means the next call measures its difference from this updated
                // total, not from the first one.
                state.a += lazyListState.d(remainingDistance)
            }

            1 -> {
                val composer = value as g2.u_2
                c2.i_2.b(
                    firstArg as androidx.lifecycle.w_2,
                    secondArg as rm.c_2,
                    thirdArg as rm.a_2,
                    composer,
                    g2.k_2.F(1),
                )
            }

            2 -> {
                val composer = value as g2.u_2
                dc_2.a(firstArg as d7.i_2, secondArg as r2.b_2, thirdArg as o2.d_2, composer, g2.k_2.F(385))
            }

            3 -> {
                val coroutineScope = firstArg as hn.y_2
                val confettiState = secondArg as w0.x0_2
                val confetti = thirdArg as d7.i_2
                val xPos = value as Float
                // A new a2.i_2 is built on every call with that call's xPos, then started in the
                // given scope through hn.a0_2.y.
                hn.a0_2.y(coroutineScope, null, null, a2.i_2(xPos, confettiState, confetti, null), 3)
            }

            4 -> {
                val headerState = firstArg as s4
                val callback = secondArg as rm.c_2
                val onCopyClick = thirdArg as rm.a_2
                val composer = value as g2.u_2
                val flagsInt = flags as Int
                // O receives the low bit of flags and whether the two low bits differ from 2, so
                // flags = 2 gives (0, false) and flags = 3 gives (1, true); when O returns false,
                // R is called and the body is skipped.
                if (composer.O(flagsInt and 1, (flagsInt and 3) != 2)) {
                    val modifier = e1.h1_2.l(e1.h1_2.a)
                    val changed = composer.f(callback)
                    var rememberedValue = composer.L()
                    // A new CallbackAdapter is built and stored through i0 only when f reports
                    // true for callback or L returns the sentinel; otherwise the earlier object is
                    // reused.
                    if (changed || rememberedValue === empty) {
                        rememberedValue = CallbackAdapter(callback, 9)
                        composer.i0(rememberedValue)
                    }
                    val onShareClick = rememberedValue as rm.c_2
                    val changed2 = composer.f(callback)
                    var rememberedValue2 = composer.L()
                    // This second cached object also depends only on callback; headerState and
                    // onCopyClick go to HomeHeader directly.
                    if (changed2 || rememberedValue2 === empty) {
                        rememberedValue2 = EventInvoker(callback, 4)
                        composer.i0(rememberedValue2)
                    }
                    HomeScreenKt.HomeHeader(modifier, headerState, onShareClick, rememberedValue2 as rm.a_2, onCopyClick, composer, 6)
                } else {
                    composer.R()
                }
            }

            5 -> {
                DetailsScreenKt.ActionBar(
                    firstArg as u2.r_2,
                    secondArg as s4,
                    thirdArg as rm.a_2,
                    value as g2.u_2,
                    g2.k_2.F(7),
                )
            }

            6 -> {
                val context = firstArg as Context
                val homeState = secondArg as HomeState
                val onEvent = thirdArg as rm.c_2
                val composer = value as g2.u_2
                val flagsInt = flags as Int
                if (composer.O(flagsInt and 1, (flagsInt and 3) != 2)) {
                    // Uses or rather than ||, so all three checks run on every pass even after one
                    // returns true, and the CopyClickAction is rebuilt when any of them does.
                    val changed3 = composer.h(context) or composer.h(homeState) or composer.f(onEvent)
                    var rememberedValue3 = composer.L()
                    if (changed3 || rememberedValue3 === empty) {
                        rememberedValue3 = CopyClickAction(context, homeState, onEvent, 0)
                        composer.i0(rememberedValue3)
                    }
                    b2.f2_2.b(rememberedValue3 as rm.a_2, null, null, 0L, 0L, b2.v1_2(0, e2.v_2.e, e2.v_2.c, e2.v_2.d), DetailsScreenKt.actionButtonContent, composer, 12582912, 94)
                } else {
                    composer.R()
                }
            }

            7 -> {
                n1.m0_2.f(
                    firstArg as u2.r_2,
                    secondArg as y1.q0_2,
                    thirdArg as o2.d_2,
                    value as g2.u_2,
                    g2.k_2.F(385),
                )
            }

            8 -> {
                ImageSelectionScreenKt.EmptyState(
                    firstArg as u2.r_2,
                    secondArg as rm.c_2,
                    thirdArg as rm.a_2,
                    value as g2.u_2,
                    g2.k_2.F(1),
                )
            }

            9 -> {
                val context = firstArg as Context
                val textRecognitionResult = secondArg as TextRecognitionResult
                val callback = thirdArg as rm.c_2
                val composer = value as g2.u_2
                val flagsInt = flags as Int
                if (composer.O(flagsInt and 1, (flagsInt and 3) != 2)) {
                    // Same pattern as case 6, but caching a ResultTextAction over
                    // textRecognitionResult and passing StateConstants.actionButtonContent as
                    // content.
                    val changed4 = composer.h(context) or composer.h(textRecognitionResult) or composer.f(callback)
                    var rememberedValue4 = composer.L()
                    if (changed4 || rememberedValue4 === empty) {
                        rememberedValue4 = ResultTextAction(context, textRecognitionResult, callback, 0)
                        composer.i0(rememberedValue4)
                    }
                    b2.f2_2.b(rememberedValue4 as rm.a_2, null, null, 0L, 0L, b2.v1_2(0, e2.v_2.e, e2.v_2.c, e2.v_2.d), StateConstants.actionButtonContent, composer, 12582912, 94)
                } else {
                    composer.R()
                }
            }

            10 -> {
                OnboardingScreensKt.OnboardingButton(
                    firstArg as u2.r_2,
                    secondArg as j1.b_2,
                    thirdArg as rm.a_2,
                    value as g2.u_2,
                    g2.k_2.F(1),
                )
            }

            11 -> {
                val modifier = firstArg as u2.r_2
                val state = secondArg as g2.y0_2
                val content = thirdArg as o2.d_2
                val composer = value as g2.u_2
                val flagsInt = flags as Int
                if (composer.O(flagsInt and 1, (flagsInt and 3) != 2)) {
                    var rememberedValue5 = composer.L()
                    // There is no change check, unlike cases 4, 6 and 9: ScreenContent is built
                    // only when L returns the sentinel, so while a cached value exists, a
                    // different state in secondArg is not used.
                    if (rememberedValue5 === empty) {
                        rememberedValue5 = ScreenContent(state, 6)
                        composer.i0(rememberedValue5)
                    }
                    val positionedModifier = s3.a0_2.m(modifier, rememberedValue5 as rm.c_2)
                    val measurePolicy = e1.m_2.d(u2.c_2.a, true)
                    val currentCompositeKeyHash = composer.T.hashCode()
                    val compositionKey = composer.l()
                    val functor2 = u2.a_2.c(composer, positionedModifier)
                    val constructor = u3.e_2.b
                    // Emits a layout node and applies its policy, locals, key hash and modifier.
                    composer.b0()
                    // S chooses between k with the constructor and l0; either way, the same five
                    // C, u and y calls follow in this order.
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.l0()
                    }
                    g2.k_2.C(composer, measurePolicy, u3.e_2.e)
                    g2.k_2.C(composer, compositionKey, u3.e_2.d)
                    g2.k_2.u(composer, currentCompositeKeyHash, u3.e_2.f)
                    g2.k_2.y(composer, u3.e_2.g)
                    g2.k_2.C(composer, functor2, u3.e_2.c)
                    // content runs only after those five calls, and p(true) comes last, once
                    // content returns.
                    content.invoke(composer, 0)
                    composer.p(true)
                } else {
                    composer.R()
                }
            }

            12 -> {
                val firstText = firstArg as String
                val secondText = secondArg as String
                val arguments = thirdArg as Array<Any?>
                val composer = value as g2.u_2
                val flagsInt = flags as Int
                val previewField = PreviewActivity.b
                if (composer.O(flagsInt and 1, (flagsInt and 3) != 2)) {
                    // Arrays.copyOf with length 0 yields an empty array, so the spread adds no
                    // arguments whatever thirdArg holds; only the two strings and composer reach
                    // m.
                    sd.e0_2.m(firstText, secondText, composer, *Arrays.copyOf(arguments, 0))
                } else {
                    composer.R()
                }
            }

            13 -> {
                PremiumPlansKt.showConfettiAnimation(
                    firstArg as u2.r_2,
                    secondArg as u.a_2,
                    thirdArg as rm.c_2,
                    value as g2.u_2,
                    g2.k_2.F(7),
                )
            }

            14 -> {
                PremiumPlansKt.showCustomerReviewCard(
                    firstArg as u2.r_2,
                    secondArg as String,
                    thirdArg as String,
                    value as g2.u_2,
                    g2.k_2.F(7),
                )
            }

            15 -> {
                SettingsScreenKt.SettingsDialog(
                    firstArg as u2.r_2,
                    secondArg as b2.t1_2,
                    thirdArg as rm.a_2,
                    value as g2.u_2,
                    g2.k_2.F(7),
                )
            }

            else -> {
                // Any caseId outside 0 to 15, negatives included, lands here.
                kd_2.b(
                    firstArg as v5_2,
                    secondArg as rm.c_2,
                    thirdArg as rm.a_2,
                    value as g2.u_2,
                    g2.k_2.F(1),
                )
            }
        }
        // Every case reaches this one return, so the result never depends on caseId.
        return cm.g0_2.a
    }
}
