/*
 * Runs many small coroutine bodies from one class that acts as both a suspend-lambda factory and
 * the state machine for those bodies. A caller invokes an instance with a receiver value and a
 * continuation. invoke casts the receiver to the type the selected case expects, calls create to
 * build a fresh instance carrying the same inputs, and runs invokeSuspend on that copy.
 * invokeSuspend first switches on caseIndex and then on label, so a body can return the suspension
 * marker and later continue at the matching step. The captured and argument fields carry inputs
 * from create into invokeSuspend. Several bodies also store a value in captured that they must
 * read back after a suspension.
 */
package app.dispatch

import android.graphics.drawable.Drawable
import app.render.a7_2
import com.google.android.gms.internal.ads.tf0
import java.util.concurrent.atomic.AtomicInteger
import app.util.ld_2
import app.util.yb_2

/**
 * Several suspend lambdas merged into one class: [caseIndex] selects the body that
 * [create], [invoke] and [invokeSuspend] run, [label] holds the resume point.
 */
class SuspendLambdaDispatch : im.j_2, rm.e_2 {
    /**
     * Zero means the body has not started. A body sets label just before a call that may suspend,
     * so a later resume continues after that call. Any label a case does not expect makes it throw
     * IllegalStateException.
     */
    @JvmField
    var label: Int = 0

    /**
     * Fixed at construction. Values 0 to 28 select their own branches. Any other value falls to
     * the last branch, which create rebuilds with index 29.
     */
    @JvmField
    val caseIndex: Int

    /**
     * Starts as a constructor value or as the receiver that create assigns. Some bodies overwrite
     * it before suspending, for example case 1 with its launched job and case 16 with its flag
     * holder, so that the resume branch can read it back.
     */
    @JvmField
    var captured: Any? = null

    /**
     * Second input, cast to a case-specific type in both create and invokeSuspend. If it does not
     * match caseIndex, the cast throws ClassCastException.
     */
    @JvmField
    val argument: Any?

    constructor(owner: r_2, target: u_2, completion: gm.c_2?) : super(2, completion) {
        // This constructor always selects case 0. It stores owner as captured and target as
        // argument.
        caseIndex = 0
        val priority = y0.g1_2.Default
        captured = owner
        argument = target
    }

    /**
     * captured stays null here. Callers that need the receiver, such as create, assign captured
     * right after constructing.
     */
    constructor(argument: Any?, completion: gm.c_2?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        this.argument = argument
    }

    /**
     * General form: both inputs are stored unchanged and caseIndex selects the body.
     */
    constructor(captured: Any?, argument: Any?, completion: gm.c_2?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        this.captured = captured
        this.argument = argument
    }

    /**
     * Always selects case 19. The block is stored as im.j_2, and invokeSuspend casts it back to
     * rm.e_2 before invoking it.
     */
    constructor(block: rm.e_2, state: e6.e_2, completion: gm.c_2?) : super(2, completion) {
        caseIndex = 19
        captured = block as im.j_2
        argument = state
    }

    /**
     * Returns a new instance with the same caseIndex and argument, so every run has its own label
     * and captured state. For cases 1, 2, 6, 8, 17, 20, 22, 25, 27 and the fallback, the receiver
     * value becomes captured. Cases 16 and 21 keep neither the receiver nor captured. The
     * remaining cases copy this instance's captured value and ignore the receiver.
     */
    override fun create(value: Any?, completion: gm.c_2): gm.c_2 {
        val arg = argument
        when (caseIndex) {
            0 -> {
                val owner = captured as r_2
                val priority = y0.g1_2.Default
                // Goes through the case 0 constructor, which stores the owner and target in the
                // same fields again.
                return SuspendLambdaDispatch(owner, arg as u_2, completion)
            }
            1 -> {
                // The receiver is assigned after construction because this constructor form has no
                // slot for it.
                val lambda = SuspendLambdaDispatch(arg as jn.i_2, completion, 1)
                lambda.captured = value
                return lambda
            }
            2 -> {
                val lambda = SuspendLambdaDispatch(arg as h2_2, completion, 2)
                lambda.captured = value
                return lambda
            }
            3 -> return SuspendLambdaDispatch(captured as m3_2, arg as rm.e_2, completion, 3)
            4 -> return SuspendLambdaDispatch(captured as f0_2, arg as f3_2, completion, 4)
            5 -> return SuspendLambdaDispatch(captured as hn.e1_2, arg as l2_2, completion, 5)
            6 -> {
                val lambda = SuspendLambdaDispatch(arg as a2.a_2, completion, 6)
                lambda.captured = value
                return lambda
            }
            7 -> return SuspendLambdaDispatch(captured as a2.j_2, arg as w0.j_2, completion, 7)
            8 -> {
                val lambda = SuspendLambdaDispatch(arg as rm.e_2, completion, 8)
                lambda.captured = value
                return lambda
            }
            9 -> return SuspendLambdaDispatch(captured as b2.y1_2, arg as b2.v1_2, completion, 9)
            10 -> return SuspendLambdaDispatch(captured as b2.y1_2, arg as c1.h_2, completion, 10)
            11 -> return SuspendLambdaDispatch(captured as b4.c_2, arg as Runnable, completion, 11)
            12 -> return SuspendLambdaDispatch(captured as u7.w_2, arg as rm.c_2, completion, 12)
            13 -> return SuspendLambdaDispatch(captured as c1.i_2, arg as g2.y0_2, completion, 13)
            14 -> return SuspendLambdaDispatch(captured as z2.v_2, arg as a7_2, completion, 14)
            15 -> return SuspendLambdaDispatch(captured as tf0, arg as String, completion, 15)
            // Only the argument is carried over, so the new instance starts with captured set to
            // null.
            16 -> return SuspendLambdaDispatch(arg as d0.j_2, completion, 16)
            17 -> {
                val lambda = SuspendLambdaDispatch(arg as List<*>, completion, 17)
                lambda.captured = value
                return lambda
            }
            18 -> return SuspendLambdaDispatch(captured as e6.e0_2, arg as e6.q0_2, completion, 18)
            // Uses the dedicated constructor, which sets caseIndex to 19 itself.
            19 -> return SuspendLambdaDispatch((captured as im.j_2) as rm.e_2, arg as e6.e_2, completion)
            20 -> {
                val lambda = SuspendLambdaDispatch(arg as e6.e0_2, completion, 20)
                lambda.captured = value
                return lambda
            }
            // Like case 16, case 21 copies only the argument. Its body fills captured itself while
            // it runs.
            21 -> return SuspendLambdaDispatch(arg as b9.j_2, completion, 21)
            22 -> {
                val lambda = SuspendLambdaDispatch(arg as ha.o_2, completion, 22)
                lambda.captured = value
                return lambda
            }
            23 -> return SuspendLambdaDispatch(captured as o3.z, arg as j1.b_2, completion, 23)
            24 -> return SuspendLambdaDispatch(captured as j4.e_2, arg as k4.b_2, completion, 24)
            25 -> {
                val lambda = SuspendLambdaDispatch(arg as j9.i_2, completion, 25)
                lambda.captured = value
                return lambda
            }
            26 -> return SuspendLambdaDispatch(captured as k1.h_2, arg as l_2, completion, 26)
            27 -> {
                val lambda = SuspendLambdaDispatch(arg as ab.i_2, completion, 27)
                lambda.captured = value
                return lambda
            }
            28 -> return SuspendLambdaDispatch(captured as kn.h_2, arg as ab.i_2, completion, 28)
            else -> {
                // Any index outside 0..28 becomes 29 here, so the first create call normalises it.
                val lambda = SuspendLambdaDispatch(arg as k7.i0_2, completion, 29)
                lambda.captured = value
                return lambda
            }
        }
    }

    /**
     * The receiver is cast even for cases whose create ignores it, so a caller must still pass the
     * right type. The when branches are checked in order, so the five listed cases win over the
     * 0..28 range. For example, index 17 casts to e6.m_2, index 3 casts to hn.y_2, and index 29
     * falls to the else branch and casts to k7.x1_2.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        val created = when (caseIndex) {
            17 -> create(value as e6.m_2, completion as gm.c_2)
            20 -> create(value as e6.q0_2, completion as gm.c_2)
            22 -> create(value as ha.r_2, completion as gm.c_2)
            25 -> create(value as s9.h_2, completion as gm.c_2)
            27 -> create(value as kn.i_2, completion as gm.c_2)
            in 0..28 -> create(value as hn.y_2, completion as gm.c_2)
            else -> create(value as k7.x1_2, completion as gm.c_2)
        }
        // Starts the fresh copy with cm.g0_2.a as its first result. The return value is either the
        // body's own result or the suspension marker.
        return (created as SuspendLambdaDispatch).invokeSuspend(cm.g0_2.a)
    }

    /**
     * Every branch passes result to sd.x0_2.c before using it. Label 0 runs the body from the top.
     * A known nonzero label means result is the outcome of the call made just before that label
     * was set.
     */
    public override fun invokeSuspend(result: Any?): Any? {
        val unit: Any = cm.g0_2.a
        // Suspending calls are compared with this marker by identity (===). Returning it hands
        // control back until the body is resumed.
        val suspended = hm.a_2.COROUTINE_SUSPENDED
        val arg = argument
        when (caseIndex) {
            0 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    sd.x0_2.c(result)
                } else {
                    // Builds a y0.i1_2 from the UserInput priority, the owner's c and b fields,
                    // and the target, then passes it to hn.a0_2.k.
                    sd.x0_2.c(result)
                    val owner = captured as r_2
                    val mutex = owner.c
                    val node = owner.b
                    val priority = y0.g1_2.UserInput
                    val target = arg as u_2
                    // label is set before the call so that, if it suspends, the resume enters the
                    // label 1 branch, which only checks result and returns unit.
                    label = 1
                    if (hn.a0_2.k(y0.i1_2(priority, mutex, target, node, null), this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            1 -> {
                val state = label
                val job: hn.e1_2
                var received: Any? = null
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // On resume, the job was saved in captured before suspending, because the
                    // receiver is no longer needed.
                    job = captured as hn.e1_2
                    try {
                        sd.x0_2.c(result)
                        received = result
                    } catch (e: Throwable) {
                        // job.d(null) runs on every way out of this case: normal return, cast
                        // failure, or exception.
                        job.d(null)
                        throw e
                    }
                } else {
                    sd.x0_2.c(result)
                    // Launches a job in the receiver scope with hn.a0_2.y before waiting on the
                    // channel.
                    job = hn.a0_2.y(captured as hn.y_2, null, null, a2_2(2, null, 0), 3)
                    try {
                        val channel: jn.v_2 = arg as jn.i_2
                        // Overwrites the receiver with the job so that the label 1 branch can find
                        // it after the receive suspends.
                        captured = job
                        label = 1
                        received = channel.a(this)
                        if (received === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        job.d(null)
                        throw e
                    }
                }
                var event: Any? = null
                try {
                    // The cast to z1 sits inside try, so a wrong element type still calls
                    // job.d(null) before the exception propagates.
                    event = received as z1
                } catch (e: Throwable) {
                    job.d(null)
                    throw e
                }
                job.d(null)
                // Returns the received element rather than unit.
                return event
            }
            2 -> {
                // Loops while hn.a0_2.v on the scope's context is true. Each pass receives an
                // event (label 1) and then hands it to h2_2.a (label 2). handler.g is set to null
                // whether the loop ends normally or by an exception.
                val handler = arg as h2_2
                val state = label
                val scope: hn.y_2
                var received: Any? = null
                // true when resumed with a freshly received event that still has to be handled
                var resumedWithEvent = false
                if (state != 0) {
                    if (state != 1 && state != 2) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    scope = captured as hn.y_2
                    try {
                        sd.x0_2.c(result)
                    } catch (e: Throwable) {
                        handler.g = null
                        throw e
                    }
                    // A resume at label 2 means h2_2.a finished. resumedWithEvent stays false, so
                    // the loop goes back to checking the context and receiving again.
                    if (state == 1) {
                        received = result
                        resumedWithEvent = true
                    }
                } else {
                    sd.x0_2.c(result)
                    scope = captured as hn.y_2
                }
                try {
                    while (true) {
                        if (!resumedWithEvent) {
                            // When this check fails the loop exits and falls through to clearing
                            // handler.g.
                            if (!hn.a0_2.v(scope.coroutineContext)) {
                                break
                            }
                            val channel = handler.f as jn.e_2
                            // captured is reset to the scope before each suspension because the
                            // resume branch reads the scope from captured.
                            captured = scope
                            label = 1
                            received = channel.a(this)
                            if (received === suspended) {
                                return suspended
                            }
                        }
                        // Cleared here so only the first pass after a label 1 resume skips the
                        // receive.
                        resumedWithEvent = false
                        val event = received as z1
                        // The two values are read again from handler.e on every pass, using w1_2.a
                        // and w1_2.b.
                        val first = (handler.e as t4.c_2).X(w1_2.a)
                        val second = (handler.e as t4.c_2).X(w1_2.b)
                        val logic = handler.b as m3_2
                        captured = scope
                        label = 2
                        if (h2_2.a(handler, logic, event, first, second, this) === suspended) {
                            return suspended
                        }
                    }
                } catch (e: Throwable) {
                    handler.g = null
                    throw e
                }
                handler.g = null
                return unit
            }
            3 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    sd.x0_2.c(result)
                } else {
                    // Calls f on the captured logic with the UserInput priority and the block from
                    // argument. Resuming at label 1 only checks result.
                    sd.x0_2.c(result)
                    val logic = captured as m3_2
                    val priority = y0.g1_2.UserInput
                    val block = arg as rm.e_2
                    label = 1
                    if (logic.f(priority, block, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            4 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    sd.x0_2.c(result)
                } else {
                    sd.x0_2.c(result)
                    val fling = captured as f0_2
                    // The direction is -1.0f when fling.b is true and 1.0f otherwise. It goes to
                    // t4.q_2.f together with fling.a, and that result is passed to logic.b with
                    // false. For example, fling.b true gives direction -1.0f.
                    val direction = if (fling.b) -1.0f else 1.0f
                    val logic = (arg as f3_2).N
                    val velocity = t4.q_2.f(direction, fling.a)
                    label = 1
                    if (logic.b(velocity, false, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            // Two waits run one after the other: job.e at label 1, then pending.e at label 2. A
            // resume at label 1 falls through to the second wait, and a resume at label 2 returns
            // unit.
            5 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        if (state != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        sd.x0_2.c(result)
                        return unit
                    }
                    sd.x0_2.c(result)
                } else {
                    sd.x0_2.c(result)
                    val job = captured as hn.e1_2
                    label = 1
                    if (job.e(this) === suspended) {
                        return suspended
                    }
                }
                // Reached both from a fresh run whose first wait did not suspend and from a label
                // 1 resume.
                val pending = arg as l2_2
                label = 2
                if (pending.e(this) !== suspended) {
                    return unit
                }
                return suspended
            }
            6 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    sd.x0_2.c(result)
                } else {
                    sd.x0_2.c(result)
                    val scope = captured as hn.y_2
                    val owner = arg as a2.a_2
                    val events = owner.o.a
                    // The collector is built from the owner and the receiver scope. Resuming at
                    // label 1 returns unit.
                    val collector = a2.h_2(0, owner, scope)
                    label = 1
                    events.collect(collector, this)
                    return suspended
                }
                return unit
            }
            7 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    sd.x0_2.c(result)
                } else {
                    sd.x0_2.c(result)
                    // Passes the c field of the captured a2.j_2, the boxed 0.0f target, spec and
                    // 12 to w0.c_2.c.
                    val animatable = (captured as a2.j_2).c as w0.c_2
                    val target: Any = 0.0f
                    val spec = arg as w0.j_2
                    label = 1
                    if (w0.c_2.c(animatable, target, spec, null, this, 12) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            8 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    sd.x0_2.c(result)
                } else {
                    sd.x0_2.c(result)
                    val scope = captured as hn.y_2
                    val block = arg as rm.e_2
                    label = 1
                    // The block runs with the receiver scope as its first argument. Its result is
                    // discarded and unit is returned.
                    if (block.invoke(scope, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            9 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    sd.x0_2.c(result)
                } else {
                    sd.x0_2.c(result)
                    val node = captured as b2.y1_2
                    val bounds = arg as b2.v1_2
                    label = 1
                    // The four bounds fields are written into node before node.b is called, so
                    // that call sees the new values. As written, c comes from bounds.d and d from
                    // bounds.c.
                    node.a = bounds.a
                    node.b = bounds.b
                    node.c = bounds.d
                    node.d = bounds.c
                    if (node.b(this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            10 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    sd.x0_2.c(result)
                } else {
                    sd.x0_2.c(result)
                    val node = captured as b2.y1_2
                    val request = arg as c1.h_2
                    label = 1
                    // Passes the request to node.a. Resuming at label 1 only checks result and
                    // returns unit.
                    if (node.a(request, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            11 -> {
                val owner = captured as b4.c_2
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    sd.x0_2.c(result)
                } else {
                    sd.x0_2.c(result)
                    val animation = owner.f
                    label = 1
                    // Passes the negation of animation's current b value. For example, b = 30f
                    // passes -30f.
                    if (animation.b(0.0f - animation.b, this) === suspended) {
                        return suspended
                    }
                }
                (owner.c.a as g2.i1_2).value = false
                (arg as Runnable).run()
                // The flag reset and the Runnable run only after the call above completes, on both
                // the fresh path and the resume path.
                return unit
            }
            12 -> {
                val database = captured as u7.w_2
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    sd.x0_2.c(result)
                    // The database call's result is returned unchanged as this body's value.
                    return result
                }
                sd.x0_2.c(result)
                // inactive is true when either n() or o() returns false on the database.
                val inactive = !database.n() || !database.o()
                val block = arg as rm.c_2
                val transaction = b8.b_2(inactive, database, null, block, 0)
                label = 1
                // The outcome of s is returned directly: either the value or the suspension
                // marker.
                return database.s(false, transaction, this)
            }
            13 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    sd.x0_2.c(result)
                } else {
                    sd.x0_2.c(result)
                    val items = ArrayList<Any?>()
                    val events = (captured as c1.i_2).a
                    // A fresh ArrayList and the g2.y0_2 argument go into the collector for the
                    // events of the captured c1.i_2.
                    val collector = a2.h_2(2, items, arg as g2.y0_2)
                    label = 1
                    events.collect(collector, this)
                    return suspended
                }
                return unit
            }
            14 -> {
                val source = captured as z2.v_2
                val scrollable = arg as a7_2
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    sd.x0_2.c(result)
                } else {
                    sd.x0_2.c(result)
                    // The body suspends on scrollable.c with PreventUserInput only when source's
                    // a() is true. Otherwise it goes straight to the check below.
                    if ((source as z2.w_2).a()) {
                        val priority = y0.g1_2.PreventUserInput
                        label = 1
                        if (scrollable.c(priority, this) === suspended) {
                            return suspended
                        }
                    }
                }
                // source's a() is evaluated again here, after the possible suspension, so its
                // value may differ from the first check.
                if (scrollable.b() && !(source as z2.w_2).a()) {
                    scrollable.a()
                }
                return unit
            }
            15 -> {
                val state = label
                sd.x0_2.c(result)
                if (state == 0) {
                    // Calls g on the captured object with the string key. A run with a nonzero
                    // label only checks result and returns unit.
                    val ads = captured as tf0
                    val key = arg as String
                    label = 1
                    if (ads.g(key, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            16 -> {
                val task = arg as d0.j_2
                val state = label
                val collected: kotlin.jvm.internal.d0_2
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    collected = captured as kotlin.jvm.internal.d0_2
                    sd.x0_2.c(result)
                } else {
                    sd.x0_2.c(result)
                    // When task.m() is false, the body returns at once and does not run the block.
                    if (!task.m()) {
                        return unit
                    }
                    collected = kotlin.jvm.internal.d0_2()
                    val block = task.e
                    // The !! throws NullPointerException if task.f is null at this point.
                    val channel = task.f!!
                    val progress = kn.m_2.k(channel)
                    // The marker holds the same holder instance, so the check after the block can
                    // tell what happened through the progress flow.
                    val marker = d0.i_2(collected, null, 0)
                    val progressFlow = kn.p_2(progress, marker)
                    // The holder is kept in captured because the label 1 resume branch reads it
                    // from there.
                    captured = collected
                    label = 1
                    if (block.invoke(progressFlow, this) === suspended) {
                        return suspended
                    }
                }
                // The block must have caused collected.a to become true. Otherwise this throws,
                // even after a successful resume.
                if (!collected.a) {
                    throw IllegalStateException("You must collect the progress flow")
                }
                return unit
            }
            17 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    sd.x0_2.c(result)
                } else {
                    sd.x0_2.c(result)
                    val target = captured as e6.m_2
                    val items = arg as List<*>
                    label = 1
                    // Passes the list and the receiver to yb_2.a. Resuming at label 1 only checks
                    // result and returns unit.
                    if (yb_2.a(items, target, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            18 -> {
                val update = arg as e6.q0_2
                val store = captured as e6.e0_2
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        sd.x0_2.c(result)
                        // Labels 1 and 3 both come from store.h().c, and its result is returned
                        // unchanged.
                        return result
                    }
                    if (state != 2) {
                        if (state != 3) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        sd.x0_2.c(result)
                        return result
                    }
                    sd.x0_2.c(result)
                } else {
                    sd.x0_2.c(result)
                    // The branch is chosen by the runtime type of the value from store.h.b().
                    val current = store.h.b()
                    if (current is e6.e_2) {
                        val transform = update.a
                        val context = update.d
                        label = 1
                        // When the current value is an e6.e_2, the update runs at once through
                        // store.h().c with a new e6.b0_2 built from update.d and update.a.
                        return store.h().c(e6.b0_2(store, context, transform as rm.e_2, null), this)
                    }
                    // e6.o0_2 rethrows its own b, e6.z0_2 throws IllegalStateException, and any
                    // other type not listed throws a4.e_2(3, 0).
                    if (current !is e6.a1_2 && current !is e6.k1_2) {
                        if (current is e6.o0_2) {
                            throw current.b
                        }
                        if (current is e6.z0_2) {
                            throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                        }
                        throw a4.e_2(3, 0.toByte())
                    }
                    // The current value must be the very object stored in update.c (checked by
                    // identity). Otherwise its b is thrown.
                    if (current !== update.c) {
                        throw (current as e6.a1_2).b
                    }
                    label = 2
                    // Calls e6.e0_2.e on the store at label 2. A resume at label 2 falls through
                    // to the update below.
                    if (e6.e0_2.e(store, this) === suspended) {
                        return suspended
                    }
                }
                val transform = update.a
                val context = update.d
                label = 3
                // Same update path as label 1, but reached only after the e6.e0_2.e step.
                return store.h().c(e6.b0_2(store, context, transform as rm.e_2, null), this)
            }
            19 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    sd.x0_2.c(result)
                    return result
                }
                sd.x0_2.c(result)
                val block = captured as im.j_2
                // The block receives the b field of the e6.e_2 argument, and its result is
                // returned directly as this body's value.
                val data = (arg as e6.e_2).b
                label = 1
                return (block as rm.e_2).invoke(data, this)
            }
            20 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    sd.x0_2.c(result)
                } else {
                    sd.x0_2.c(result)
                    val update = captured as e6.q0_2
                    val store = arg as e6.e0_2
                    label = 1
                    // Passes the store and the update captured from the receiver to e6.e0_2.c.
                    if (e6.e0_2.c(store, update, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            21 -> {
                // The counter is the AtomicInteger in actor.d's a field. A fresh run requires it
                // to be positive. The loop then receives a message from actor.c (label 1), passes
                // it to the consumer in actor.b (label 2), and decrements. The body returns unit
                // when the counter reaches zero. For example, a count of 3 that nothing else
                // changes leads to three messages being handled.
                val actor = arg as b9.j_2
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        if (state != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        sd.x0_2.c(result)
                    } else {
                        // A resume at label 1 carries the received message in result, and the
                        // consumer saved before suspending is invoked with it.
                        val consumer: rm.e_2 = captured as SuspendLambdaDispatch
                        sd.x0_2.c(result)
                        captured = null
                        label = 2
                        if (consumer.invoke(result, this) === suspended) {
                            return suspended
                        }
                    }
                    // Reached after a consumer call that suspended has finished, so the message
                    // counts as handled here.
                    if (((actor.d as li.c_2).a as AtomicInteger).decrementAndGet() == 0) {
                        return unit
                    }
                } else {
                    sd.x0_2.c(result)
                    if (((actor.d as li.c_2).a as AtomicInteger).get() <= 0) {
                        throw IllegalStateException("Check failed.")
                    }
                }
                // Handle queued messages until the remaining count drops to zero.
                while (true) {
                    // Calls hn.a0_2.m with the actor scope's context at the start of every pass,
                    // before receiving.
                    hn.a0_2.m((actor.a as hn.y_2).coroutineContext)
                    val consumer: rm.e_2 = actor.b as SuspendLambdaDispatch
                    val messages = actor.c as jn.e_2
                    // The consumer is saved so that the label 1 resume can call it. It is cleared
                    // before label 2 because that resume no longer needs it.
                    captured = consumer
                    label = 1
                    val message = messages.a(this)
                    if (message === suspended) {
                        break
                    }
                    captured = null
                    label = 2
                    if (consumer.invoke(message, this) === suspended) {
                        break
                    }
                    if (((actor.d as li.c_2).a as AtomicInteger).decrementAndGet() == 0) {
                        return unit
                    }
                }
                // The loop breaks only when a receive or consumer call suspends, so the marker is
                // returned.
                return suspended
            }
            22 -> {
                val fetcher = arg as ha.o_2
                // captured holds the receiver response both on a fresh run and on resume, because
                // it is written back before suspending.
                val response = captured as ha.r_2
                val state = label
                val loaded: Any?
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    sd.x0_2.c(result)
                    loaded = result
                } else {
                    sd.x0_2.c(result)
                    val body = response.e
                    // A response without a body throws IllegalStateException before anything is
                    // read.
                    if (body == null) {
                        throw IllegalStateException("body == null")
                    }
                    captured = response
                    label = 1
                    // ha.o_2.b reads the body through the fetcher, and its result becomes the
                    // source below.
                    loaded = ha.o_2.b(fetcher, body, this)
                    if (loaded === suspended) {
                        return suspended
                    }
                }
                val source = loaded as aa.p_2
                // The MIME type comes from ha.o_2.f, given fetcher.a and response.d.a(). The
                // result always carries NETWORK as the data source.
                val mimeType = ha.o_2.f(fetcher.a, response.d.a())
                val dataSource = aa.h_2.NETWORK
                return ca.i_2(source, mimeType, dataSource)
            }
            23 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    sd.x0_2.c(result)
                } else {
                    sd.x0_2.c(result)
                    val scope = captured as o3.z
                    // The argument is wrapped in c2.a0_2, then a4_2.e runs that wrapper with the
                    // captured scope.
                    val block = c2.a0_2(arg as j1.b_2, null, 1)
                    label = 1
                    if (a4_2.e(scope, block, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            24 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    sd.x0_2.c(result)
                    return result
                }
                sd.x0_2.c(result)
                // The handler is the e field of the captured j4.e_2. Its result is returned
                // directly, and a label 1 resume returns result unchanged.
                val handler = (captured as j4.e_2).e
                val request = arg as k4.b_2
                label = 1
                return handler.a(request, this)
            }
            25 -> {
                // captured first holds the request. It is replaced by the painter before
                // suspending, so the resume branch reads the painter from captured.
                var painter = arg as j9.i_2
                val state = label
                val loaded: Any?
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    painter = captured as j9.i_2
                    sd.x0_2.c(result)
                    loaded = result
                } else {
                    sd.x0_2.c(result)
                    val request = captured as s9.h_2
                    val loader = painter.s.value as i9.h_2
                    // A builder copied from the request gets several fields overridden before a
                    // new request is built.
                    val builder = s9.h_2.a(request)
                    builder.d = q8.j_2(painter, 18)
                    builder.b()
                    val defined = request.y
                    // request.y records which settings were given. Only settings that are null, or
                    // not EXACT, are replaced.
                    if (defined.a == null) {
                        builder.n = a0.f(painter, 16)
                        builder.b()
                    }
                    if (defined.b == null) {
                        val contentScale = painter.n
                        val defaultSize = j9.s_2.b
                        // FIT is used when the painter's n equals s3.i_2.c or s3.i_2.d, and FILL
                        // otherwise. For example, n equal to s3.i_2.c gives FIT.
                        builder.o = if (contentScale != s3.i_2.c && contentScale != s3.i_2.d) t9.f.FILL else t9.f.FIT
                    }
                    // Any value other than EXACT, including null, becomes INEXACT.
                    if (defined.c != t9.d_2.EXACT) {
                        builder.e = t9.d_2.INEXACT
                    }
                    val updatedRequest = builder.a()
                    captured = painter
                    label = 1
                    val imageLoader = loader as i9.l_2
                    val dispatcher = hn.l0.a
                    // Runs i9.i_2 with the image loader and updated request in the context taken
                    // from mn.n_2.a.e.
                    loaded = hn.a0_2.J(mn.n_2.a.e, i9.i_2(imageLoader, updatedRequest, null, 1), this)
                    if (loaded === suspended) {
                        return suspended
                    }
                }
                val imageResult = loaded as s9.i_2
                // An s9.o_2 result is wrapped in j9.e_2 with painter.j applied to its a. An s9.d_2
                // result becomes j9.c_2 with its drawable converted, or null when there is no
                // drawable. Any other type throws a4.e_2(3, 0).
                if (imageResult is s9.o_2) {
                    return j9.e_2(painter.j(imageResult.a), imageResult)
                }
                if (imageResult !is s9.d_2) {
                    throw a4.e_2(3, 0.toByte())
                }
                val drawable: Drawable? = imageResult.a
                return j9.c_2(if (drawable != null) painter.j(drawable) else null, imageResult)
            }
            26 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    sd.x0_2.c(result)
                } else {
                    sd.x0_2.c(result)
                    val node = captured as k1.h_2
                    val target = arg as l_2
                    label = 1
                    // Passes the captured node and the target to ld_2.a. Resuming at label 1 only
                    // checks result and returns unit.
                    if (ld_2.a(node, target, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            27 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    sd.x0_2.c(result)
                } else {
                    sd.x0_2.c(result)
                    val collector = captured as kn.i_2
                    val previous = kotlin.jvm.internal.g0_2()
                    // A new holder is created for every run and starts at Int.MIN_VALUE before it
                    // is handed to k7.b_2 with the receiver collector.
                    previous.a = Int.MIN_VALUE
                    val source = (arg as ab.i_2).c as kn.p1_2
                    val predicate = a0.e_2(2, null, 9)
                    // The argument's c flow is filtered with kn.r_2 using a0.e_2(2, null, 9), and
                    // the filtered flow is collected into the downstream.
                    val filtered = kn.r_2(source, predicate, 3)
                    val downstream = k7.b_2(previous, collector)
                    label = 1
                    if (filtered.collect(downstream, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            28 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    sd.x0_2.c(result)
                } else {
                    sd.x0_2.c(result)
                    val source = captured as kn.h_2
                    // The argument is wrapped in e6.w_2 with 1 and paired with a new g0_2 holder
                    // in k7.b_2. The captured flow is collected into that pair.
                    val mapper = e6.w_2(arg as ab.i_2, 1)
                    label = 1
                    val previous = kotlin.jvm.internal.g0_2()
                    if (source.collect(k7.b_2(mapper, previous), this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            else -> {
                val owner = arg as k7.i0_2
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    sd.x0_2.c(result)
                } else {
                    sd.x0_2.c(result)
                    val collector = captured as k7.x1_2
                    // Builds a pipeline from owner.c.c, filtered with a2_2(2, null, 1). It is
                    // combined with k7.f(owner, null, 1) through androidx.lifecycle.l0, wrapped in
                    // e6.s_2 and passed to h.b_2 with 9. It then goes through k7.l_2 with
                    // k7.f(null, owner, 2) and k7.n_2.b.
                    val data = owner.c.c as e6.s_2
                    val predicate = a2_2(2, null, 1)
                    val filtered = kn.r_2(data, predicate)
                    val firstStep = k7.f(owner, null, 1)
                    val combined = androidx.lifecycle.l0(filtered, firstStep, null, 3)
                    val wrapped = e6.s_2(combined)
                    val mapped = h.b_2(wrapped, 9)
                    val secondStep = k7.f(null, owner, 2)
                    val flow = k7.n_2.b(k7.l_2(mapped, secondStep, null, 1))
                    // The receiver collector is wrapped in j9.g_2, and resuming at label 1 after
                    // collection returns unit.
                    val downstream = j9.g_2(collector, 1)
                    label = 1
                    if (flow.collect(downstream, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
        }
    }
}
