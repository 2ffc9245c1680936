/*
 * Runs one of several suspend actions picked by an integer kind fixed at construction, with the
 * same fields reused per kind. The GestureNode constructor sets kind 0 and the Flow constructor
 * sets kind 3. The general constructor takes any kind and uses scope as the owning model. Kinds 1
 * and 2 run a RepositoryTask on Dispatchers.IO for a home or detail model. Kind 3 collects the
 * flow into the receiver.
 */
package app.dispatch

import app.detail.DetailModel
import app.home.HomeModel
import app.home.RepositoryTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class CollectJob : suspend (Any?) -> Unit {

    /**
     * Selects the branch in invoke: 0, 1, 2 and 3 are handled explicitly and any other value falls
     * to the else branch.
     */
    val kind: Int
    val source: Any?
    val durationMillis: Long
    val scope: Any?

    constructor(source: GestureNode, durationMillis: Long) {
        kind = 0
        this.source = source
        this.durationMillis = durationMillis
        scope = null
    }

    /**
     * The only constructor that sets scope, so kinds 1, 2 and the else branch must be built
     * through it.
     */
    constructor(scope: Any?, durationMillis: Long, source: Any?, kind: Int) {
        this.kind = kind
        this.scope = scope
        this.durationMillis = durationMillis
        this.source = source
    }

    constructor(source: Flow<*>, durationMillis: Long) {
        kind = 3
        this.source = source
        this.durationMillis = durationMillis
        scope = null
    }

    override suspend fun invoke(receiver: Any?) {
        when (kind) {
            0 -> {
                val onPress = (source as GestureNode).onPress
                // Here the receiver must be a CoroutineScope, or the cast throws.
                onPress.invoke(receiver as CoroutineScope, a3.b_2(durationMillis))
            }
            1 -> {
                val repository = (scope as HomeModel).repository
                val id = source as String
                // The last argument, 0, distinguishes this task from the detail-model one, which
                // passes 1 with the same other arguments.
                withContext(Dispatchers.IO, RepositoryTask(repository, durationMillis, id, null, 0))
            }
            2 -> {
                val repository = (scope as DetailModel).repository
                val activityId = source as String
                withContext(Dispatchers.IO, RepositoryTask(repository, durationMillis, activityId, null, 1))
            }
            3 -> {
                val flow = source as Flow<Any?>
                // The receiver must be a FlowCollector; each value of source is passed to it
                // through the wrapper.
                flow.collect(tn.p_2(receiver as FlowCollector<Any?>, durationMillis))
            }
            else -> {
                val position = source as v0.b1_2
                val anchors = scope as v0.z0_2
                val result = w0.c_2.c(anchors.a, t4.l_2(durationMillis), position.o)
                val endReason = (result as w0.h_2).b
                val boundReached = w0.g_2.BoundReached
            }
        }
    }
}
