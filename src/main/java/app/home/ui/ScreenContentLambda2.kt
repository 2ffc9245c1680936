/*
 * Provides six composable content blocks through one three-argument function object, and the index
 * given at construction picks the block. Indexes 0 to 4 each reuse the ClickAction read back from
 * the composer, or build a new one from onClick, callback and a fixed tag, and pass it to a button
 * call with its own icon or content. Only 0 to 2 first test the int flags in o4, and they call
 * composer.R() instead when that test fails. Any other index builds a state, an animatable, an
 * effect and a reader in turn, and it is the only branch that returns something other than Unit.
 */
package app.home.ui

import dordeza.smart.text.recognizer.R
import app.render.y4_2
import app.dispatch.x2_2
import app.coroutine.w1_2
import w0.v1_2

/**
 * onClick and callback are shared by every branch. In the fallback branch callback also turns the
 * reader into the returned value, while index fixes which branch invoke takes.
 */
class ScreenContentLambda2(
    private val onClick: () -> Unit,
    private val callback: (Any?) -> Any?,
    private val index: Int
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(o1: Any?, o3: Any?, o4: Any?): Any? {
        when (index) {
            0 -> {
                val composer = o3 as g2.u_2
                val intValue = o4 as Int
                // composer.O gets the lowest bit of o4 and whether its 0x11 bits equal exactly 16.
                // For example, 16 gives 0 and false, while 17 gives 1 and true.
                if (composer.O(intValue and 1, (intValue and 0x11) != 16)) {
                    val description = gj.a_2.e(R.string.all_cd_ocrx_premium, composer)
                    val click = onClick
                    val clickChanged = composer.f(click)
                    val callbackRef = callback
                    val changed = clickChanged or composer.f(callbackRef)
                    // The click action is cached and only rebuilt when either callback changes.
                    var action = composer.L()
                    if (changed || action == g2.p_2.a) {
                        // The tag 1 sets this action apart from those built in the other branches,
                        // which use 5, 6, 11 and 13.
                        action = ClickAction(click, callbackRef, 1)
                        composer.i0(action)
                    }
                    // Premium icon and localized description go to j.g_2.c together with 0L and
                    // the ints 0 and 10, the same arguments branch 3 passes.
                    j.g_2.c(action as () -> Unit, null, R.drawable.ic_premium, 0L, description, composer, 0, 10)
                } else {
                    composer.R()
                }
                return Unit
            }
            1 -> {
                val composer = o3 as g2.u_2
                val intValue = o4 as Int
                // Same o4 flag test as branch 0, so a failed test skips the button and calls
                // composer.R().
                if (composer.O(intValue and 1, (intValue and 0x11) != 16)) {
                    val click = onClick
                    val clickChanged = composer.f(click)
                    val callbackRef = callback
                    val changed = clickChanged or composer.f(callbackRef)
                    var action = composer.L()
                    if (changed || action == g2.p_2.a) {
                        action = ClickAction(click, callbackRef, 5)
                        composer.i0(action)
                    }
                    // Branches 1 and 2 make the same y4_2.f call and differ only in the action tag
                    // and the content, m.a_2.c here.
                    y4_2.f(action as () -> Unit, null, false, null, null, m.a_2.c, composer, 1572864, 62)
                } else {
                    composer.R()
                }
                return Unit
            }
            2 -> {
                val composer = o3 as g2.u_2
                val intValue = o4 as Int
                if (composer.O(intValue and 1, (intValue and 0x11) != 16)) {
                    val click = onClick
                    val clickChanged = composer.f(click)
                    val callbackRef = callback
                    val changed = clickChanged or composer.f(callbackRef)
                    var action = composer.L()
                    if (changed || action == g2.p_2.a) {
                        action = ClickAction(click, callbackRef, 6)
                        composer.i0(action)
                    }
                    y4_2.f(action as () -> Unit, null, false, null, null, o.a_2.c, composer, 1572864, 62)
                } else {
                    composer.R()
                }
                return Unit
            }
            // Branches 3 and 4 read no flags from o4, so they always reach the button call.
            3 -> {
                val composer = o3 as g2.u_2
                val click = onClick
                val clickChanged = composer.f(click)
                val callbackRef = callback
                val changed = clickChanged or composer.f(callbackRef)
                var action = composer.L()
                if (changed || action == g2.p_2.a) {
                    action = ClickAction(click, callbackRef, 11)
                    composer.i0(action)
                }
                // The report-a-problem description is resolved inline with the composer before the
                // call.
                j.g_2.c(action as () -> Unit, null, R.drawable.ic_forward_to_inbox, 0L, gj.a_2.e(R.string.result_cd_report_a_problem, composer), composer, 0, 10)
                return Unit
            }
            4 -> {
                val composer = o3 as g2.u_2
                val click = onClick
                val clickChanged = composer.f(click)
                val callbackRef = callback
                val changed = clickChanged or composer.f(callbackRef)
                var action = composer.L()
                if (changed || action == g2.p_2.a) {
                    action = ClickAction(click, callbackRef, 13)
                    composer.i0(action)
                }
                y4_2.f(action as () -> Unit, null, false, null, null, t.a_2.b, composer, 1572864, 62)
                return Unit
            }
            else -> {
                // The fallback branch is bracketed by composer.X with a fixed key here and
                // composer.p(false) just before it returns.
                val composer = o3 as g2.u_2
                composer.X(759876635)
                var stateSlot = composer.L()
                val empty = g2.p_2.a
                if (stateSlot == empty) {
                    // The state slot is checked only against g2.p_2.a, so it is built once from
                    // onClick and stays the same when onClick changes.
                    stateSlot = g2.k_2.r(onClick)
                    composer.i0(stateSlot)
                }
                val state = stateSlot as x2_2
                var animatableSlot = composer.L()
                if (animatableSlot == empty) {
                    // The animatable starts from field a of the state's current value and uses
                    // y1.f0_2.c, wrapped in a3.b_2 the same way, as its third argument.
                    val initial = (state.getValue() as a3.b_2).a
                    val initialValue = a3.b_2(initial)
                    val converter: v1_2 = y1.f0_2.b
                    val threshold = y1.f0_2.c
                    val thresholdValue = a3.b_2(threshold)
                    animatableSlot = w0.c_2(initialValue, converter, thresholdValue, 8)
                    composer.i0(animatableSlot)
                }
                val animatable = animatableSlot as w0.c_2
                val animatableChanged = composer.h(animatable)
                var effectSlot = composer.L()
                // The effect is rebuilt whenever composer.h reports that the animatable changed,
                // so it always captures the current animatable.
                if (animatableChanged || effectSlot == empty) {
                    effectSlot = w1_2(state, animatable, null, 23)
                    composer.i0(effectSlot)
                }
                val effect = effectSlot as Function2<Any?, Any?, Any?>
                g2.k_2.f(composer, Unit, effect)
                val animationState = animatable.c
                val animationStateChanged = composer.f(animationState)
                var readerSlot = composer.L()
                if (animationStateChanged || readerSlot == empty) {
                    readerSlot = c2.b1_2(animationState, 3)
                    composer.i0(readerSlot)
                }
                val reader = readerSlot as () -> Unit
                // The cast to u2.r_2 throws ClassCastException if callback returns any other type.
                val modifier = callback.invoke(reader) as u2.r_2
                composer.p(false)
                return modifier
            }
        }
    }
}
