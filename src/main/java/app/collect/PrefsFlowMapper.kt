package app.collect

import dordeza.smart.text.recognition.model.DefaultExportFormat
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Constraints
import androidx.datastore.preferences.core.Preferences
import androidx.paging.ActiveFlowTracker.FlowType.PAGED_DATA_FLOW
import androidx.paging.MulticastedPagingData
import androidx.paging.PagingData
import app.prefs.APP_LAUNCH_COUNT_KEY
import app.prefs.EXPORTED_FILE_SHARE_MODE_KEY
import app.prefs.FREE_CONVERSIONS_LEFT_KEY
import app.prefs.ONBOARDING_DONE_KEY
import app.prefs.SELECTED_EXPORT_FORMAT_KEY
import app.prefs.SHARING_OPTIONS_DIALOG_SHOWN_KEY
import app.prefs.STAR_RATING_DIALOG_SHOWN_KEY
import app.votes.StateVote
import app.votes.StateVoteID
import app.votes.Vote
import coil3.size.Dimension
import coil3.size.Size as CoilSize
import kotlin.math.roundToInt
import kotlinx.collections.immutable.toPersistentMap
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

// Transforms each upstream value according to [kind] and forwards the result downstream.
class PrefsFlowMapper(
    val downstream: FlowCollector<Any?>,
    val kind: Int
) : FlowCollector<Any?> {
    /**
     * Each kind casts the item to its own expected type, so a mismatched item throws
     * ClassCastException.
     */
    override suspend fun emit(item: Any?) {
        when (kind) {
            0 -> {
                // Only Success forwards a value. Failure rethrows its stored exception, and any
                // other state raises IllegalStateException, ending the flow.
                when (val res = item as DataStoreResult<*>) {
                    is Failure -> throw res.exception
                    is Success -> downstream.emit(res.result)
                    is Uninitialized, is Pending, is Closed ->
                        error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                }
            }
            1 -> {
                val value = (item as Preferences)[APP_LAUNCH_COUNT_KEY]
                downstream.emit(value ?: 0)
            }
            2 -> {
                val value = (item as Preferences)[ONBOARDING_DONE_KEY]
                downstream.emit(value ?: false)
            }
            3 -> {
                val value = (item as Preferences)[FREE_CONVERSIONS_LEFT_KEY]
                // A missing key yields 3 conversions, unlike the other preference branches, which
                // default to false, true, 0 or NONE.
                downstream.emit(value ?: 3)
            }
            4 -> {
                val value = (item as Preferences)[SHARING_OPTIONS_DIALOG_SHOWN_KEY]
                downstream.emit(value ?: false)
            }
            5 -> {
                val value = (item as Preferences)[STAR_RATING_DIALOG_SHOWN_KEY]
                downstream.emit(value ?: false)
            }
            6 -> {
                val value = (item as Preferences)[SELECTED_EXPORT_FORMAT_KEY]
                downstream.emit(value ?: DefaultExportFormat.NONE.value)
            }
            7 -> {
                val value = (item as Preferences)[EXPORTED_FILE_SHARE_MODE_KEY]
                downstream.emit(value ?: true)
            }
            8 -> {
                val size = item as Size
                // Sizes below half a pixel are skipped; non-finite sides stay undefined.
                val coilSize = when {
                    size == Size.Unspecified -> CoilSize.ORIGINAL
                    // Example: 100.6 × 200 becomes Pixels(101) × Pixels(200), while 100.6 × 0.3
                    // emits nothing. An infinite side passes the 0.5 check and becomes Undefined.
                    size.width >= 0.5f && size.height >= 0.5f -> CoilSize(
                        if (size.width.isFinite()) Dimension.Pixels(size.width.roundToInt()) else Dimension.Undefined,
                        if (size.height.isFinite()) Dimension.Pixels(size.height.roundToInt()) else Dimension.Undefined,
                    )
                    else -> null
                }
                coilSize?.let { downstream.emit(it) }
            }
            9 -> {
                val constraints = item as Constraints
                // Zero constraints emit nothing. An unbounded axis maps to Undefined rather than
                // to its max value.
                val coilSize = if (constraints.isZero) {
                    null
                } else {
                    CoilSize(
                        if (constraints.hasBoundedWidth) Dimension.Pixels(constraints.maxWidth) else Dimension.Undefined,
                        if (constraints.hasBoundedHeight) Dimension.Pixels(constraints.maxHeight) else Dimension.Undefined,
                    )
                }
                coilSize?.let { downstream.emit(it) }
            }
            10 -> {
                @Suppress("UNCHECKED_CAST")
                val multicasted = item as MulticastedPagingData<Any>
                val parent = multicasted.parent
                // Wraps the shared accumulated flow so that each collection notifies the tracker
                // on start and completion, while keeping the parent's UI and hint receivers.
                downstream.emit(
                    PagingData(
                        flow = multicasted.accumulated.downstreamFlow
                            .onStart { multicasted.tracker?.onStart(PAGED_DATA_FLOW) }
                            .onCompletion { multicasted.tracker?.onComplete(PAGED_DATA_FLOW) },
                        uiReceiver = parent.uiReceiver,
                        hintReceiver = parent.hintReceiver,
                        cachedPageEvent = { multicasted.accumulated.getCachedEvent() }
                    )
                )
            }
            // Pairs with a null second element are dropped rather than emitted.
            11 -> (item as Pair<*, *>).second?.let { downstream.emit(it) }
            12 -> item?.let { downstream.emit(it) }
            13 -> downstream.emit(
                buildMap(capacity = (item as Map<StateVoteID, StateVote?>).size) {
                    with(item) {
                        forEach { (id, vote) ->
                            if (vote is Vote) {
                                put(id, vote.value)
                            }
                        }
                    }
                }.toPersistentMap()
            )
            else -> {
                val size = item as Size
                // Forwards the Size unchanged, skipping unspecified or empty sizes.
                if (size != Size.Unspecified && !size.isEmpty()) {
                    downstream.emit(item)
                }
            }
        }
    }
}
