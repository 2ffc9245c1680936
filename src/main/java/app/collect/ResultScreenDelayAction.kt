/*
 * Builds single-argument suspend functions whose behavior is chosen by kind. Kinds 0 and 1 read a
 * PersistentStore and tag the result with a version. That version comes from the store's counter
 * when the Boolean argument says the lock is held, and from the constructor's count otherwise. The
 * constructor that takes a callback fixes kind 2, which waits 2500 ms and then invokes the
 * callback with DelayedResultAction.
 */
package app.collect

import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.ResultScreenState
import app.result.DelayedResultAction
import app.result.ResultUiState
import kotlinx.coroutines.delay

// Kinds 0 and 1 take a Boolean (whether the lock is held) and read from the store;
// kind 2 ignores its argument and fires the action after a delay.
class ResultScreenDelayAction private constructor(
    private val kind: Int,
    private val target: Any?,
    private val count: Int,
    private val suppressed: Boolean,
    private val uiState: ResultUiState?,
) : suspend (Any?) -> Any? {

    /**
     * Here uiState stays null and suppressed false; kinds 0 and 1 use only the store, the count
     * and the argument.
     */
    constructor(store: PersistentStore, count: Int, kind: Int) : this(kind, store, count, false, null)

    constructor(
        suppressed: Boolean,
        uiState: ResultUiState,
        count: Int,
        onAction: (DelayedResultAction) -> Unit,
    ) : this(2, onAction, count, suppressed, uiState)

    override suspend fun invoke(argument: Any?): Any? = when (kind) {
        0 -> {
            val store = target as PersistentStore
            val locked = argument as Boolean
            val state = try {
                store.readOrRecover(locked)
            } catch (e: Throwable) {
                // the shared version is only read while the lock is held
                ReadFailure(e, if (locked) store.versionCounter().current() else count)
            }
            // The lock flag travels back with either the read state or the ReadFailure.
            Pair(state, locked)
        }
        1 -> {
            val store = target as PersistentStore
            val locked = argument as Boolean
            val data = store.readData()
            val version = if (locked) store.versionCounter().current() else count
            // Null data hashes to 0; for example, unlocked with count 3 gives version 3.
            StoreData(data, data?.hashCode() ?: 0, version)
        }
        else -> {
            @Suppress("UNCHECKED_CAST")
            val onAction = target as (DelayedResultAction) -> Unit
            // For example, count 1 returns Unit at once without waiting, and cancellation during
            // the delay prevents onAction.
            if (!suppressed && uiState!!.screenState is ResultScreenState.Success && count >= 2) {
                delay(2500L)
                onAction(DelayedResultAction)
            }
            Unit
        }
    }
}
