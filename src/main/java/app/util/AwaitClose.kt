/*
 * Suspends the producer's own coroutine until the continuation handed to g0 is resumed or the
 * coroutine is cancelled, then runs block. A cancellation leaves as a CancellationException after
 * block has run.
 */
package app.util

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.coroutineContext

suspend fun awaitCancel(
    producer: jn.t_2<*>,
    block: () -> Unit
) {
    // Throws IllegalStateException unless called from the producer's own coroutine context.
    check(coroutineContext[hn.d1_2.a] === producer) {
        "awaitClose() can only be invoked from the producer context"
    }
    try {
        suspendCancellableCoroutine<Unit> { continuation ->
            (producer as jn.s_2<*>).g0(jn.r_2(continuation, 0))
        }
    } finally {
        // Runs on resumption and on cancellation alike.
        block()
    }
}
