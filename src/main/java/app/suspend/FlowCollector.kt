/*
 * Suspend step that animates the state's offset to the offset of the target anchor. It does
 * nothing when the target has no offset (NaN), and it starts from 0 when the current offset is
 * NaN.
 */
package app.suspend

import app.render.t5_2
import app.render.v5_2
import kotlin.jvm.internal.Ref

class FlowCollector<T>(
    @JvmField val state: q_2<T>,
    @JvmField val velocity: Float
) : suspend (n_2, t0_2<T>, T) -> Unit {
    override suspend fun invoke(scope: n_2, anchors: t0_2<T>, target: T) {
        val targetOffset = anchors.d(target)
        if (!targetOffset.isNaN()) {
            val previous = Ref.FloatRef()
            // The FloatRef starts at the same value and is handed to the frame callback.
            val start = if (state.j.h().isNaN()) 0.0f else state.j.h()
            previous.element = start
            val animationSpec = (state.c.b as v5_2).c
            // Animates from the current offset to the target anchor
            w0.d_2.c(start, targetOffset, velocity, animationSpec, t5_2(scope, previous, 1))
        }
    }
}
