/*
 * A two-argument suspend lambda with two modes: kind 0 passes a holder's target to a dispatch
 * block and returns Unit, while kind 1 acts on the previous value's handle and returns next
 * unchanged.
 */
package app.suspend

import app.coroutine.Pair2
import app.dispatch.DispatchBlock
import hn.t1_2

internal class PairSuspend private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : suspend (Any?, Any?) -> Any? {
    constructor(source: SourceHolder, onNext: DispatchBlock) : this(0, source, onNext)

    /**
     * Kind 1 keeps no state, so first and second stay null.
     */
    constructor() : this(1, null, null)

    override suspend fun invoke(previous: Any?, next: Any?): Any? {
        if (kind == 0) {
            @Suppress("UNCHECKED_CAST")
            val p = first as SourceHolder
            @Suppress("UNCHECKED_CAST")
            val onNext = second as DispatchBlock
            onNext.invoke(p.target)
            return Unit
        }
        @Suppress("UNCHECKED_CAST")
        val pairFlow = previous as Pair2
        // The previous entry's handle is cancelled before the next entry is passed on
        (pairFlow.state.handle as t1_2).d(null)
        return next
    }
}
