package app.coroutine

import actions.TransformAction
import collectors.ReducingCollector
import flowcontrol.AbortFlowSignal
import flows.ChannelCollector
import flowsupport.WhileCollector
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest

// Folds upstream values with operation, starting from the HintUtils.UNSET marker.
fun reducingBlock(
    upstream: Flow<Any?>,
    operation: suspend (Any?, Any?) -> Any?,
): suspend FlowCollector<Any?>.() -> Unit = {
    val accumulator = Ref.ObjectRef<Any?>()
    accumulator.element = HintUtils.UNSET
    upstream.collect(ReducingCollector(accumulator, operation, this))
}

// Runs transform on the latest upstream value, sending its output into this scope.
fun latestTransformBlock(
    upstream: Flow<Any?>,
    transform: suspend (Any?, Any?) -> Any?,
): suspend SendScope.() -> Unit = {
    val collector = ChannelCollector(this)
    upstream.collectLatest(TransformAction(transform, collector, null))
}

// Collects upstream until this block's own collector aborts the collection.
fun whileBlock(
    upstream: Flow<Any?>,
    transform: suspend (Any?, Any?) -> Any?,
): suspend FlowCollector<Any?>.() -> Unit = {
    val collector = WhileCollector(transform, this)
    try {
        upstream.collect(collector)
    } catch (e: AbortFlowSignal) {
        // An abort raised by a different collector belongs to another block and is rethrown.
        if (e.owner !== collector) {
            throw e
        }
        // Rethrows cancellation that arrived with the abort, so it is not swallowed.
        coroutineContext.ensureActive()
    }
}
