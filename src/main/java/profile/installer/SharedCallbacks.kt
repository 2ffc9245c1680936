/*
 * Implements many unrelated callback interfaces in one class. The kind number given at
 * construction picks the branch used by matches and get. The companion keeps one ready-made
 * instance for each flag kind from 20 to 29. It also manages a timeout queue: scheduleTimeout
 * inserts nodes into a singly linked list after the sentinel TimeoutNode.head, sorted by expiry,
 * and awaitTimeout waits on TimeoutNode.CONDITION and removes the first expired node. Both queue
 * methods change shared static links and call Condition methods, so the caller must hold
 * TimeoutNode.LOCK.
 */
package profile.installer

import android.content.Context
import android.util.Log
import buffer.TimeoutNode
import com.google.android.gms.internal.ads.g0_2
import com.google.android.gms.internal.measurement.b7_2
import com.google.android.gms.internal.measurement.d7_2
import com.google.android.gms.internal.measurement.h7_2
import com.google.android.gms.internal.measurement.i7_2
import com.google.android.gms.internal.measurement.j7_2
import com.google.android.gms.internal.measurement.l8_2
import com.google.android.gms.internal.measurement.n8_2
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import components.ComponentProvider
import container.DependencyContainer
import crypto.InstanceFactory
import diagnostics.DiagnosticCallback
import filters.MinuteFilter
import flags.FlagRegistry
import flags.FlagSupplier
import modules.ModuleVersions
import modules.SelectionPolicy
import modules.WatchdogThread
import registrar.RegistrarComponent
import registrar.RegistrarDependency
import results.ResultCallback
import time.TimeSource
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import javax.crypto.Mac

/**
 * Methods other than matches and get ignore kind and behave the same for every instance.
 */
class SharedCallbacks(@JvmField val kind: Int) : TimeSource, ComponentProvider, DiagnosticCallback,
    OnFailureListener, SelectionPolicy, SuccessContinuation<Void, Boolean>, ResultCallback, InstanceFactory,
    MinuteFilter, FlagSupplier {

    override fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    override fun onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Codes 9, 0 and any other unlisted value map to an empty message and are logged at debug
     * level.
     */
    override fun logResult(result: Int, message: Any?) {
        val msg = when (result) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only these three error codes log with a throwable, so for them message must be null or a
        // Throwable, or the cast throws ClassCastException.
        if (result == 6 || result == 7 || result == 8) {
            Log.e("ProfileInstaller", msg, message as Throwable?)
        } else {
            Log.d("ProfileInstaller", msg)
        }
    }

    override fun create(container: DependencyContainer): Any {
        container.get(RegistrarDependency::class.java)
        return RegistrarComponent(0)
    }

    // A non-zero local version wins; otherwise a non-zero remote version is selected.
    override fun selectModule(context: Context, s: String, versions: ModuleVersions): g0_2 {
        // The remote version is read only when the local version is 0. For example, local 3 gives
        // c = -1 and skips the remote read; local 0 and remote 4 give c = 1; local 0 and remote 0
        // leave c at its default.
        val selection = g0_2()
        selection.a = versions.getLocalVersion(context, s)
        if (selection.a != 0) {
            selection.c = -1
            return selection
        }
        selection.b = versions.getRemoteVersion(context, s, true)
        if (selection.b != 0) {
            selection.c = 1
        }
        return selection
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun getInstance(provider: Provider?): Any {
        if (provider == null) {
            return Mac.getInstance("HmacSHA512")
        }
        return Mac.getInstance("HmacSHA512", provider)
    }

    /**
     * Both bounds are inclusive for kinds 6 and 7. For example, -45 matches kind 6 but -44 does
     * not. For any other kind the upper bound is exclusive, so 10080 is rejected while 10079
     * matches.
     */
    override fun matches(minutes: Long): Boolean {
        return when (kind) {
            6 -> minutes <= -45L && minutes >= -89L
            7 -> minutes <= -525600L && minutes >= -655199L
            else -> 2520L <= minutes && minutes < 10080L
        }
    }

    override fun onFailure(e: Exception) {
        Log.e("OptionalModuleUtils", "Failed to request modules install request", e)
    }

    /**
     * Ignores the incoming result and always continues with a task that has already completed with
     * true.
     */
    override fun then(result: Void?): Task<Boolean> {
        return Tasks.forResult(true)
    }

    /**
     * Every kind from 29 upward, and any kind below 20, reaches the else branch. Each cast throws
     * if the stored flag value has a different type. Conversions with toInt keep only the low 32
     * bits of the Long.
     */
    override fun get(): Any? {
        return when (kind) {
            20 -> {
                val flagsImpl = h7_2.b.a.a as i7_2
                val booleanValue = j7_2.a.b() as Boolean
                booleanValue
            }
            21 -> {
                FlagRegistry.FLAGS
                b7_2.b.get()
                d7_2.e.b() as String?
            }
            22 -> {
                FlagRegistry.FLAGS
                b7_2.b.get()
                d7_2.n.b() as String?
            }
            23 -> {
                FlagRegistry.FLAGS
                b7_2.b.get()
                (d7_2.P.b() as Long).toInt()
            }
            24 -> {
                FlagRegistry.FLAGS
                b7_2.b.get()
                d7_2.h0.b() as Long
            }
            25 -> {
                FlagRegistry.FLAGS
                b7_2.b.get()
                d7_2.t0.b() as Long
            }
            26 -> {
                FlagRegistry.FLAGS
                l8_2.b.get()
                n8_2.f.b() as String?
            }
            27 -> {
                FlagRegistry.FLAGS
                b7_2.b.get()
                (d7_2.d.b() as Long).toInt()
            }
            28 -> {
                FlagRegistry.FLAGS
                b7_2.b.get()
                d7_2.j.b() as Long
            }
            else -> {
                FlagRegistry.FLAGS
                b7_2.b.get()
                (d7_2.w.b() as Long).toInt()
            }
        }
    }

    companion object {
        @JvmField
        var shared: SharedCallbacks? = null

        /**
         * Each instance from here to THIRD_INT_FLAG selects one branch of get. Kind 29 uses the
         * else branch.
         */
        @JvmField
        val BOOLEAN_FLAG = SharedCallbacks(20)

        @JvmField
        val STRING_FLAG = SharedCallbacks(21)

        @JvmField
        val SECOND_STRING_FLAG = SharedCallbacks(22)

        @JvmField
        val INT_FLAG = SharedCallbacks(23)

        @JvmField
        val LONG_FLAG = SharedCallbacks(24)

        @JvmField
        val SECOND_LONG_FLAG = SharedCallbacks(25)

        @JvmField
        val CONFIG_STRING_FLAG = SharedCallbacks(26)

        @JvmField
        val SECOND_INT_FLAG = SharedCallbacks(27)

        @JvmField
        val THIRD_LONG_FLAG = SharedCallbacks(28)

        @JvmField
        val THIRD_INT_FLAG = SharedCallbacks(29)

        // Inserts the node into the watchdog queue, ordered by remaining time; starts the watchdog on first use.
        @JvmStatic
        fun scheduleTimeout(node: TimeoutNode, timeoutNanos: Long, hasDeadline: Boolean) {
            val lock: ReentrantLock = TimeoutNode.LOCK
            // On first use this creates the sentinel head and starts one daemon watchdog thread.
            // Because the thread is a daemon, it does not keep the JVM running.
            if (TimeoutNode.head == null) {
                TimeoutNode.head = TimeoutNode()
                val thread: Thread = WatchdogThread("Okio Watchdog")
                thread.isDaemon = true
                thread.start()
            }
            val now = System.nanoTime()
            // With both a timeout and a deadline, the earlier one wins. For example, a 5-second
            // timeout with a deadline 3 seconds away sets timeoutAt to now plus 3 seconds.
            if (timeoutNanos != 0L && hasDeadline) {
                node.timeoutAt = Math.min(timeoutNanos, node.deadlineNanoTime() - now) + now
            } else if (timeoutNanos != 0L) {
                node.timeoutAt = timeoutNanos + now
            } else {
                // At least one of timeoutNanos or hasDeadline must be set, or an AssertionError is
                // thrown.
                if (!hasDeadline) {
                    throw AssertionError()
                }
                node.timeoutAt = node.deadlineNanoTime()
            }
            // Positions are compared as offsets from now, because System.nanoTime values are only
            // meaningful relative to each other.
            val remaining = node.timeoutAt - now
            var prev = TimeoutNode.head!!
            var next: TimeoutNode?
            while (true) {
                next = prev.next
                // The strict less-than places a new node after existing nodes with the same
                // remaining time, so ties keep insertion order.
                if (next == null || remaining < next.timeoutAt - now) {
                    break
                }
                prev = next
            }
            node.next = next
            prev.next = node
            // Signalling only when the node becomes first wakes the watchdog to shorten its wait.
            // Later insertions cannot change its next wake-up.
            if (prev === TimeoutNode.head) {
                TimeoutNode.CONDITION.signal()
            }
        }

        // Returns the head after an idle wait with an empty queue, null while waiting, or the expired node.
        @JvmStatic
        @Throws(InterruptedException::class)
        fun awaitTimeout(): TimeoutNode? {
            val head = TimeoutNode.head!!
            val first = head.next
            // With an empty queue, this waits for up to the idle timeout. The head itself is
            // returned only if the queue is still empty and the full idle time has passed.
            // Otherwise null tells the caller to check again.
            if (first == null) {
                val start = System.nanoTime()
                TimeoutNode.CONDITION.await(TimeoutNode.IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                val currentHead = TimeoutNode.head!!
                if (currentHead.next == null && System.nanoTime() - start >= TimeoutNode.IDLE_TIMEOUT_NANOS) {
                    return TimeoutNode.head
                }
                return null
            }
            val now = System.nanoTime()
            val waitNanos = first.timeoutAt - now
            // If the first node has not expired, this waits for at most its remaining time and
            // returns null. The queue may change during the wait, so the caller must check again.
            if (waitNanos > 0L) {
                TimeoutNode.CONDITION.await(waitNanos, TimeUnit.NANOSECONDS)
                return null
            }
            val currentHead = TimeoutNode.head!!
            // Unlinks the expired node and clears its next link before returning it, and sets its
            // state to 2.
            currentHead.next = first.next
            first.next = null
            first.state = 2
            return first
        }
    }
}
