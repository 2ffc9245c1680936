/*
 * Routes values from many different flows through one FlowCollector, with the integer kind
 * choosing the behaviour and deciding how owner and delegate are cast. Several kinds fold
 * ChangeEvent streams into a list or counter and push out derived state: an animated layer alpha,
 * an open flag, a boolean value or a bit mask. Others give operator-style behaviour, such as
 * forwarding while recording a downstream failure, passing or aborting on a predicate, capturing
 * the first match, running a side effect before forwarding, or emitting START once. The rest merge
 * pages, run load events in a subscriber's context, reconcile tracked items with launched jobs,
 * wrap values in show handles, and animate or set a timer. Owner and delegate must have the types
 * the chosen kind casts them to, or the first emit throws ClassCastException.
 */
package app.paging.flow

import android.content.Context
import android.os.Build
import android.util.Log
import app.dispatch.ValueNode
import app.effects.MotionTask
import app.graphics.Accumulator
import app.layers.Mapper
import app.loading.Subscriber
import app.motion.Animatables
import app.motion.Easings
import app.motion.Timer
import app.motion.Tween
import app.nodes.PagingUpdater
import app.paging.LoadEvent
import app.paging.PageEvent
import app.paging.PageReceiver
import app.paging.PagingMerger
import app.paging.PagingSource
import app.paging.PagingTask
import app.render.Added
import app.render.ChangeEvent
import app.render.Cleared
import app.render.Closed
import app.render.Dismissed
import app.render.Hidden
import app.render.OpenChange
import app.render.Opened
import app.render.Pinned
import app.render.Removed
import app.render.Shown
import app.render.Unpinned
import app.show.ShowBuilder
import app.show.ShowHandle
import app.tasks.SuspendStep
import app.tasks.SuspendTask
import app.tracking.Job
import app.tracking.TrackedItem
import app.tracking.Tracker
import app.units.Time
import app.widgets.Holder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Flow collector whose behaviour is selected by [kind]. */
class FlowSwitchCollector(val kind: Int, val owner: Any?, val delegate: Any?) : FlowCollector<Any?> {
    /**
     * Builds a kind 6 collector, storing the predicate block in owner and the downstream collector
     * in delegate.
     */
    constructor(delegate: FlowCollector<Any?>, block: suspend (Any?) -> Boolean) : this(6, block, delegate)

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val change = value as ChangeEvent
                // OpenChange events skip the layer stack: they are applied at once when the owner
                // is ready, and otherwise queued in pendingChanges.
                val state = owner as PagingOwner
                if (change is OpenChange) {
                    if (state.ready) {
                        state.addOpenChange(change)
                    } else {
                        state.pendingChanges.add(change)
                    }
                } else {
                    val scope = delegate as CoroutineScope
                    var layer = state.layer
                    // The layer is created on the first non-open change, with its alpha starting
                    // at 0; PagingUpdater.update runs before the layer is stored on the owner.
                    if (layer == null) {
                        layer = PagingState()
                        layer.bounded = state.bounded
                        layer.alphaProvider = state.alphaProvider
                        layer.alpha = Animatables.create(0.0f)
                        layer.changes = ArrayList<ChangeEvent>()
                        PagingUpdater.update(state)
                        state.layer = layer
                    }
                    // The list works as a stack: Added, Shown and Pinned push themselves, while
                    // their counterparts remove the event named by origin. Any other change type
                    // returns before the animation logic runs.
                    val changes = layer.changes as ArrayList<ChangeEvent>
                    when (change) {
                        is Added -> changes.add(change)
                        is Removed -> changes.remove(change.origin)
                        is Shown -> changes.add(change)
                        is Hidden -> changes.remove(change.origin)
                        is Pinned -> changes.add(change)
                        is Unpinned -> changes.remove(change.origin)
                        is Cleared -> changes.remove(change.origin)
                        else -> return
                    }
                    val top = changes.lastOrNull()
                    // An animation starts only when the newest remaining change differs from the
                    // one last animated, so a push or pop that leaves the same top does nothing.
                    // For example, Added then Shown fades toward shownAlpha over 45, and a
                    // following Hidden pops back to Added and fades toward addedAlpha with the
                    // default spec.
                    if (layer.current as ChangeEvent? != top) {
                        if (top != null) {
                            val alphas = (layer.alphaProvider as () -> Metrics).invoke()
                            val isAdded = top is Added
                            val target = if (isAdded) alphas.addedAlpha
                            else if (top is Shown) alphas.shownAlpha
                            else if (top is Pinned) alphas.pinnedAlpha
                            else 0.0f
                            var spec = DefaultSpecs.tween
                            if (!isAdded) {
                                if (top is Shown) {
                                    spec = Tween(45, Easings.base, 2)
                                } else if (top is Pinned) {
                                    spec = Tween(45, Easings.base, 2)
                                }
                            }
                            scope.launch(block = StateLayerFadeIn(layer, target, spec, null))
                        } else {
                            val previous = layer.current as ChangeEvent?
                            var spec = DefaultSpecs.tween
                            if (previous !is Added && previous !is Shown && previous is Pinned) {
                                spec = Tween(150, Easings.base, 2)
                            }
                            scope.launch(block = SuspendTask(layer, spec, null, 7))
                        }
                        // Records the new top, including null, so the next event is compared
                        // against it.
                        layer.current = top
                    }
                }
            }
            1 -> {
                val change = value as ChangeEvent
                // Opened adds one to a shared counter and Closed or Dismissed subtract one, so the
                // holder counts as open while the count is positive. For example, Opened, Opened,
                // Closed leaves 1, and the holder stays open.
                val openCount = owner as Ref.IntRef
                if (change is Opened) openCount.element++
                else if (change is Closed) openCount.element--
                else if (change is Dismissed) openCount.element--
                val now = openCount.element > 0
                val holder = delegate as Holder
                // The holder is refreshed only when the flag flips, not on every event.
                if (holder.isOpen != now) {
                    holder.isOpen = now
                    PagingUpdater.refresh(holder)
                }
            }
            2 -> {
                val change = value as ChangeEvent
                val openTracker = owner as ArrayList<ChangeEvent>
                // Shown pushes itself and Hidden removes its origin. The node's value is true
                // while any Shown remains.
                if (change is Shown) openTracker.add(change)
                else if (change is Hidden) openTracker.remove(change.origin)
                (delegate as ValueNode).setValue(openTracker.isNotEmpty())
            }
            3 -> {
                val page = value as PageEvent
                PagingMerger.merge(
                    owner as PagingMerger, delegate as PagingSource, page
                )
            }
            4 -> {
                val event = value as LoadEvent<Any>
                // Logging happens only when the Paging tag allows verbose output.
                if (Build.ID != null && Log.isLoggable("Paging", Log.VERBOSE)) {
                    Log.v("Paging", "Collected $event", null)
                }
                val subscriber = owner as Subscriber<Any>
                // The step runs in the subscriber's context, and this emit suspends until it
                // finishes.
                withContext(
                    subscriber.context,
                    SuspendStep(event, subscriber, delegate as PageReceiver, null, 29)
                )
            }
            5 -> {
                val downstream = owner as FlowCollector<Any?>
                try {
                    downstream.emit(value)
                } catch (e: Throwable) {
                    // remember the failure as coming from downstream before rethrowing
                    (delegate as Ref.ObjectRef<Throwable?>).element = e
                    throw e
                }
            }
            6 -> {
                // Values pass while the predicate holds. The first false throws AbortFlowException
                // carrying this collector, which ends collection without emitting that value.
                val shouldPass = (owner as suspend (Any?) -> Boolean).invoke(value)
                if (shouldPass) (delegate as FlowCollector<Any?>).emit(value)
                else throw AbortFlowException(this)
            }
            7 -> {
                // Non-matching values are dropped. The first match is stored in the ref and
                // collection is aborted, so later values are never examined.
                val matched = (owner as suspend (Any?) -> Boolean).invoke(value)
                if (matched) {
                    (delegate as Ref.ObjectRef<Any?>).element = value
                    throw AbortFlowException(this)
                }
            }
            8 -> {
                val accumulator = owner as FlowCollector<Any?>
                (delegate as suspend (Any?) -> Unit).invoke(value)
                accumulator.emit(value)
            }
            9 -> emitStart((value as Number).toInt())
            10 -> {
                val item = value as ChangeEvent
                val queue = delegate as Mapper
                val ranges = owner as Accumulator
                // Added, Shown and Opened are kept in the accumulator, while Removed, Hidden,
                // Closed and Dismissed remove their origin. Other event types leave it unchanged.
                when (item) {
                    is Added, is Shown, is Opened -> ranges.add(item)
                    is Removed -> ranges.remove(item.origin)
                    is Hidden -> ranges.remove(item.origin)
                    is Closed -> ranges.remove(item.origin)
                    is Dismissed -> ranges.remove(item.origin)
                }
                val items = ranges.items
                val count = ranges.size
                // ORs one bit per kind still present: Shown is 1, Added is 2 and Opened is 4. For
                // example, Added and Opened together give 6.
                var result = 0
                for (i in 0 until count) {
                    val range = items[i] as ChangeEvent
                    when (range) {
                        is Added -> result = result or 2
                        is Shown -> result = result or 1
                        is Opened -> result = result or 4
                        else -> { }
                    }
                }
                queue.sink.accept(result)
            }
            11 -> {
                val incoming = value as List<Any?>
                val tracker = owner as Tracker<Any?, Any?>
                val tracking = tracker.entries

                val sources = ArrayList<Any?>(incoming.size)
                // Each incoming item not yet in the tracker's map gets a PagingTask, started
                // undispatched so it runs immediately on this thread until its first suspension.
                for (entry in incoming) {
                    if (!tracking.value.containsKey(entry as TrackedItem)) sources.add(entry)
                }
                val scope = delegate as CoroutineScope
                for (source in sources) {
                    scope.launch(
                        start = CoroutineStart.UNDISPATCHED,
                        block = PagingTask(tracker, source as TrackedItem, null, 13)
                    )
                }

                val removed = ArrayList<Any?>()
                // Keys missing from the incoming list have their job cancelled when a Job is
                // stored for them.
                for (source in tracking.value.keys) {
                    if (!incoming.contains(source as TrackedItem)) removed.add(source)
                }
                for (source in removed) {
                    val job = tracking.value[source as TrackedItem] as? Job
                    if (job != null) job.handle.cancel(null)
                }

                // Removal uses a compare-and-set retry loop, so a map swapped in concurrently is
                // re-read rather than overwritten.
                while (true) {
                    val current = tracking.value
                    val updated = current.minus(removed.toSet())
                    if (tracking.compareAndSet(current, updated)) break
                }
            }
            12 -> {
                val collector = owner as FlowCollector<Any?>
                // Values that are already a ShowHandle pass through unchanged. Any other value
                // becomes the data of a handle built with the delegate Context.
                var handle = value as? ShowHandle
                if (handle == null) {
                    val builder = ShowBuilder(delegate as Context)
                    builder.data = value
                    handle = builder.build()
                }
                collector.emit(handle)
            }
            else -> {
                // The new time is animated only when the timer's current value and the new one are
                // both non-NaN and their low-half floats differ. Otherwise, including for any NaN,
                // the timer is set directly.
                val newTime = (value as Time).packed
                val timer = owner as Timer
                // 0x7fc00000 in both halves is the NaN bit pattern
                if (((timer.current().packed and 0x7fffffff7fffffffL) != 0x7fc000007fc00000L &&
                        (newTime and 0x7fffffff7fffffffL) != 0x7fc000007fc00000L &&
                        Float.fromBits((timer.current().packed and 0xffffffffL).toInt()) != Float.fromBits((newTime and 0xffffffffL).toInt()))
                ) {
                    (delegate as CoroutineScope).launch(block = MotionTask(timer, newTime, null, 3))
                } else timer.update(Time(newTime))
            }
        }
    }

    suspend fun emitStart(priority: Int) {
        // Non-positive values are ignored, and the BooleanRef lets START go downstream at most
        // once. For example, the sequence 0, 2, 3 emits START only on 2.
        if (priority <= 0) return
        val emitted = owner as Ref.BooleanRef
        if (emitted.element) return
        emitted.element = true
        (delegate as FlowCollector<Any?>).emit(SharingCommand.START)
    }
}
