/*
 * Returns a collector lambda that, for a generation id, checks and updates the tracker for
 * loadType under the state holder's mutex. It then emits the hints from that side's slot flow,
 * wrapped twice in HintFlow.
 */
package app.coroutine

import flows.ArrayFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Emits the hints for loadType in the given generation; emits nothing once that side is complete.
fun hintsFlowCollector(
    snapshot: FetcherSnapshot,
    loadType: LoadType,
): suspend FlowCollector<VersionedHint>.(Int) -> Unit = { generationId ->
    val stateHolder = snapshot.stateHolder
    val mutex = stateHolder.mutex
    val hints: Flow<VersionedHint> = run {
        mutex.lock()
        try {
            val tracker = stateHolder.state.tracker
            // A complete side yields an empty flow, so collection ends without touching the hint
            // slots.
            if (tracker.stateFor(loadType) == IdleState.complete) {
                return@run ArrayFlow(arrayOf<VersionedHint>(), 2)
            }
            // Error states are kept; any other state is marked incomplete.
            if (tracker.stateFor(loadType) !is ErrorState) {
                tracker.update(loadType, IdleState.incomplete)
            }
        } finally {
            mutex.unlock()
        }
        val slots = snapshot.hintHandler.slots
        val sharedFlow = when (loadType.ordinal) {
            1 -> slots.first.flow
            2 -> slots.second.flow
            else -> throw IllegalArgumentException("invalid load type for hints")
        }
        HintFlow(HintFlow(sharedFlow, if (generationId == 0) 0 else 1, 1), generationId, 0)
    }
    emitAll(hints)
}
