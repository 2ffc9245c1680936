/*
 * Packs many small callbacks into one (Any?) -> Any? class. The id fixed at construction picks a
 * branch of invoke, and each branch casts captured and arg to the types it expects. A caller must
 * therefore pair each id with matching captured and argument types, or invoke throws
 * ClassCastException. Branches returning Unit act only through side effects on the captured
 * object, while the others return a computed value or a copy. Ids 0 to 28 have their own branches,
 * and any other id falls to the last branch, which updates a HomeViewModel.
 */
package app.dispatch

import android.app.Dialog
import app.home.ui.HomeState
import app.home.ui.HomeViewModel
import stats.DailyUsageStore
import java.io.File
import java.util.Collections
import java.util.Objects
import java.util.concurrent.CancellationException
import kotlin.math.roundToInt

/**
 * One function object shared by many call sites; [id] picks the body and
 * [captured] is the value that body closes over.
 */
class SwitchLambda(val captured: Any?, val id: Int) : (Any?) -> Any? {

    /**
     * Takes the id first and ignores the third argument, forwarding captured and id to the primary
     * constructor in its order.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(id: Int, captured: Any?, unused: Any?) : this(captured, id)

    /**
     * Each branch casts arg itself, so a non-nullable cast such as arg as Float throws on null,
     * while branches 13 and 18 cast to Throwable? and treat null as no cause.
     */
    override fun invoke(arg: Any?): Any? {
        when (id) {
            0 -> {
                (captured as n1.u0_2).invoke()
                return Unit
            }
            1 -> {
                val owner = captured as a1.m3_2
                val offset = arg as a3.b_2
                val converted = owner.c(owner.k, offset.a, owner.j)
                return a3.b_2(converted)
            }
            2 -> {
                val sheet = captured as b2.x5_2
                val delta = arg as Float
                val state = sheet.k.state
                // Reads the current value through state.c.h(), adds the delta and passes the sum
                // to state.b, so repeated calls accumulate; branch 4 repeats this for b2.h7_2.
                state.b(state.c.h() + delta)
                return Unit
            }
            3 -> {
                val holder = captured as g2.x2_2
                val scope = arg as d3.d_2
                val color = (holder.value as b3.u_2).a
                // Skips the call when the held color compares equal to b3.u_2.g under b3.u_2.c;
                // any other color is passed on with fixed arguments.
                if (!b3.u_2.c(color, b3.u_2.g)) {
                    d3.d_2.r(0.0f, 126, color, 0L, scope)
                }
                return Unit
            }
            4 -> {
                val sheet = captured as b2.h7_2
                val delta = arg as Float
                val state = sheet.m.state
                state.b(state.c.h() + delta)
                return Unit
            }
            5 -> {
                val animatable = captured as w0.c_2
                val layer = arg as b3.p0_2
                val progress = (animatable.d() as Number).toFloat()
                val d = b2.w3.d(layer, progress)
                val e = b2.w3.e(layer, progress)
                // Uses d / e except when e is exactly zero, where 1.0 is used so no Infinity or
                // NaN is passed; for example d = 3 and e = 2 give 1.5, while d = 3 and e = 0 give
                // 1.0.
                layer.i(if (e == 0.0f) 1.0f else d / e)
                layer.p(b2.w3.c)
                return Unit
            }
            6 -> {
                val dialog: Dialog = captured as b2.g3_2
                dialog.show()
                // Shows the dialog before wrapping it in b2.a4_2 with tag 0; branches 9, 23 and 24
                // build the same type with tags 1, 3 and 5.
                return b2.a4_2(dialog, 0)
            }
            7 -> {
                val owner = captured as f4.l0
                var entry = arg as f4.e_2
                val item = entry.a as f4.b_2
                // Only items whose b is null are rebuilt with owner: an l_2 is returned at once, a
                // k_2 replaces entry, and any other item, or one whose b is already set, comes
                // back unchanged.
                if (item is f4.l_2 && item.b == null) {
                    return f4.e_2.a(entry, f4.l_2(item.a, owner), 0, 14)
                }
                if (item is f4.k_2 && item.b == null) {
                    entry = f4.e_2.a(entry, f4.k_2(item.a, owner), 0, 14)
                }
                return entry
            }
            8 -> {
                (captured as ba.e_2).l = true
                return Unit
            }
            9 -> {
                return b2.a4_2(captured as b2.a7_2, 1)
            }
            10 -> {
                val navigator = captured as d7.n0_2
                val backStackEntry = arg as d7.i_2
                val args = backStackEntry.h
                val destination = backStackEntry.b
                // Returns null when there is no destination or navigator.c yields null. The same
                // destination instance returns the entry as it is; a different one gets a new
                // entry built through navigator.b().
                if (destination != null) {
                    args.a()
                    val navigated = navigator.c(destination)
                    if (navigated != null) {
                        if (navigated == destination) {
                            return backStackEntry
                        }
                        return navigator.b().b(navigated, navigated.a(args.a()))
                    }
                }
                return null
            }
            11 -> {
                // The identity check keeps a collection that holds itself from recursing into its
                // own toString, printing (this Collection) for that element.
                return if (arg === captured as kotlin.collections.AbstractCollection<*>) "(this Collection)" else arg.toString()
            }
            12 -> {
                val map = captured as kotlin.collections.AbstractMap<*, *>
                val entry = arg as Map.Entry<*, *>
                val builder = StringBuilder()
                val key = entry.key
                // Key and value are each compared by identity with the map, so a self-referencing
                // entry with key k prints k=(this Map) instead of recursing.
                val keyPart = builder.append(if (key === map) "(this Map)" else key.toString()).append('=')
                val value = entry.value
                return keyPart.append(if (value !== map) value.toString() else "(this Map)").toString()
            }
            13 -> {
                val store = captured as e6.e0_2
                val lazyResource = store.j
                val cause = arg as Throwable?
                if (cause != null) {
                    store.h.d(e6.o0_2(cause))
                }
                // Closes the lazy value only if it was already created, so completion does not
                // force initialization just to close it.
                if (lazyResource.isInitialized()) {
                    (lazyResource.value as e6.l0).close()
                }
                return Unit
            }
            14 -> {
                val source = captured as mn.d_2
                return e6.w0_2(source.a, arg as File)
            }
            15 -> {
                val state = captured as g1.m_2
                return state.K(arg as Int, state.e)
            }
            16 -> {
                val pager = captured as g1.u_2
                // The delta is negated here and again on return, so the caller gets the consumed
                // amount in its own sign.
                var delta = -(arg as Float)
                // A delta toward a side where pager.d() or pager.c() is false becomes zero, so
                // nothing is consumed.
                if (delta < 0.0f && !pager.d() || delta > 0.0f && !pager.c()) {
                    delta = 0.0f
                } else {
                    // Field h holds leftover fractional scroll; it is expected within 0.5 on
                    // entry, and d1.a_2.c is called with a message otherwise.
                    if (!(Math.abs(pager.h) <= 0.5f)) {
                        d1.a_2.c("entered drag with non-zero pending scroll")
                    }
                    pager.d = true
                    pager.h += delta
                    // Once the accumulated h passes half a step, it is rounded to whole steps; h =
                    // 1.6 gives 2 steps and h = -0.7 gives -1.
                    if (Math.abs(pager.h) > 0.5f) {
                        val pending = pager.h
                        val steps = Math.round(pending)
                        var next = (pager.f.value as g1.p_2).a(steps, !pager.b)
                        // The new value is kept only if the previous c, when present, can also
                        // shift by the same steps; a null shift discards next, so both move
                        // together or neither does.
                        if (next != null) {
                            val previous = pager.c
                            if (previous != null) {
                                val shifted = previous.a(steps, true)
                                if (shifted != null) {
                                    pager.c = shifted
                                } else {
                                    next = null
                                }
                            }
                        }
                        // Both outcomes pass pending minus the current h to pager.h; only the
                        // success path also stores Unit into v.
                        if (next != null) {
                            pager.f(next, pager.b, true)
                            pager.v.value = Unit
                            pager.h(pending - pager.h, next)
                        } else {
                            pager.k?.k()
                            pager.h(pending - pager.h, pager.g())
                        }
                    }
                    // Whatever could not be consumed is reported back as unused scroll.
                    if (!(Math.abs(pager.h) <= 0.5f)) {
                        // Subtracts the leftover from delta and clears it, so the returned amount
                        // excludes scroll still pending; delta 2.0 with 0.8 left reports 1.2
                        // before the sign flip.
                        delta -= pager.h
                        pager.h = 0.0f
                    }
                }
                return -delta
            }
            17 -> {
                (captured as g2.a0_2).z(arg)
                return Unit
            }
            18 -> {
                val recomposer = captured as g2.y1_2
                val cause = arg as Throwable?
                val cancellation = CancellationException("Recomposer effect job completed")
                cancellation.initCause(cause)
                // The job check and every state change happen under the lock on recomposer.c, so
                // they are seen together.
                synchronized(recomposer.c) {
                    val job = recomposer.d
                    // With a job present, state becomes ShuttingDown, the cancellation goes to
                    // job.d, r is cleared and a callback is registered through job.y; without one,
                    // the cancellation is stored in e and state goes straight to ShutDown.
                    if (job != null) {
                        recomposer.u.value = g2.v1_2.ShuttingDown
                        job.d(cancellation)
                        recomposer.r = null
                        job.y(a1.b_2(24, recomposer, cause))
                    } else {
                        recomposer.e = cancellation
                        recomposer.u.value = g2.v1_2.ShutDown
                    }
                }
                return Unit
            }
            19 -> {
                val holder = captured as t0.h0_2
                // An s2.v_2 argument gets g(4) before holder.a receives it; other values pass as
                // they are.
                if (arg is s2.v_2) {
                    arg.g(4)
                }
                holder.a(arg)
                return Unit
            }
            20 -> {
                return (captured as g7.i_2).e(arg as Int)
            }
            21 -> {
                val pager = captured as h1.u_2
                // Same algorithm as branch 16 for h1.u_2, with the leftover kept in g, and without
                // setting a d flag before accumulating.
                var delta = -(arg as Float)
                if (delta < 0.0f && !pager.d() || delta > 0.0f && !pager.c()) {
                    delta = 0.0f
                } else {
                    if (!(Math.abs(pager.g) <= 0.5f)) {
                        d1.a_2.c("entered drag with non-zero pending scroll")
                    }
                    pager.g += delta
                    if (Math.abs(pager.g) > 0.5f) {
                        val pending = pager.g
                        val steps = pending.roundToInt()
                        var next = (pager.e.value as h1.l_2).a(steps, !pager.b)
                        if (next != null) {
                            val previous = pager.c
                            if (previous != null) {
                                val shifted = previous.a(steps, true)
                                if (shifted != null) {
                                    pager.c = shifted
                                } else {
                                    next = null
                                }
                            }
                        }
                        if (next != null) {
                            pager.f(next, pager.b, true)
                            pager.r.value = Unit
                            pager.h(pending - pager.g, next)
                        } else {
                            pager.j?.k()
                            pager.h(pending - pager.g, pager.g())
                        }
                    }
                    // Whatever could not be consumed is reported back as unused scroll.
                    if (!(Math.abs(pager.g) <= 0.5f)) {
                        delta -= pager.g
                        pager.g = 0.0f
                    }
                }
                return -delta
            }
            22 -> {
                val usageStore = captured as DailyUsageStore
                val prefs = arg as i6.a_2
                val countKey = DailyUsageStore.ACTIVE_COUNT_KEY
                var count = 0L
                // Only Set-valued preferences are examined, so the Long count this branch writes
                // is never rewritten by the loop.
                for (entry in prefs.a().entries) {
                    if (entry.value is Set<*>) {
                        val key = entry.key as i6.c_2
                        val value = entry.value as Set<*>
                        val today = usageStore.dateKey(System.currentTimeMillis())
                        // Keep only today's marker; entries without it are dropped.
                        if (value.contains(today)) {
                            // Builds a one-element unmodifiable set holding today; requireNonNull
                            // throws if dateKey returns null.
                            val set = HashSet<Any>(1)
                            val element: Any = Objects.requireNonNull(today)
                            if (!set.add(element)) {
                                throw IllegalArgumentException("duplicate element: $element")
                            }
                            prefs.e(key, Collections.unmodifiableSet(set))
                            // Counts sets that still held today; three sets, two containing today,
                            // end with two rewritten, one removed and a count of 2.
                            count += 1L
                            continue
                        }
                        prefs.d(key)
                    }
                }
                // A zero count removes the count key instead of storing 0.
                if (count == 0L) {
                    prefs.d(countKey)
                } else {
                    prefs.e(countKey, count)
                }
                return null
            }
            23 -> {
                return b2.a4_2(captured as i1.e0_2, 3)
            }
            24 -> {
                return b2.a4_2(captured as i1.p0_2, 5)
            }
            25 -> {
                val registry = captured as r2.d_2?
                return if (registry != null) registry.a(arg) else true
            }
            26 -> {
                val item = arg as j.n_2
                // Matches item.a against captured with equals, not identity.
                return item.a == captured
            }
            27 -> {
                val owner = captured as j1.f0_2
                val delta = arg as Float
                val pagerState = owner.b
                // Divides the delta by o() and rounds to whole pages, using 0 when o() is 0; delta
                // 250 with o() 100 gives 2.5, which rounds to 3.
                val pages = (if (pagerState.o() != 0) delta / pagerState.o() else 0.0f).roundToInt()
                val target = pagerState.k((pagerState.d.d as g2.f1_2).h() + pages)
                pagerState.s.i(target)
                return Unit
            }
            28 -> {
                val resolver = captured as j4.m_2
                val request = arg as j4.b0_2
                // Rebuilds the request with its first field set to null and the other four kept,
                // then returns the value of the resolved result.
                return resolver.a(j4.b0_2(null, request.b, request.c, request.d, request.e)).value
            }
            else -> {
                // Any id outside 0 to 28 lands here, so a mismatched id shows up as a
                // HomeViewModel cast failure.
                val viewModel = captured as HomeViewModel
                val enabled = arg as Boolean
                val uiState = viewModel.uiState
                // Replaces the state with a copy whose isEnabled is the argument, leaving the
                // other HomeState fields unchanged.
                uiState.value = (uiState.value as HomeState).copy(isEnabled = enabled)
                return Unit
            }
        }
    }
}
