/*
 * Wraps one call to a three-argument suspending action as a resumable block. Each invoke makes a
 * fresh copy through create and drives it with invokeSuspend, using label to tell the first pass
 * from a resumption. Both caseId branches run identical steps.
 */
package app.dispatch

/** Suspending block that calls [action] with [target] and the value read from [timing]. */
class TimedInvokeCoroutine(
    val action: rm.f,
    val target: a1.l2_2,
    val timing: o3.v_2,
    completion: gm.c_2<*>,
    val caseId: Int,
) : im.j_2(2, completion), rm.e_2 {

    /**
     * 0 before action is called and 1 afterwards; any other value makes invokeSuspend throw.
     */
    var label = 0

    /**
     * Any caseId other than 0 becomes 1, which changes no behaviour.
     */
    override fun create(value: Any?, completion: gm.c_2<*>): gm.c_2<*> {
        return when (caseId) {
            0 -> TimedInvokeCoroutine(action, target, timing, completion, 0)
            else -> TimedInvokeCoroutine(action, target, timing, completion, 1)
        }
    }

    override fun invoke(value: Any?, completion: Any?): Any? {
        return when (caseId) {
            // invoke never advances the receiver's own label; only the new copy runs.
            0 -> (create(value as hn.y_2, completion as gm.c_2<*>) as TimedInvokeCoroutine).invokeSuspend(cm.g0_2.a)
            else -> (create(value as hn.y_2, completion as gm.c_2<*>) as TimedInvokeCoroutine).invokeSuspend(cm.g0_2.a)
        }
    }

    public override fun invokeSuspend(value: Any?): Any? {
        return when (caseId) {
            0 -> {
                when (this.label) {
                    0 -> {
                        sd.x0_2.c(value)
                        // timing.c is read when the block first runs, not at construction.
                        val dispatchRequest = a3.b_2(timing.c)
                        // Set before calling action, so a resume after suspension enters branch 1
                        // instead of calling action again.
                        this.label = 1
                        // Any result of action other than the suspension marker is dropped.
                        if (action.invoke(target, dispatchRequest, this) == hm.a_2.COROUTINE_SUSPENDED) {
                            hm.a_2.COROUTINE_SUSPENDED
                        } else {
                            cm.g0_2.a
                        }
                    }

                    1 -> {
                        sd.x0_2.c(value)
                        cm.g0_2.a
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }

            else -> {
                when (this.label) {
                    0 -> {
                        sd.x0_2.c(value)
                        val dispatchRequest = a3.b_2(timing.c)
                        this.label = 1
                        if (action.invoke(target, dispatchRequest, this) == hm.a_2.COROUTINE_SUSPENDED) {
                            hm.a_2.COROUTINE_SUSPENDED
                        } else {
                            cm.g0_2.a
                        }
                    }

                    1 -> {
                        sd.x0_2.c(value)
                        cm.g0_2.a
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
        }
    }
}
