/*
 * Moves a scroll offset toward a target that can change while the loop runs, repeating until no
 * further pass is requested. A large gap is closed by one fixed step and then animated over the
 * rest, while a small gap or immediate mode is scrolled in one jump. DispatchLambda kind 0 and
 * ScrollDragHandler.trackDrag share the again flag and the Ref holders, and either can start
 * another pass.
 */
package app.dispatch

import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sign

class FlingAnimateLoop(
    val dragScope: Ref.FloatRef,
    val offset: Ref.ObjectRef<Any?>,
    val offsetState: Ref.ObjectRef<Any?>,
    val pixelsPerStep: Float,
    val controller: ScrollDragHandler,
    val threshold: Float,
    val scaler: ScrollMapper
) : suspend (DragScrollScope) -> Unit {

    override suspend fun invoke(scope: DragScrollScope) {
        val again = Ref.BooleanRef()
        again.element = true
        while (again.element) {
            // Clearing the flag first means the loop ends unless the frame callback or trackDrag
            // sets it again.
            again.element = false
            val delta = dragScope.element - ((offset.element as w0.k_2).b.value as Number).toFloat()
            val immediate = (offsetState.element as DragState).immediate
            if (!immediate && !(abs(delta) < pixelsPerStep)) {
                val step = sign(delta) * pixelsPerStep
                controller.scrollBy(scope, step)
                val current = offset.element as w0.k_2
                val stepped = w0.d_2.k(current, (current.b.value as Number).toFloat() + step)
                offset.element = stepped

                // Animate the remaining distance, capped at 100
                var duration = (abs(dragScope.element - (stepped.b.value as Number).toFloat()) / threshold).roundToInt()
                if (duration > 100) {
                    duration = 100
                }
                val animation = offset.element as w0.k_2
                val targetValue = dragScope.element
                val lastValue = Ref.FloatRef()
                lastValue.element = (animation.b.value as Number).toFloat()
                val onFrame = DispatchLambda(controller, offsetState, dragScope, scaler, again, 0)
                w0.d_2.h(
                    animation,
                    targetValue,
                    w0.d_2.q(duration, 2, w0.w_2.c),
                    true,
                    AnimationStepLambda(lastValue, controller, scope, onFrame, 0)
                )
                if (!again.element) {
                    // Reached only when no frame asked for another pass; the value passed shrinks
                    // by the animation's duration, 50 − 30 = 20 in the example above.
                    again.element = ScrollDragHandler.trackDrag(controller, offsetState, dragScope, scaler, offset, 50L - duration)
                }
            } else {
                // Scrolls the whole remaining delta at once, then passes the full value of 50 to
                // trackDrag.
                controller.scrollBy(scope, delta)
                again.element = ScrollDragHandler.trackDrag(controller, offsetState, dragScope, scaler, offset, 50L)
            }
        }
    }
}
