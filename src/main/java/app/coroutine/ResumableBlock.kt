/*
 * Runs one of many unrelated suspend bodies, chosen by the integer kind fixed at construction,
 * behind a single suspend (Any?) -> Any? function type. Each constructor decides which of the
 * three slots receive its arguments. invoke then casts those slots, and the call argument, to the
 * types its branch expects, so a mismatched slot or argument throws ClassCastException. Kinds 18
 * and 27 each build a nested instance of kinds 17 and 26, and their slot placement must match what
 * those branches read. Most branches return Unit, but kinds 16, 24, 26 and 27 return what their
 * final call produces.
 */
package app.coroutine

import app.dispatch.a4_2
import android.net.Uri
import android.view.InputEvent
import androidx.lifecycle.Lifecycle
import androidx.work.CoroutineWorker
import app.dispatch.u2_2
import app.dispatch.x2_2
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import app.util.ae_2
import app.util.ed_2

/**
 * Suspend block whose work is picked by [kind]. The three values are captured when the
 * block is built; [count] is only read by kind 4.
 */
class ResumableBlock private constructor(
    private val kind: Int,
    private val count: Int,
    first: Any?,
    second: Any?,
    third: Any?
) : suspend (Any?) -> Any? {
    /**
     * The slots are mutable and are read only when invoke runs, so a value assigned after
     * construction but before a call is the one that branch uses.
     */
    var firstArg: Any? = first

    var secondArg: Any? = second

    var thirdArg: Any? = third

    /**
     * Kind 4 is the only kind that gets a nonzero count, because every other constructor passes 0
     * and the primary constructor is private.
     */
    constructor(count: Int, state: q.e0_2, callback: Function1<*, *>, request: p.i_2) :
        this(4, count, state, callback, request)

    /**
     * Puts the lifecycle in secondArg and the flow in thirdArg, which is where branch 6 reads
     * them, and leaves firstArg null.
     */
    constructor(lifecycle: Lifecycle, flow: Flow<*>) : this(6, 0, null, lifecycle, flow)

    /**
     * Branch 18 uses this overload to build its inner kind-17 block, which puts the owner in
     * secondArg and the block in thirdArg.
     */
    constructor(owner: b9.j_2, block: Function2<*, *, *>) : this(17, 0, null, owner, block)

    constructor(owner: b9.j_2, target: y0.g1_2, block: Function2<*, *, *>) :
        this(18, 0, owner, target, block)

    constructor(deferred: hn.q_2, block: Function2<*, *, *>) : this(15, 0, null, deferred, block)

    /**
     * The generic overloads fill the slots from the end. A single value goes to thirdArg, and two
     * values go to secondArg and thirdArg, with firstArg left null.
     */
    constructor(value: Any?, kind: Int) : this(kind, 0, null, null, value)

    constructor(first: Any?, second: Any?, kind: Int) : this(kind, 0, null, first, second)

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) : this(kind, 0, first, second, third)

    /**
     * Only secondArg is set, since branch 10 reads the channel alone.
     */
    constructor(channel: jn.e_2) : this(10, 0, null, channel, null)

    constructor(channel: jn.e_2, block: Function2<*, *, *>) : this(0, 0, null, channel, block)

    constructor(state: vn.j0_2, block: Function2<*, *, *>) : this(11, 0, null, state, block)

    /**
     * Dispatches on kind. Any kind without its own branch, such as 28, falls through to the final
     * else, which casts firstArg, secondArg and thirdArg as zg.b_2, i6.c_2 and Long?.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = value as CoroutineScope
                (thirdArg as suspend (Any?) -> Any?).invoke(k7.x1_2(scope, secondArg as jn.e_2))
                Unit
            }
            1 -> {
                val lock = (secondArg as a1.a_2).a as ba.a_2
                val job = (value as CoroutineScope).coroutineContext[Job]
                    ?: throw IllegalStateException("Internal error. coroutineScope should've created a job.")
                // If o(job) returns false, the block is skipped and Unit is returned. Otherwise
                // k(job) runs in finally, even when the block throws.
                if (!lock.o(job)) return Unit
                try {
                    (thirdArg as suspend () -> Any?).invoke()
                } finally {
                    lock.k(job)
                }
                Unit
            }
            2 -> {
                val scope = value as CoroutineScope
                val collector = secondArg as FlowCollector<Any?>
                collector.emitAll((thirdArg as ln.e_2).i(scope))
                Unit
            }
            3 -> {
                (firstArg as o7.a_2).a.e(secondArg as Uri, thirdArg as InputEvent)
                Unit
            }
            4 -> {
                // With count 0, or when f is already true, the callback is not called. An image of
                // null is passed through as null rather than being converted.
                if (count > 0 && !(firstArg as q.e0_2).f) {
                    val image = (thirdArg as p.i_2).c
                    (secondArg as (Any?) -> Any?).invoke(
                        q.c_2(if (image != null) b3.e0_2.j(image) else null, count)
                    )
                }
                Unit
            }
            5 -> {
                val owner = secondArg as t1.j_2
                try {
                    // r and s are optional, and s runs in finally so it runs even when r or the a
                    // call throws.
                    owner.r?.invoke()
                    (thirdArg as u1.e_2).a(owner)
                } finally {
                    owner.s?.invoke()
                }
                Unit
            }
            6 -> {
                val scope = value as g2.p1_2
                val lifecycle = secondArg as Lifecycle
                val collect = u2_2(thirdArg as Flow<*>, scope, null, 2)
                // A lifecycle already in DESTROYED skips the collection entirely, so nothing is
                // launched for it.
                if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
                    coroutineScope(a1.u_2(lifecycle, collect, null))
                }
                Unit
            }
            7 -> {
                val connection = value as u7.g0_2
                // Returns at once when b() reports true, before taking either lock.
                if (connection.b()) return Unit
                val tracker = thirdArg as u7.q0_2
                val states = tracker.h
                val syncLock = states.e
                // syncLock is held for the whole update, while stateLock guards only the diff.
                // stateLock is released before connection.a runs, so that call never holds it.
                syncLock.lock()
                try {
                    states.f = true
                    val stateLock = states.a
                    stateLock.lock()
                    // Only tables whose observed flag flipped need an ADD or REMOVE.
                    val ops = try {
                        // d is cleared before diffing, so a second call without d set again yields
                        // null and issues no operations.
                        if (states.d) {
                            states.d = false
                            var changed = false
                            // Example: with b = [2, 0] and c = [false, true], the result is [ADD,
                            // REMOVE] and c becomes [true, false]. With c = [true, false] and the
                            // same b, every entry is NO_OP and changed stays false, so null is
                            // returned.
                            val computed = Array(states.b.size) { i ->
                                val observed = states.b[i] > 0L
                                val flags = states.c
                                if (observed != flags[i]) {
                                    flags[i] = observed
                                    changed = true
                                    if (observed) u7.k_2.ADD else u7.k_2.REMOVE
                                } else {
                                    u7.k_2.NO_OP
                                }
                            }
                            if (changed) computed else null
                        } else {
                            null
                        }
                    } finally {
                        stateLock.unlock()
                    }
                    try {
                        if (ops != null && ops.isNotEmpty()) {
                            connection.a(u7.f0_2.IMMEDIATE, u7.p0_2(ops, tracker, connection, null))
                        }
                    } finally {
                        // f is reset in finally so it does not stay true if connection.a throws.
                        states.f = false
                    }
                } finally {
                    syncLock.unlock()
                }
                Unit
            }
            8 -> {
                val future = secondArg as u8.i_2
                // getForegroundInfo suspends, and its result is handed to j on the future's a
                // field.
                future.a.j((thirdArg as CoroutineWorker).getForegroundInfo())
                Unit
            }
            9 -> {
                val source = secondArg as w0.q1_2
                val scope = value as g2.p1_2
                g2.k_2.D(d4.b_2(source, 14)).collect(b2.u1_2(scope, source, thirdArg as g2.y0_2, 9))
                Unit
            }
            10 -> {
                (secondArg as jn.e_2).consumeEach {
                    // The flag is cleared for each element received, and consumeEach keeps
                    // receiving until the channel closes.
                    v3.n1_2.b.set(false)
                    val changed = synchronized(s2.m_2.c) {
                        s2.m_2.j.h?.h() == true
                    }
                    // a() is called after the synchronized block ends, so it never runs while
                    // s2.m_2.c is held.
                    if (changed) {
                        s2.m_2.a()
                    }
                }
                Unit
            }
            11 -> {
                val active = (secondArg as vn.j0_2).g
                val dragScope = value as xn.d_2
                try {
                    // active is set inside try, so it is reset in finally even if the block
                    // throws.
                    active.value = true
                    (thirdArg as suspend (xn.d_2) -> Any?).invoke(dragScope)
                } finally {
                    active.value = false
                }
                Unit
            }
            12 -> {
                val sheet = (secondArg as vn.k1_2).q
                val centroid = thirdArg as yn.d_2
                val target = sheet.i()
                // When the target's a flag is false, anchor is null and the branch does nothing.
                val anchor = if (!(target as xn.s_2).a) null else target
                val fraction = sheet.b.value as Float?
                if (anchor != null && fraction != null) {
                    // Example: a fraction of 0.97 takes the p call, while 0.5 takes the s call
                    // with the current offset and the centroid.
                    if (fraction >= 0.95f) {
                        sheet.p(w0.d_2.p(0.0f, 400.0f, null, 5))
                    } else {
                        val offset = sheet.m().a.a
                        sheet.s(offset, vn.m0_2(centroid), w0.d_2.p(0.0f, 400.0f, null, 5), true)
                    }
                }
                Unit
            }
            13 -> {
                val holder = thirdArg as w0.x0_2
                ((w0.t1_2.b as Lazy<*>).value as s2.s_2).c(holder, w0.t1_2.a, holder.h)
                // Under k, e takes c's current value and any stored continuation j is resumed with
                // that value. j is then cleared so the same continuation is resumed at most once.
                holder.k.withLock {
                    holder.e = holder.c.value
                    holder.j?.resumeWith(Result.success(holder.c.value))
                    holder.j = null
                }
                Unit
            }
            14 -> {
                (secondArg as Ref.ObjectRef<Any?>).element = (thirdArg as w7.p_2).a()
                Unit
            }
            15 -> {
                val scope = value as CoroutineScope
                val deferred = secondArg as hn.q_2
                val block = thirdArg as suspend (CoroutineScope) -> Any?
                val outcome = runCatching { block(scope) }
                val error = outcome.exceptionOrNull()
                if (error == null) {
                    deferred.N(outcome.getOrNull())
                } else {
                    deferred.c0(error)
                }
                Unit
            }
            16 -> {
                val request = thirdArg as la.g_2
                val loader = secondArg as x9.r_2
                val scope = value as CoroutineScope
                // Unlike most branches, this one returns the awaited value rather than Unit.
                scope.async(
                    loader.a.c.value as CoroutineContext,
                    block = x9.p_2(loader, request, null, 0)
                ).await()
            }
            17 -> {
                val dragging = (secondArg as b9.j_2).d as g2.i1_2
                val dragScope = value as xn.d_2
                // dragging is set before the try. If setting it throws, the finally reset is not
                // reached.
                dragging.value = true
                try {
                    (thirdArg as suspend (xn.d_2) -> Any?).invoke(dragScope)
                } finally {
                    dragging.value = false
                }
                Unit
            }
            18 -> {
                val owner = firstArg as b9.j_2
                val controller = owner.c as y0.j1_2
                val dragScope = owner.b as xn.d_2
                val target = secondArg as y0.g1_2
                // The inner block is kind 17, built with owner and thirdArg, and matches the
                // secondArg and thirdArg that branch 17 casts.
                val inner = ResumableBlock(owner, thirdArg as Function2<*, *, *>)
                coroutineScope(y0.i1_2(target, controller, inner, dragScope, null))
                Unit
            }
            19 -> {
                val gestures = thirdArg as xn.g0_2
                (value as CoroutineScope).launch(
                    start = CoroutineStart.UNDISPATCHED,
                    block = xn.e0_2(gestures, null)
                )
                val pointerScope = secondArg as o3.z
                val handler0 = xn.f0_2(gestures, 0)
                // handler0 is always built, while handlers 1 to 4 exist only when r, s or t is
                // non-null or w is true, and are otherwise passed as null.
                val handler1 = if (gestures.r != null) xn.f0_2(gestures, 1) else null
                val handler2 = if (gestures.s != null) xn.f0_2(gestures, 2) else null
                val handler3 = if (gestures.t != null) xn.f0_2(gestures, 3) else null
                val handler4 = if (gestures.w) xn.f0_2(gestures, 4) else null
                a4_2.e(
                    pointerScope,
                    xn.d0_2(handler1, handler2, handler3, handler4, handler0, pointerScope, null)
                )
                Unit
            }
            20 -> {
                val gestures = thirdArg as xn.o0_2
                val scope = value as CoroutineScope
                scope.launch(start = CoroutineStart.UNDISPATCHED, block = xn.m0_2(gestures, null))
                a4_2.e(secondArg as o3.z, a1.j1_2(gestures, scope, null, 4))
                Unit
            }
            // thirdArg may be null, in which case c() is skipped after a runs.
            21 -> {
                (firstArg as c1.i_2).a(secondArg as c1.j_2)
                (thirdArg as hn.n0_2?)?.c()
                Unit
            }
            22 -> {
                (firstArg as c1.i_2).a(secondArg as c1.h_2)
                (thirdArg as hn.n0_2?)?.c()
                Unit
            }
            23 -> {
                val scope = value as CoroutineScope
                // Collection suspends this branch until the flow ends.
                g2.k_2.D(c2.b1_2(secondArg as x2_2, 4)).collect(a2.h_2(13, thirdArg as w0.c_2, scope))
                Unit
            }
            // Returns the result of a directly, using the DEFERRED mode, unlike kind 7's
            // IMMEDIATE.
            24 -> (value as u7.g0_2).a(
                u7.f0_2.DEFERRED,
                y7.b_2(secondArg as y7.e_2, thirdArg as k7.p1_2, null, 0)
            )
            25 -> {
                val painter = secondArg as y9.h_2
                val input = thirdArg as y9.b_2
                val handler = painter.p
                // The boolean passed to j is true when handler p is present and false when the
                // loader is called directly.
                val state: y9.g_2 = if (handler != null) {
                    val request = y9.h_2.j(painter, input.b, true)
                    handler.a(input.a, request) as y9.g_2
                } else {
                    val request = y9.h_2.j(painter, input.b, false)
                    val result = (input.a as x9.r_2).b(request) as la.j_2
                    // Only la.p_2 and la.c_2 results are accepted. Any other result type throws,
                    // and k is then not reached.
                    when (result) {
                        is la.p_2 -> y9.f(ed_2.a(result.a, result.b.a, painter.o), result)
                        is la.c_2 -> y9.d_2(result.a?.let { ed_2.a(it, result.b.a, painter.o) }, result)
                        else -> throw a4.e_2(3, 0.toByte())
                    }
                }
                y9.h_2.k(painter, state)
                Unit
            }
            26 -> (value as u7.g0_2).d(secondArg as String, d.a_2(thirdArg as u7.a0_2, 1))
            // The inner block uses the two-value generic overload, so the string lands in
            // secondArg and the a0_2 in thirdArg, which is exactly where branch 26 reads them.
            27 -> (firstArg as u7.w_2).s(
                true,
                ResumableBlock(secondArg as String, thirdArg as u7.a0_2, 26)
            )
            else -> ae_2.a(
                (firstArg as zg.b_2).c,
                e7.n_2(secondArg as i6.c_2, thirdArg as Long?, null, 9)
            )
        }
    }
}
