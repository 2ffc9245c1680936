/*
 * A three-argument suspend lambda. invoke makes a fresh instance that holds the first argument as
 * source and the second argument's a as duration, then runs it. The first run passes store,
 * duration and controller to v2_2 through hn.a0_2.y, then awaits source.g. The Boolean it yields
 * goes with store and controller to i1.w_2 through the same call.
 */
package app.work

import app.dispatch.l2_2
import app.dispatch.v2_2

class CollectFlowCoroutine(
    @JvmField val scope: hn.y_2?,
    @JvmField val store: g2.y0_2?,
    @JvmField val controller: c1.i_2?,
    completion: gm.c_2?,
) : im.j_2(3, completion), rm.f {
    @JvmField
    var label: Int = 0

    @JvmField
    var source: l2_2? = null

    @JvmField
    var duration: Long = 0L

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val loader = p1 as l2_2?
        val position = (p2 as a3.b_2).a
        val completion = p3 as gm.c_2?
        val coroutine = CollectFlowCoroutine(scope, store, controller, completion)
        coroutine.source = loader
        coroutine.duration = position
        return coroutine.invokeSuspend(cm.g0_2.a)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = hm.a_2.COROUTINE_SUSPENDED
        var outcome = result
        val flag = label
        when (flag) {
            0 -> {
                sd.x0_2.c(result)
                val loader = source
                val startDuration = duration
                hn.a0_2.y(scope, null, null, v2_2(store, startDuration, controller, null, 2), 3)
                // label is advanced before awaiting source, so a resume skips the first hn.a0_2.y
                // call and goes straight to reading the Boolean.
                label = 1
                outcome = loader!!.g(this)
                if (outcome === suspended) return suspended
            }
            1 -> sd.x0_2.c(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // On the resume path outcome is the resumed result, so it must be a Boolean or the cast
        // throws.
        val bool = outcome as Boolean
        hn.a0_2.y(scope, null, null, i1.w_2(store, bool, controller, null), 3)
        return cm.g0_2.a
    }
}
