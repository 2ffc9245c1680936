/*
 * Implements a flow collector whose emit behaviour is chosen by kind, with state, target and
 * action holding whatever that kind needs. Each upstream value either goes on to a downstream
 * collector kept in target or action, or updates shared refs, compose state or launched
 * coroutines. The refs are shared with the code that built the emitter, so their contents persist
 * between calls to emit.
 */
package app.render

import androidx.compose.animation.core.Transition
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.collect.SupersededException
import app.events.IndexedEvent
import app.flows.EmitBlock
import app.flows.EmptyMarker
import app.flows.FoldOperation
import app.lambdas.LatestValueBlock
import app.lambdas.ScrollBlock
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.DistinctFlowImpl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAbort
import kotlinx.coroutines.flow.internal.NULL
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.launch

class FlowEmitter(
    @JvmField val state: Any?,
    @JvmField val target: Any?,
    @JvmField val action: Any?,
    @JvmField val kind: Int,
) : FlowCollector<Any?> {

    /**
     * Kind 6 layout: the flag goes in state, the downstream collector in target and the predicate
     * in action.
     */
    constructor(matched: Ref.BooleanRef, collector: FlowCollector<Any?>, predicate: suspend (Any?) -> Boolean) :
        this(matched, collector, predicate, 6)

    /**
     * Kind 3 layout: the accumulator goes in state, the combining operation in target and the
     * downstream collector in action.
     */
    constructor(accumulator: Ref.ObjectRef<Any?>, operation: suspend (Any?, Any?) -> Any?, collector: FlowCollector<Any?>) :
        this(accumulator, operation, collector, 3)

    /**
     * The thread context elements are computed once here and reused for every value emitted in
     * kind 8.
     */
    constructor(collector: FlowCollector<Any?>, emitContext: CoroutineContext) :
        this(emitContext, threadContextElements(emitContext), EmitBlock(collector, null, 7), 8)

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Tracks the active interactions and animates towards the most recent one.
                val interaction = value as Interaction
                val targets = state as ArrayList<Interaction>
                when (interaction) {
                    is HoverInteraction.Enter -> targets.add(interaction)
                    is HoverInteraction.Exit -> targets.remove(interaction.enter)
                    is FocusInteraction.Focus -> targets.add(interaction)
                    is FocusInteraction.Unfocus -> targets.remove(interaction.focus)
                    is PressInteraction.Press -> targets.add(interaction)
                    is PressInteraction.Release -> targets.remove(interaction.press)
                    is PressInteraction.Cancel -> targets.remove(interaction.press)
                }
                // Exit, Unfocus, Release and Cancel remove the interaction they close, so last is
                // the newest one still active, or null once all have ended.
                val last = targets.lastOrNull()
                (target as CoroutineScope).launch(block = ScrollBlock(action as InteractionAnimator, last, null, 10))
            }
            1 -> {
                // Cancels the job started for the previous value before handling the new one.
                val jobRef = state as Ref.ObjectRef<Job?>
                val previous = jobRef.element
                // Joining after cancel waits for the old job to end, so handlers never overlap.
                // The undispatched start runs the new block in the caller's thread up to its first
                // suspension.
                if (previous != null) {
                    previous.cancel(SupersededException())
                    previous.join()
                }
                val scope = target as CoroutineScope
                jobRef.element = scope.launch(
                    start = CoroutineStart.UNDISPATCHED,
                    block = LatestValueBlock(action as suspend (Any?) -> Unit, value, scope, null),
                )
            }
            2 -> {
                val event = value as IndexedEvent
                // With zero or one entry in the list the event is ignored.
                if ((state as MutableState<List<*>>).value.size > 1) {
                    (target as MutableState<Boolean>).value = true
                    (action as MutableIntState).intValue = event.index
                }
            }
            3 -> {
                // Running reduce: the first value is taken as is, later ones are combined with the accumulator.
                val accumulator = state as Ref.ObjectRef<Any?>
                val previous = accumulator.element
                // The marker is compared by identity. For example, adding the values 1, 2 and 3
                // emits 1, 3 and 6.
                accumulator.element = if (previous === EmptyMarker.VALUE) {
                    value
                } else {
                    (target as suspend (Any?, Any?) -> Any?).invoke(previous, value)
                }
                (action as FlowCollector<Any?>).emit(accumulator.element)
            }
            4 -> {
                val accumulator = state as Ref.ObjectRef<Any?>
                // Unlike kind 3, the operation also runs on the first value, starting from
                // whatever the accumulator already holds.
                accumulator.element = (target as FoldOperation).invoke(accumulator.element, value)
                (action as FlowCollector<Any?>).emit(accumulator.element)
            }
            5 -> {
                // Drops values equivalent to the previously emitted one.
                val previousKey = target as Ref.ObjectRef<Any?>
                val distinct = state as DistinctFlowImpl<*>
                val previous = previousKey.element
                // NULL means nothing has passed yet, so the first value is always emitted, and the
                // key only moves when a value is emitted.
                if (previous === NULL || !distinct.areEquivalent(previous, value)) {
                    previousKey.element = value
                    (action as FlowCollector<Any?>).emit(value)
                }
            }
            6 -> {
                // Skips values while the predicate holds, then passes everything through.
                val matched = state as Ref.BooleanRef
                val collector = target as FlowCollector<Any?>
                // After the predicate first returns false, it is never called again. For example,
                // with value < 3 the values 1, 2, 3, 1 emit 3 and 1.
                if (matched.element) {
                    collector.emit(value)
                } else if (!(action as suspend (Any?) -> Boolean).invoke(value)) {
                    matched.element = true
                    collector.emit(value)
                }
            }
            7 -> {
                // Emits the first value and then aborts the upstream flow.
                val collector = target as FlowCollector<Any?>
                val consumed = state as Ref.IntRef
                // The counter is raised before the test, so from 0 the first value already reaches
                // 1 and goes through emitAbort.
                if (++consumed.element >= 1) {
                    collector.emitAbort(value, action as Any)
                } else {
                    collector.emit(value)
                }
            }
            8 -> {
                withContextUndispatched(state as CoroutineContext, value, target as Any, action as EmitBlock)
            }
            else -> {
                // A false value clears the flag without calling the predicate. A true value
                // applies the current predicate to the transition's current and target states.
                val visible = value as Boolean
                val transition = target as Transition<Any?>
                (state as MutableState<Boolean>).value = if (visible) {
                    (action as State<(Any?, Any?) -> Boolean>).value.invoke(transition.currentState, transition.targetState)
                } else {
                    false
                }
            }
        }
    }
}
