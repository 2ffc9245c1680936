/*
 * Emits START and marks the transform started when the count is positive and not suppressed;
 * otherwise emits STOP after five seconds, then stays suspended until cancelled.
 */
package app.purchase.callbacks

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand

suspend fun StateTransform.startStopEmitter(
    emitter: FlowCollector<SharingCommand>,
    result: Pair<Boolean, Int>,
) {
    val (suppressed, nextEventIndex2) = result
    if (nextEventIndex2 > 0 && !suppressed) {
        emitter.emit(SharingCommand.START)
        startedState.value = true
    } else {
        delay(5000)
        emitter.emit(SharingCommand.STOP)
        delay(Long.MAX_VALUE)
        emitter.emit(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
    }
}
