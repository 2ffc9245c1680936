/*
 * Routes each value a flow emits to one of several targets, with the integer kind fixed at
 * construction choosing both the target's cast and the action. Kinds 0 to 11 have their own
 * branch, and any other kind treats the target as a pager. Target and kind never change, so an
 * instance repeats the same action on every emission. A target whose type does not match its kind
 * fails with a ClassCastException at the first emission.
 */
package app.collect

import android.os.Build
import app.channel.ChannelClosedException
import app.channel.OutputChannel
import app.channel.SignalChannel
import app.collection.EntryList
import app.collection.Snapshot
import app.common.StepEvent
import app.entries.Entry
import app.entries.EntryCollector
import app.entries.Item
import app.flow.EmissionTarget
import app.inject.Holder
import app.input.StylusSession
import app.pager.Pager
import app.paging.EventForwarder
import app.paging.LoadStatus
import app.paging.PagingEvent
import app.progress.ProgressBinding
import app.selection.ValueHolder
import app.sessions.SessionEventType
import app.sessions.SessionTracker
import app.stylus.StylusUtils
import app.toggle.Toggle
import app.ui.StateHolder
import com.google.firebase.sessions.SessionData
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CancellationException

// One collector type for several flows; `kind` selects what an emitted value does to `target`.
class FlowCollectorAdapter(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : FlowCollector<Any?> {

    /**
     * Pairs a channel with kind 2, so every emitted value goes straight to deliver.
     */
    constructor(channel: OutputChannel) : this(channel, 2)

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val store = target as PersistentStore
                // The emitted value is ignored, and a refresh is requested only while the cache's
                // current state is not a FinalState.
                if (store.cache.current() !is FinalState) {
                    store.refresh(true)
                }
            }
            1 -> collectStep(value as StepEvent)
            2 -> (target as OutputChannel).deliver(value)
            3 -> forwardChannel(value as PagingEvent)
            4 -> (target as SignalChannel).offer(Unit)
            5 -> (target as StateHolder).loadState.value = value as LoadStatus
            6 -> {
                val sessionData = value as SessionData
                val tracker = target as SessionTracker
                tracker.sessionData = sessionData
                // The tracker keeps the new session data before updateSession runs with the id
                // taken from that same data.
                tracker.updateSession(sessionData.sessionDetails.sessionId, SessionEventType.GENERAL)
            }
            7 -> {
                // keep only the items of enabled entries
                val entries = value as EntryList
                val collector = target as EntryCollector
                // The input size is the upper bound on kept items; for example, three entries with
                // one disabled and one null item submit a one-element list, and an empty list is
                // still submitted.
                val items = ArrayList<Item>(entries.size)
                for (i in 0 until entries.size) {
                    val entry = entries[i] as Entry
                    val item = if (entry.enabled) entry.item else null
                    if (item != null) {
                        items.add(item)
                    }
                }
                collector.sink.submit(items)
            }
            8 -> (target as ValueHolder).current.value = value as Snapshot
            9 -> {
                // Any Number is accepted, so an Int 50 becomes 50.0f.
                val progress = (value as Number).toFloat()
                (target as ProgressBinding).indicator.setProgress(progress)
            }
            10 -> {
                val session = target as StylusSession
                // startStylusHandwriting exists only from API 34, so on older devices this
                // emission does nothing.
                if (Build.VERSION.SDK_INT >= 34) {
                    session.inputMethodManager().startStylusHandwriting(session.view)
                }
            }
            11 -> {
                val toggle = target as Toggle
                // The emitted value is unused; the trigger fires only if the toggle's active value
                // reads true at emission time.
                if (toggle.active.value as Boolean) {
                    StylusUtils.trigger(toggle.target)
                }
            }
            else -> {
                val pager = target as Pager
                val handle = pager.handle
                // The check comes before refresh, so an invalid source ends collection by
                // cancellation instead of being refreshed.
                if (handle.status.invalid) {
                    throw CancellationException("PagingSource is invalid")
                }
                if (pager.pending.get()) {
                    handle.refresh()
                }
            }
        }
    }

    // Emits the value to the held sink, then passes it to the held consumer.
    suspend fun collectStep(value: StepEvent) {
        // If the sink's emit throws, the consumer is never called.
        val holder = target as Holder
        (holder.sink as EmissionTarget).emit(value)
        (holder.consumer as com.google.android.gms.common.api.internal.a0_2).p(value)
    }

    suspend fun forwardChannel(event: PagingEvent) {
        // Only ChannelClosedException is swallowed; any other failure from push still reaches the
        // collector.
        try {
            (target as EventForwarder).downstream.push(event)
        } catch (e: ChannelClosedException) {
            // a closed downstream is ignored
        }
    }
}
