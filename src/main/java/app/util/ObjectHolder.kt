/*
 * Holds two untyped slots, primary and secondary, plus a kind tag, and lets one class serve many
 * unrelated roles. Each constructor fills the slots for one role, and each method casts the slots
 * to the types that role needs, so a method called on a holder built for another role fails with a
 * cast error. The roles include observer forwarding, Task continuations, a bottom-sheet insets
 * handler, a locked database-connection opener, a counting gate, a map builder, coordinate
 * conversion, frame logging and event recording. Some roles need calls in order: lockFile before
 * opening, put before buildMap, and tryAcquire paired with unblock2.
 */
package app.util

import aa.y_2

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsAnimation

import androidx.lifecycle.f0_2
import androidx.recyclerview.widget.z

import com.google.android.gms.internal.ads.g0_2
import com.google.android.gms.internal.ads.jb_2
import com.google.android.gms.internal.ads.kq0
import com.google.android.gms.internal.ads.mb_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetBehavior

import el.m_2

import app.dispatch.i1_2

import app.decode.e_2

import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.nio.channels.FileChannel
import java.util.EnumMap
import java.util.IdentityHashMap
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Level
import java.util.logging.Logger

import lh.o_2

import buffer.f

import org.json.JSONObject

import app.holder.x_2

import pg.k_2

import s3.r0_2

import app.util.a1_2
import app.util.ed_2
import app.util.jd_2
import app.util.jg_2
import app.util.rc_2
import app.util.sa_2
import app.util.vd_2

import t9.g_2
import t9.h_2

import u2.q_2

import u3.a0_2
import u3.e0_2
import u3.i_2
import u3.j_2

import u5.r_2
import u5.w1_2
import u5.z1

import u7.u_2

import u8.p_2
import u8.s_2

import uk.j1_2

import app.pan.j0_2
import app.pan.t0_2

import wk.l_2

import xn.n_2
import xn.p0_2
import xn.t_2

import yn.d_2

/**
 * kind never changes after construction and is only read by onSuccess, onError, b and toString;
 * every other method depends only on what the chosen constructor put into the slots.
 */
class ObjectHolder(@JvmField val kind: Int, @JvmField var secondary: Any?, @JvmField var primary: Any?) : m_2, r_2, f8.b_2, s_2,
    Continuation<Any?, Any?>, h_2, SuccessContinuation<Any?, Any?>, na.a_2 {

    /**
     * Kinds 14, 17 and 20 get their own slot setup; every other kind gets an e_2 over a 16-slot
     * e0_2 array in primary, with secondary left null.
     */
    constructor(kind: Int) : this(kind, null, null) {
        if (kind == 14) {
            primary = e_2(arrayOfNulls<Reference<*>>(16))
            secondary = ReferenceQueue<Any>()
        } else if (kind == 17) {
            primary = f0_2()
            secondary = f9.j_2()
            // Runs last because recordEvent casts secondary to f9.j_2 and primary to f0_2; calling
            // it before both slots are set would fail on the null casts.
            recordEvent(s_2.d9)
        } else if (kind == 20) {
            // Kind 20 keeps a logger in primary and Level.FINE in secondary; isLoggable2 and every
            // log method read exactly this pair.
            val logger = Logger.getLogger(l_2::class.java.getName())
            Level.FINE.let {
                jg_2.h(it, "level")
                secondary = it
            }
            jg_2.h(logger, "logger")
            primary = logger
        } else {
            primary = e_2(arrayOfNulls<e0_2>(16))
        }
    }

    /**
     * The flag is ignored; both slots start null.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null, null)
    /**
     * Slot mapping differs between these overloads: here value goes to secondary, the next one
     * puts value in primary, and the four-argument form puts value in primary and other in
     * secondary.
     */
    constructor(value: Any?, kind: Int) : this(kind, value, null)
    constructor(value: Any?, flag: Boolean, kind: Int) : this(kind, null, value)
    constructor(value: Any?, flag: Boolean, other: Any?, kind: Int) : this(kind, other, value)

    /**
     * Kind 18: after a successful return exactly one slot is set, a platform Messenger in primary
     * or a wc.g_2 wrapper in secondary, depending on the binder's interface descriptor.
     */
    @Throws(RemoteException::class)
    constructor(binder: IBinder) : this(18, null, null) {
        val descriptor = binder.getInterfaceDescriptor()
        when {
            "android.os.IMessenger" == descriptor -> {
                primary = Messenger(binder)
                secondary = null
            }
            "com.google.android.gms.iid.IMessengerCompat" == descriptor -> {
                secondary = wc.g_2(binder)
                primary = null
            }
            else -> {
                Log.w("MessengerIpcClient", "Invalid interface descriptor: " + descriptor)
                // Any other descriptor is rejected with a RemoteException rather than leaving both
                // slots null.
                throw RemoteException()
            }
        }
    }

    /**
     * Kind 25 keeps the layout in primary, which convertOffset later reads as j0_2.
     */
    constructor(layout: j0_2) : this(25, null, layout) {
        g2.k_2.r(xn.u_2(this, 0))
        secondary = g2.k_2.r(xn.u_2(this, 1))
    }

    /**
     * Kind 12 keeps status in primary and value in secondary; the check on status runs after both
     * slots are assigned.
     */
    constructor(status: j1_2?, value: Any?) : this(12, value, status) {
        jg_2.h(status, "status")
    }
    constructor(node: e0_2, state: r0_2) : this(6, null, node) {
        secondary = g2.k_2.w(state)
    }
    /**
     * Kind 13 pairs a task with its future for cancel; the future is checked after assignment.
     */
    constructor(task: kq0, future: ScheduledFuture<*>?) : this(13, future, task) {
        jg_2.h(future, "future")
    }
    /**
     * Kind 9 stores the lower bound in primary and the upper bound in secondary, matching the
     * order toString prints them.
     */
    constructor(bounds: WindowInsetsAnimation.Bounds) : this(9, l5.c_2.d(bounds.upperBound), l5.c_2.d(bounds.lowerBound))
    /**
     * Kind 16 keeps the lock-file path, for example "app.db" becomes "app.db.lck"; secondary later
     * holds the open FileChannel while lockFile's lock is held.
     */
    constructor(name: String) : this(16, null, name + ".lck")
    /**
     * Kind 10 wraps a delegate opener: configuration in secondary and the real opener in primary,
     * used by g and n.
     */
    constructor(configuration: b5.e_2?, actual: f8.b_2) : this(10, configuration, actual)
    /**
     * Kind 15 is a gate: secondary is a closed flag starting false and primary is an active
     * counter starting at 0; owner is not stored.
     */
    constructor(owner: k7.g0_2?) : this(15, AtomicBoolean(false), AtomicInteger(0))
    constructor(name: String?, value: ae.e_2?, extra: hh.e_2?) : this(29, name, value)

    val lazyValue: r0_2
        get() = (secondary as i1_2).value as r0_2

    /**
     * The packed Long holds two float bit patterns, width in the high 32 bits and height in the
     * low 32. A coordinate is converted only when it is finite. For example, high bits of 100f and
     * low bits of Infinity give a width from 100f and a height left at t9.b_2.a; NaN also fails
     * the check because any comparison with NaN is false.
     */
    override suspend fun a(): g_2 {
        val packed = (kn.m_2.n(secondary as kn.h_2) as a3.e_2).a
        val widthBits = (packed shr 32).toInt()
        var height: a1_2 = t9.b_2.a
        val width: a1_2
        // Only finite dimensions are kept; anything else stays at the default value
        if (Math.abs(Float.fromBits(widthBits)) <= Float.MAX_VALUE) {
            width = t9.a_2(tm.a_2.b(Float.fromBits(widthBits)))
        } else {
            width = height
        }
        // Masking keeps only the low 32 bits, so sign bits from the high half cannot leak into the
        // height pattern.
        val heightBits = (packed and 0xffffffffL).toInt()
        if (Math.abs(Float.fromBits(heightBits)) <= Float.MAX_VALUE) {
            height = t9.a_2(tm.a_2.b(Float.fromBits(heightBits)))
        }
        return g_2(width, height)
    }

    /**
     * A null result is not converted and reaches the target as y9.e_2(null); otherwise it is
     * converted with primary's la.g_2 data and the target's o field.
     */
    override fun c(result: x9.j_2?) {
        val target = secondary as y9.h_2
        val converted: g3.b_2? = if (result != null) ed_2.a(result, (primary as la.g_2).a, target.o) else null
        y9.h_2.k(target, y9.e_2(converted))
    }

    /**
     * Kind 1 forwards the value directly. Other kinds first run the side callback in secondary; if
     * that throws, the observer receives onError instead of onSuccess, so it never sees both
     * signals for one value.
     */
    override fun onSuccess(value: Any?) {
        when (kind) {
            1 -> (primary as m_2).onSuccess(value)
            else -> {
                val observer = primary as m_2
                try {
                    ((secondary as rl.b_2).c as il.b_2).accept(value)
                } catch (e: Throwable) {
                    vd_2.b(e)
                    observer.onError(e)
                    return
                }
                observer.onSuccess(value)
            }
        }
    }

    /**
     * For kind 1 the error callback runs first; if it also throws, hl.b_2 combines both
     * throwables, so the observer still gets exactly one onError that carries both failures.
     */
    override fun onError(error: Throwable) {
        var failure = error
        when (kind) {
            1 -> {
                try {
                    ((secondary as rl.b_2).c as o_2).accept(failure)
                } catch (t: Throwable) {
                    vd_2.b(t)
                    failure = hl.b_2(failure, t)
                }
                (primary as m_2).onError(failure)
            }
            else -> (primary as m_2).onError(failure)
        }
    }

    /**
     * The disposable is handed straight to the wrapped observer in primary.
     */
    override fun b(disposable: gl.b_2) {
        when (kind) {
            1 -> (primary as m_2).b(disposable)
            else -> (primary as m_2).b(disposable)
        }
    }

    /**
     * Failed tasks and successful tasks whose Bundle is null or lacks "google.messenger" are
     * returned unchanged. Only when that key is present is the request data in secondary sent
     * again through rpc.a, and that new task becomes the result.
     */
    override fun then(task: Task<Any?>): Any? {
        val rpc = primary as wc.b_2
        val data = secondary as Bundle?
        if (!task.isSuccessful) {
            return task
        }
        val result = task.result as Bundle?
        return if (result != null && result.containsKey("google.messenger")) {
            rpc.a(data).onSuccessTask(wc.h_2.c, wc.d_2.d)
        } else task
    }

    /**
     * The incoming value is ignored. The method blocks on get() until the submitted job returns
     * settings JSON. With null JSON nothing is cached or published. Otherwise the settings are
     * parsed, written to the cache file, logged, the instance identifier is saved, and the
     * settings are published to the shared references.
     */
    override fun then(value: Any?): Task<Any?> {
        val settingsController = secondary as com.google.android.gms.internal.consent_sdk.d_2
        val json = (primary as qg.d_2).c.a.submit(y_2(this, 7)).get() as JSONObject?
        var writer: FileWriter? = null
        if (json != null) {
            val settings = (settingsController.c as x_2).x(json)
            val cache = settingsController.e as k_2
            val expiresAt = settings.c
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null)
            }
            try {
                // expires_at is added to the same JSON object that is written and later logged, so
                // both carry the expiry.
                json.put("expires_at", expiresAt)
                writer = FileWriter(cache.b as File)
                writer.write(json.toString())
                writer.flush()
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Failed to cache settings", e)
            } finally {
                // Runs even when the FileWriter constructor failed and writer is still null.
                pg.f.b(writer, "Failed to close settings writer.")
            }
            com.google.android.gms.internal.consent_sdk.d_2.l("Loaded settings: ", json)
            val instanceId = (settingsController.b as xg.c_2).f
            val editor = (settingsController.a as Context)
                .getSharedPreferences("com.google.firebase.crashlytics", 0).edit()
            editor.putString("existing_instance_identifier", instanceId)
            editor.apply()
            (settingsController.h as AtomicReference<Any?>).set(settings)
            ((settingsController.i as AtomicReference<*>).get() as TaskCompletionSource<Any?>).trySetResult(settings)
        }
        return Tasks.forResult(null)
    }

    /**
     * Recomputes padding and margins of a bottom-sheet view from window insets. The initial
     * paddings in secondary are the base that the insets are added to, so calls on repeated insets
     * do not accumulate. Each behaviour flag (p, q, s, t, u, o) enables one adjustment.
     */
    override fun e(view: View, insets: z1): z1 {
        val callback = primary as jb_2
        val initialPadding = secondary as g0_2
        val startPadding = initialPadding.a
        val endPadding = initialPadding.b
        val bottomPadding = initialPadding.c
        val compatInsets: w1_2 = insets.a
        val systemInsets: l5.c_2 = compatInsets.f(519)
        val gestureInsets: l5.c_2 = compatInsets.f(32)
        val behavior = callback.c as BottomSheetBehavior<*>
        val insetTop = systemInsets.b
        val insetRight = systemInsets.c
        val insetLeft = systemInsets.a
        // The top system inset is always recorded on the behaviour, whichever flags are set.
        behavior.w = insetTop
        // 1 is View.LAYOUT_DIRECTION_RTL, so start and end padding swap sides in right-to-left
        // layouts.
        val isRtl: Boolean = view.getLayoutDirection() == 1
        var paddingBottom: Int = view.getPaddingBottom()
        val paddingLeft: Int = view.getPaddingLeft()
        val paddingRight: Int = view.getPaddingRight()
        val adjustBottom: Boolean = behavior.o
        // Bottom padding becomes the stored bottom padding plus insets.a(), for example 16 + 48 =
        // 64; without the flag the view's current bottom padding is kept.
        if (adjustBottom) {
            behavior.v = insets.a().also { paddingBottom = it + bottomPadding }
        }
        // Example: start 8, end 12, left inset 24 in RTL gives 12 + 24 = 36 on the left; without
        // the flag the current left padding stays.
        val newPaddingLeft: Int = if (behavior.p) (if (isRtl) endPadding else startPadding) + insetLeft else paddingLeft
        val newPaddingRight: Int = if (behavior.q) (if (isRtl) startPadding else endPadding) + insetRight else paddingRight
        // The view must use MarginLayoutParams; any other params type fails this cast.
        val marginLayoutParams: ViewGroup.MarginLayoutParams = view.getLayoutParams() as ViewGroup.MarginLayoutParams
        // setLayoutParams is called only when a margin actually changed, which avoids requesting a
        // new layout on every insets dispatch.
        var changed: Boolean = false
        if (behavior.s && marginLayoutParams.leftMargin != insetLeft) {
            marginLayoutParams.leftMargin = insetLeft
            changed = true
        }
        if (behavior.t && marginLayoutParams.rightMargin != insetRight) {
            marginLayoutParams.rightMargin = insetRight
            changed = true
        }
        if (behavior.u) {
            val topMargin: Int = marginLayoutParams.topMargin
            val top: Int = systemInsets.b
            if (topMargin != top) {
                marginLayoutParams.topMargin = top
                changed = true
            }
        }
        if (changed) {
            view.setLayoutParams(marginLayoutParams)
        }
        // Top padding is kept as it is; only left, right and bottom are recomputed.
        view.setPadding(newPaddingLeft, view.getPaddingTop(), newPaddingRight, paddingBottom)
        val updateGestureInset: Boolean = callback.b
        if (updateGestureInset) {
            behavior.m = gestureInsets.d
        }
        // The behaviour is only refreshed through I() when bottom or gesture values may have
        // changed; in every case the insets are returned unconsumed.
        if (!adjustBottom && !updateGestureInset) {
            return insets
        }
        behavior.I()
        return insets
    }

    override fun g(fileName: String): f8.a_2 {
        var path = fileName
        val configuration = secondary as b5.e_2
        if (path != ":memory:") {
            path = (configuration.d as u7.b_2).a.getDatabasePath(path).getAbsolutePath()
        }
        val lock = v7.a_2(path, !configuration.b && !configuration.c && path != ":memory:")
        lock.a.lock()
        try {
            // The file lock exists only when the lock was created with its second argument true,
            // meaning not yet initialized, not initializing, and not in-memory.
            val fileLock: ObjectHolder? = lock.b
            if (fileLock != null) {
                try {
                    fileLock.lockFile()
                } catch (e: Throwable) {
                    throw IllegalStateException("Unable to open database '" + path
                            + "'. Was a proper path / name used in Room's database builder?", e)
                }
            }
            val connection: f8.a_2
            try {
                // This check sits before the delegate open so a re-entrant call fails before a
                // second connection is created.
                if (configuration.c) {
                    throw IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?")
                }
                connection = (primary as f8.b_2).g(path)
                if (!configuration.b) {
                    try {
                        configuration.c = true
                        b5.e_2.a(configuration, connection)
                    } finally {
                        // Reset in finally so a failed initialization does not leave every later
                        // open reporting recursion.
                        configuration.c = false
                    }
                } else {
                    b5.e_2.f(connection)
                    // WAL journaling gets synchronous NORMAL; any other journal mode gets FULL.
                    if ((configuration.d as u7.b_2).g == u_2.WRITE_AHEAD_LOGGING) {
                        rc_2.e(connection, "PRAGMA synchronous = NORMAL")
                    } else {
                        rc_2.e(connection, "PRAGMA synchronous = FULL")
                    }
                    (configuration.e as z).s(connection)
                }
            } catch (e: Throwable) {
                // On failure the channel is closed, which releases its lock, and the slot is
                // cleared so a later lockFile opens a fresh channel; the original error is
                // rethrown.
                if (fileLock != null) {
                    val channel = fileLock.secondary as FileChannel?
                    if (channel != null) {
                        try {
                            channel.close()
                        } finally {
                            fileLock.secondary = null
                        }
                    }
                }
                throw e
            }
            // The file lock is held only during opening and initialization, then released on
            // success too.
            if (fileLock != null) {
                val channel = fileLock.secondary as FileChannel?
                if (channel != null) {
                    try {
                        channel.close()
                    } finally {
                        fileLock.secondary = null
                    }
                }
            }
            return connection
        } finally {
            lock.a.unlock()
        }
    }

    /**
     * Delegates to the wrapped opener in primary.
     */
    override fun n(): Boolean = (primary as f8.b_2).n()

    @Throws(IOException::class)
    fun lockFile() {
        val path = primary as String
        if (secondary as FileChannel? == null) {
            try {
                val file = File(path)
                val parentFile = file.getParentFile()
                if (parentFile != null) {
                    parentFile.mkdirs()
                }
                val channel = FileOutputStream(file).getChannel()
                // Stored before lock() so the catch block can close the channel if locking fails.
                secondary = channel
                if (channel != null) {
                    channel.lock()
                }
            } catch (e: Throwable) {
                val channel = secondary as FileChannel?
                if (channel != null) {
                    channel.close()
                }
                secondary = null
                // Any failure leaves secondary null and is reported with the lock path.
                throw IllegalStateException(a1.i_2.h("Unable to lock file: '", path, "'."), e)
            }
        }
    }

    /**
     * Pairs with a successful tryAcquire; it synchronizes on the same monitor so the decrement and
     * the underflow check see one consistent count.
     */
    fun unblock2() {
        synchronized(this) {
            (primary as AtomicInteger).decrementAndGet()
            if ((primary as AtomicInteger).get() < 0) {
                throw IllegalStateException("Unbalanced call to unblock() detected.")
            }
        }
    }

    /**
     * Counts a new user only while the closed flag is false; the return value tells the caller
     * whether the count was taken and so whether unblock2 must follow.
     */
    fun tryAcquire(): Boolean {
        synchronized(this) {
            if (!(secondary as AtomicBoolean).get()) {
                (primary as AtomicInteger).incrementAndGet()
                return true
            }
        }
        return false
    }

    /**
     * Only the first call with a non-null secondary reaches P0(true); later calls do nothing.
     */
    fun release() {
        if (secondary != null) {
            secondary = null
            (primary as y0.g_2).P0(true)
        }
    }

    /**
     * Overrides are kept in an IdentityHashMap created on first use, so two distinct key objects
     * that are equal still get separate entries.
     */
    fun put(key: uk.a_2?, value: Any?) {
        if (secondary == null) {
            secondary = IdentityHashMap<Any?, Any?>(1)
        }
        (secondary as IdentityHashMap<Any?, Any?>).put(key, value)
    }

    /**
     * Merges the base entries from primary into the overrides without replacing keys already put,
     * so put values win. The merged map becomes the new primary and the overrides are cleared.
     * With no pending puts, the existing primary is returned unchanged.
     */
    fun buildMap(): uk.b_2 {
        if (secondary != null) {
            for (entry in (primary as uk.b_2).a.entries) {
                if (!(secondary as IdentityHashMap<Any?, Any?>).containsKey(entry.key)) {
                    (secondary as IdentityHashMap<Any?, Any?>).put(entry.key as uk.a_2?, entry.value)
                }
            }
            primary = uk.b_2(secondary as IdentityHashMap<*, *>)
            secondary = null
        }
        return primary as uk.b_2
    }

    /**
     * Returns the packed sentinel at once when jd_2.c accepts the position. Otherwise it finds an
     * origin, first from the node with its own space and then from the root bounds, and converts
     * only between p0_2.a and xn.a_2.a. The two directions apply inverse steps in opposite order.
     */
    fun convertOffset(position: d_2, target: yn.c_2): Long {
        val layout = primary as j0_2
        if (!jd_2.c(position)) {
            val node = layout.j()
            var located: t_2? = null
            if (node != null) {
                var nodeSpace: t0_2? = layout.i()
                // The node's space is used only when its a flag is set; otherwise the root bounds
                // are used.
                if (!(nodeSpace as xn.s_2).a) {
                    nodeSpace = null
                }
                if (nodeSpace != null) {
                    located = t_2(node.e, nodeSpace)
                }
            }
            if (located == null) {
                val root = layout.l()
                if (root != null) {
                    val bounds = n_2.a(root)
                    if (bounds != null) {
                        located = t_2(bounds, xn.s_2.g)
                    }
                }
                if (located == null) {
                    // NaN in both packed coordinates
                    return 9205357640488583168L
                }
            }
            val space = located.b
            val origin = located.a
            val offset = position.a
            val source = position.b
            // When both spaces are the same, the offset comes back unchanged, but only for the two
            // spaces handled here; any other space throws.
            if (source == target) {
                if (target != p0_2.a && target != xn.a_2.a) {
                    throw IllegalStateException("unknown coordinate space = " + target)
                }
                return offset
            }
            if (source == p0_2.a && target == xn.a_2.a) {
                return a3.b_2.f(xn.g_2.e(a3.b_2.e(offset, located.a().d()), (space as xn.s_2).b), origin.d())
            }
            // Any pair other than the two handled directions is rejected.
            if (source != xn.a_2.a || target != p0_2.a) {
                throw IllegalStateException("Can't convert from " + source + " to " + target)
            }
            return a3.b_2.f(xn.g_2.k(a3.b_2.e(offset, origin.d()), (space as xn.s_2).b), located.a().d())
        }
        return 9205357640488583168L
    }

    /**
     * The task flag is set before the future is cancelled, and cancel(false) lets a run that has
     * already started finish instead of interrupting it.
     */
    fun cancel() {
        (primary as kq0).b = true
        (secondary as ScheduledFuture<*>).cancel(false)
    }

    /**
     * Each log method checks the level first, so message strings are built only when FINE logging
     * is enabled; v0.a_2.u turns the direction into the line prefix.
     */
    fun logWindowUpdate(direction: Int, increment: Long, streamId: Int) {
        if (isLoggable2()) {
            (primary as Logger).log(secondary as Level, v0.a_2.u(direction) + " WINDOW_UPDATE: streamId=" + streamId + " windowSizeIncrement=" + increment)
        }
    }

    /**
     * Only settings present in the frame are listed, and the EnumMap prints them in wk.m_2
     * declaration order instead of arrival order.
     */
    fun logSettings(direction: Int, settings: mb_2) {
        if (isLoggable2()) {
            (primary as Logger).log(
                    secondary as Level,
                    v0.a_2.u(direction) + " SETTINGS: ack=false settings=" + EnumMap<wk.m_2, Int>(wk.m_2::class.java).also {
                        for (setting in wk.m_2.values()) {
                            if (settings.a(setting.a)) {
                                it.put(setting, settings.a[setting.a])
                            }
                        }
                    }.toString()
            )
        }
    }

    fun logResetStream(direction: Int, streamId: Int, errorCode: yk.a_2) {
        if (isLoggable2()) {
            (primary as Logger).log(secondary as Level, v0.a_2.u(direction) + " RST_STREAM: streamId=" + streamId + " errorCode=" + errorCode)
        }
    }

    /**
     * Prints at most a 64-byte preview of the buffer, while length reports the full frame length.
     */
    fun logData(direction: Int, streamId: Int, buffer: f, length: Int, endStream: Boolean) {
        if (isLoggable2()) {
            (primary as Logger).log(secondary as Level, v0.a_2.u(direction) + " DATA: streamId=" + streamId + " endStream=" + endStream + " length=" + length + " bytes=" + previewBytes(buffer))
        }
    }

    /**
     * The debug data is copied into a fresh buffer, so the preview reads from that copy.
     */
    fun logGoAway(direction: Int, lastStreamId: Int, errorCode: yk.a_2, debugData: no.i_2) {
        if (isLoggable2()) {
            (primary as Logger).log(secondary as Level, v0.a_2.u(direction) + " GO_AWAY: lastStreamId=" + lastStreamId + " errorCode=" + errorCode + " length=" + debugData.d() + " bytes=" + previewBytes(f().also { it.Y(debugData) }))
        }
    }

    fun logPing(direction: Int, payload: Long) {
        if (isLoggable2()) {
            (primary as Logger).log(secondary as Level, v0.a_2.u(direction) + " PING: ack=false bytes=" + payload)
        }
    }

    /**
     * Logging depends only on the Level stored in secondary, which is FINE for kind 20.
     */
    fun isLoggable2(): Boolean = (primary as Logger).isLoggable(secondary as Level)

    /**
     * Every event is passed to the f0_2 in primary first. u8.r_2 events then go to the recorder's
     * j and stop there; p_2 events pass only their a value to k; all other events are not
     * recorded.
     */
    fun recordEvent(event: sa_2) {
        val recorder = secondary as f9.j_2
        (primary as f0_2).g(event)
        if (event is u8.r_2) {
            recorder.j(event)
            return
        }
        if (event is p_2) {
            recorder.k(event.a)
        }
    }

    /**
     * Kind 9 prints lower then upper. Kind 27 prints the nine entries of h and then appends the
     * matrix itself; a null matrix skips the loop. All other kinds use the default Object text.
     */
    override fun toString(): String {
        return when (kind) {
            9 -> "Bounds{lower=" + (primary as l5.c_2?) + " upper=" + (secondary as l5.c_2?) + "}"
            27 -> {
                val matrix = primary as y4.f?
                var text = "[ "
                if (matrix != null) {
                    for (index in 0 until 9) {
                        text = v0.a_2.o(text).append((primary as y4.f).h[index]).append(" ").toString()
                    }
                }
                y4.e_2.b(text, "] ").append(primary as y4.f?).toString()
            }
            else -> super.toString()
        }
    }

    companion object {
        // Walks the node tree and notifies every node registered under kind mask 0x100
        @JvmStatic
        fun dispatchPositionedNodes(node: e0_2) {
            if (node.N > 0) {
                if (node.G.d == a0_2.Idle && !node.q() && !node.r() && !node.O && node.I()) {
                    val head = node.F.g as q_2
                    // The head's d flag covers the rest of the chain, so the walk is skipped when
                    // no node in it carries the bit.
                    if ((head.d and 0x100) != 0) {
                        var modifierNode: q_2? = head
                        while (modifierNode != null) {
                            if ((modifierNode.c and 0x100) != 0) {
                                var current: q_2? = modifierNode
                                var pending: e_2? = null
                                // Matching m_2 nodes are notified directly. For a delegating i_2
                                // node, a single matching child is followed in place with no
                                // allocation. Two or more matches are pushed onto pending, and the
                                // next node is taken from pending once the current branch is done.
                                while (current != null) {
                                    if (current is u3.m_2) {
                                        current.D(j_2.r(current, 256))
                                    } else if ((current.c and 0x100) != 0 && current is i_2) {
                                        var child: q_2? = current.p
                                        var matches = 0
                                        while (child != null) {
                                            if ((child.c and 0x100) != 0) {
                                                matches++
                                                if (matches == 1) {
                                                    current = child
                                                } else {
                                                    if (pending == null) {
                                                        pending = e_2(arrayOfNulls<q_2>(16))
                                                    }
                                                    if (current != null) {
                                                        pending.b(current)
                                                        current = null
                                                    }
                                                    pending.b(child)
                                                }
                                            }
                                            child = child.f_2
                                        }
                                        if (matches == 1) {
                                            continue
                                        }
                                    }
                                    current = j_2.e(pending)
                                }
                            }
                            // Stops once d shows that no later node in the chain carries the bit.
                            if ((modifierNode.d and 0x100) == 0) {
                                break
                            }
                            modifierNode = modifierNode.f_2
                        }
                    }
                }
                node.M = false
                val children = node.z()
                val items = children.a
                val size = children.c
                for (index in 0 until size) {
                    dispatchPositionedNodes(items[index] as e0_2)
                }
            }
        }

        @JvmStatic
        fun previewBytes(buffer: f): String = when {
            buffer.b <= 64L -> buffer.C().e()
            else -> buffer.R(Math.min(buffer.b, 64L).toInt()).e() + "..."
        }
    }
}
