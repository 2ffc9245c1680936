/*
 * Measure node that recomputes anchors from the measured size and the constraints. It does this on
 * every pass outside lookahead and on the first lookahead pass after B0 clears didLookahead.
 * Changed anchors are stored in the state, and the offset then snaps to the new target when the
 * mutex can be taken.
 */
package app.suspend

import app.dispatch.i2_2

class LayoutNode<T> : u2.q_2(), u3.u_2 {
    lateinit var state: q_2<T>
    lateinit var calculateAnchors: (t4.l_2, t4.a_2) -> Pair<t0_2<T>, T>
    lateinit var orientation: i2_2
    @JvmField var didLookahead = false

    override fun B0() {
        didLookahead = false
    }

    override fun d(scope: s3.t0_2, measurable: s3.q0_2, constraints: Long): s3.s0_2 {
        val placeable = measurable.w(constraints)
        if (!scope.U() || !didLookahead) {
            val width = placeable.a
            // Measured width and height packed into one size value
            val size = (placeable.b.toLong() and 0xffffffffL) or (width.toLong() shl 32)
            val result = calculateAnchors.invoke(t4.l_2(size), t4.a_2(constraints))
            val newAnchors = result.first
            val newTarget = result.second
            if (state.d() != newAnchors) {
                state.m.value = newAnchors
                val mutex = state.e.b
                val locked = mutex.g()
                // When the lock is not taken the offset stays where it is, and only h records the
                // new target.
                if (locked) {
                    try {
                        val dragScope = state.n
                        val offset = state.d().d(newTarget)
                        // A target missing from the new anchors gives NaN, so the offset is left
                        // alone.
                        if (!offset.isNaN()) {
                            n_2.a(dragScope, offset)
                            state.h(null)
                        }
                        state.g(newTarget)
                    } finally {
                        // Releases the lock even if moving the offset throws.
                        mutex.e(null)
                    }
                }
                if (!locked) {
                    state.h(newTarget)
                }
            }
        }
        // Stays true once any lookahead pass has run, until B0 resets it.
        didLookahead = scope.U() || didLookahead
        val width = placeable.a
        val height = placeable.b
        return scope.T(width, height, dm.w_2.a, a1.k_2(scope, this, placeable, 7))
    }
}
