/*
 * A two-argument suspend lambda whose kind picks one of three calls made with the same scope and
 * owner. invoke builds a fresh copy through create and runs its invokeSuspend. label drives a
 * two-state machine: state 0 starts the chosen call and returns COROUTINE_SUSPENDED if it
 * suspends, state 1 resumes, and any other label throws.
 */
package app.work

import app.dispatch.a3_2
import app.dispatch.a4_2
import app.work.t0_2
import app.work.u0_2
import app.work.y0_2

class BackgroundWorkLambda(
    @JvmField val scope: o3.z?,
    @JvmField val owner: y0_2?,
    completion: gm.c_2?,
    @JvmField val kind: Int,
) : im.j_2(2, completion), rm.e_2 {
    /**
     * The value argument is ignored, and any kind other than 0 or 1 is stored as 2 in the copy.
     */
    override fun create(value: Any?, completion: gm.c_2): gm.c_2 = when (kind) {
        0 -> BackgroundWorkLambda(scope, owner, completion, 0)
        1 -> BackgroundWorkLambda(scope, owner, completion, 1)
        else -> BackgroundWorkLambda(scope, owner, completion, 2)
    }

	@JvmField
	var label: Int = 0

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as hn.y_2?, p2 as gm.c_2) as BackgroundWorkLambda).invokeSuspend(cm.g0_2.a)

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = hm.a_2.COROUTINE_SUSPENDED

        when (label) {
            0 -> {
                sd.x0_2.c(result)
                // label moves to 1 before the call so that a later resume of this object enters
                // the resume branch instead of starting the call again.
                label = 1
                val outcome = when (kind) {
                    0 -> hn.a0_2.k(e7.n_2(scope, owner, null, 3), this)
                    1 -> a4_2.e(scope, a1.j1_2(owner, null, 3), this)
                    else -> {
                        // Kind 2 builds four owner-bound callbacks, wraps the start and end ones,
                        // and passes them with a filter and a fresh holder to a1.p0_2.
                        val startCallback = t0_2(owner, 0)
                        val endCallback = u0_2(owner, 0)
                        val cancelCallback = u0_2(owner, 1)
                        val dragCallback = a3_2(owner, 14)
                        val startWrapper = a1.h0_2(startCallback, 0)
                        val endWrapper = a1.i0_2(endCallback, 0)
                        val filter = a1.j0_2(0)
                        a1.s0_2.a
                        val holder = kotlin.jvm.internal.h0_2()
                        a4_2.e(
                            scope,
                            a1.p0_2(filter, holder, null, startWrapper, dragCallback, cancelCallback, endWrapper, null),
                            this,
                        )
                    }
                }
                if (outcome === suspended) return suspended
            }
            1 -> sd.x0_2.c(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return cm.g0_2.a
    }
}
