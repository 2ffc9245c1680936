/*
 * Runs several unrelated roles through one class, chosen by the integer kind that each constructor
 * fixes. Every method casts secondary and primary back to the types its role expects. filter reads
 * a strategy array from primary and a trimmer from secondary. dumpLoaders and the kind-5 toString
 * read the object looked up from a ViewModelStore and the owner kept in primary. addHeader edits
 * the name/value list inside secondary, while onRegisterFailure and saveUriSources treat secondary
 * as a TriggerJob and primary as a TriggerRequest. A method must only be called on a holder whose
 * fields hold those types, or its casts throw ClassCastException.
 */
package app.triggers

import android.os.Bundle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.config.ConnectionConfig
import app.connection.ConnectionHolder
import app.holder.TaggedHolder
import app.http.HttpRequest
import app.stacktrace.StackTraceFilter
import java.io.PrintWriter
import java.util.Locale

/** Multi-purpose holder; what [secondary] and [primary] hold depends on [kind]. */
class TriggerHolder(@JvmField val kind: Int, @JvmField var secondary: Any?, @JvmField var primary: Any?) : StackTraceFilter {
    /**
     * Only kind 9 gets preset contents, two empty lists; every other kind passed here leaves both
     * fields null until a caller assigns them.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            9 -> {
                this.primary = ArrayList<Any?>()
                this.secondary = ArrayList<Any?>()
            }
        }
    }

    /**
     * Builds a kind-5 holder: primary keeps loaderManagerImpl, and secondary is looked up from the
     * given store by a key derived from the model class's qualified name. The require rejects
     * classes without a qualified name, since no key could be formed for them.
     */
    constructor(loaderManagerImpl: androidx.lifecycle.w_2, loaderManagerOwner: ViewModelStore) : this(5, null, loaderManagerImpl) {
        val instance = wh.n_2(loaderManagerOwner, z6.b_2.d, w6.a_2.b)
        val modelClass = z6.b_2::class
        val qualifiedName = modelClass.qualifiedName
        require(qualifiedName != null) { "Local and anonymous classes can not be ViewModels" }
        secondary = instance.q(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName) as z6.b_2
    }

    /**
     * Kind 6 keeps the request in secondary and the connection holder in primary; both may be
     * null.
     */
    constructor(connectionHolder: ConnectionHolder?, request: ConnectionConfig?) : this(6, request, connectionHolder)
    /**
     * Kind 8 copy: the source's secondary is wrapped in a new TaggedHolder and its primary is
     * passed on as an HttpRequest, so the source must hold those types or the casts throw.
     */
    constructor(obj: TriggerHolder) : this(8, TaggedHolder(obj.secondary as kotlin.jvm.internal.m0_2), obj.primary as HttpRequest?)

    /**
     * Kind 2 keeps only the stream wrapper, in secondary.
     */
    constructor(streamWrapper: StreamWrapper) : this(2, streamWrapper, null)
    /**
     * Kind 4 is the stack-trace role: primary holds the strategy array that filter reads, and
     * secondary holds the StackTraceTrimmer that filter uses last.
     */
    constructor(stackTraceFilterArr: Array<StackTraceFilter>) : this(4, StackTraceTrimmer(3), stackTraceFilterArr)

    companion object {
        @JvmStatic
        fun ofViewModelStore(game: androidx.lifecycle.w_2): TriggerHolder {
            // game must also be a ViewModelStoreOwner, or this cast throws ClassCastException.
            val store: ViewModelStore = (game as ViewModelStoreOwner).viewModelStore
            return TriggerHolder(game, store)
        }
    }

    /**
     * Traces of at most 1024 elements are returned untouched. A longer trace goes to the first
     * strategy. Only if that result still exceeds 1024 does the trimmer in secondary run. Example:
     * 3000 elements, strategy returns 1500, so the trimmer handles those 1500; had the strategy
     * returned 900, those 900 would be returned directly. primary must hold at least one strategy,
     * or a long trace raises ArrayIndexOutOfBoundsException.
     */
    override fun filter(stackTraceElementArr: Array<StackTraceElement>): Array<StackTraceElement> {
        if (stackTraceElementArr.size <= 1024) {
            return stackTraceElementArr
        }
        @Suppress("UNCHECKED_CAST")
        val filters = this.primary as Array<StackTraceFilter>
        var trimmed = stackTraceElementArr

        // Only the first strategy is applied, always to the untrimmed trace.
        for (i in 0..<1) {
            val strategy = filters[i]
            if (trimmed.size <= 1024) {
                break
            }
            trimmed = strategy.filter(stackTraceElementArr)
        }
        if (trimmed.size > 1024) {
            return (this.secondary as StackTraceTrimmer).filter(trimmed)
        }
        return trimmed
    }

    /**
     * Writes nothing unless b.f() on secondary is positive. Otherwise it prints a header and then
     * one block per index below that count. Every line starts with string, and nested details add
     * four and then six spaces of indent.
     */
    fun dumpLoaders(string: String, printWriter: PrintWriter) {
        val loaderManagerImpl = this.secondary as z6.b_2
        if (loaderManagerImpl.b.f() > 0) {
            printWriter.print(string)
            printWriter.println("Loaders:")
            val innerPrefix = string + "    "
            var i = 0
            while (i < loaderManagerImpl.b.f()) {
                val loaderInfo = loaderManagerImpl.b.h(i) as z6.a_2
                printWriter.print(string)
                printWriter.print("  #")
                printWriter.print(loaderManagerImpl.b.d(i))
                printWriter.print(": ")
                printWriter.println(loaderInfo.toString())
                printWriter.print(innerPrefix)
                printWriter.print("mId=")
                printWriter.print(loaderInfo.l)
                printWriter.print(" mArgs=")
                // mArgs is always printed as null; no value is read for it.
                printWriter.println(null as Any?)
                printWriter.print(innerPrefix)
                printWriter.print("mLoader=")
                printWriter.println(loaderInfo.m)
                val loader = loaderInfo.m
                val loaderPrefix = innerPrefix + "  "
                printWriter.print(loaderPrefix)
                printWriter.print("mId=")
                printWriter.print(loader.a)
                printWriter.print(" mListener=")
                printWriter.println(loader.b)
                // This line appears only when one of the two flags is set, and mProcessingChange
                // is always printed as false.
                if (loader.d || loader.g) {
                    printWriter.print(loaderPrefix)
                    printWriter.print("mStarted=")
                    printWriter.print(loader.d)
                    printWriter.print(" mContentChanged=")
                    printWriter.print(loader.g)
                    printWriter.print(" mProcessingChange=")
                    printWriter.println(false)
                }
                // Printed only when at least one of the two flags is true.
                if (loader.e || loader.f) {
                    printWriter.print(loaderPrefix)
                    printWriter.print("mAbandoned=")
                    printWriter.print(loader.e)
                    printWriter.print(" mReset=")
                    printWriter.println(loader.f)
                }
                // Task lines appear only for non-null references, and waiting is always printed as
                // false.
                if (loader.i != null) {
                    printWriter.print(loaderPrefix)
                    printWriter.print("mTask=")
                    printWriter.print(loader.i)
                    printWriter.print(" waiting=")
                    printWriter.println(false)
                }
                if (loader.j != null) {
                    printWriter.print(loaderPrefix)
                    printWriter.print("mCancellingTask=")
                    printWriter.print(loader.j)
                    printWriter.print(" waiting=")
                    printWriter.println(false)
                }
                if (loaderInfo.o != null) {
                    printWriter.print(innerPrefix)
                    printWriter.print("mCallbacks=")
                    printWriter.println(loaderInfo.o)
                    val loaderObserver = loaderInfo.o
                    val observerPrefix = innerPrefix + "  "
                    printWriter.print(observerPrefix)
                    printWriter.print("mDeliveredData=")
                    printWriter.println(loaderObserver.b)
                }
                printWriter.print(innerPrefix)
                printWriter.print("mData=")
                var obj: Any? = loaderInfo.e
                // Identity comparison: only that exact object is replaced by null before
                // formatting.
                if (obj === androidx.lifecycle.f0_2.k) {
                    obj = null
                }
                val sb = StringBuilder(64)
                sd.y0_2.a(obj, sb)
                sb.append("}")
                printWriter.println(sb.toString())
                printWriter.print(innerPrefix)
                printWriter.print("mStarted=")
                // Any positive c prints true; zero or a negative value prints false.
                printWriter.println(loaderInfo.c > 0)
                i++
            }
        }
    }

    /**
     * Validates a header, then replaces it in the flat list held by secondary, where each even
     * index is a name and the next odd index is its value. The name must be non-empty and the
     * value non-null. Both may contain only characters 0x20 to 0x7e, so tabs, control characters
     * and non-ASCII text throw IllegalArgumentException naming the character code and its
     * position.
     */
    fun addHeader(str: String, str2: String?) {
        val namesAndValues = (this.secondary as kotlin.jvm.internal.m0_2).a
        require(!str.isEmpty()) { "name is empty" }
        val length = str.length
        for (i in 0..<length) {
            val charAt = str[i]
            require(charAt > '\u001f' && charAt < '\u007f') {
                String.format(
                    Locale.US,
                    "Unexpected char %#04x at %d in header name: %s",
                    charAt.code, i, str
                )
            }
        }
        requireNotNull(str2) { "value == null" }
        val length2 = str2.length
        for (i2 in 0..<length2) {
            val charAt2 = str2[i2]
            require(charAt2 > '\u001f' && charAt2 < '\u007f') {
                String.format(
                    Locale.US,
                    "Unexpected char %#04x at %d in header value: %s",
                    charAt2.code, i2, str2
                )
            }
        }
        // Removes every pair whose name matches ignoring case. After both slots go, the index
        // steps back 2 so the following += 2 revisits the same position, which now holds the next
        // pair. Example: [A,1,a,2,B,3] with name "a" becomes [B,3] before the new pair is
        // appended.
        var i3 = 0
        while (i3 < namesAndValues.size) {
            if (str.equals(namesAndValues[i3] as String?, ignoreCase = true)) {
                namesAndValues.removeAt(i3)
                namesAndValues.removeAt(i3)
                i3 -= 2
            }
            i3 += 2
        }
        namesAndValues.add(str)
        // Only the value is trimmed, of characters up to and including space at both ends; the
        // name is stored exactly as given.
        namesAndValues.add(str2.trim { it <= ' ' })
    }

    /**
     * Sorts a failed registration into one of three outcomes held in i: 1 requeues with the delay
     * reset, 2 requeues with a doubling delay, and any other value drops the request. When the
     * classification flag is off, every failure takes outcome 2.
     */
    fun onRegisterFailure(th: Throwable) {
        val triggerRequest = this.primary as TriggerRequest?
        val triggerJob = this.secondary as TriggerJob
        // Pending work is cancelled and inProgress cleared before any branch, so each outcome
        // starts from a stopped job.
        triggerJob.cancelPending()
        triggerJob.inProgress = false
        val serviceComponents = triggerJob.services as ServiceComponents
        val featureFlag = serviceComponents.flags
        val logger = serviceComponents.logger
        val z = featureFlag.isEnabled(null, TextSegment.classifyTriggerErrors)
        var i = 2
        // With the flag on, a null message keeps outcome 2. IllegalStateException, a message
        // containing "garbage collected" or a class simply named ServiceUnavailableException gives
        // 1, with backgroundRetry set when the message contains "Background". A SecurityException
        // whose message does not end in READ_DEVICE_CONFIG gives 3, and anything else stays 2.
        if (z) {
            val message = th.message
            triggerJob.backgroundRetry = false
            if (message != null) {
                if (th !is IllegalStateException && !message.contains("garbage collected") &&
                    th.javaClass.simpleName != "ServiceUnavailableException"
                ) {
                    if (th is SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                        i = 3
                    }
                } else {
                    if (message.contains("Background")) {
                        triggerJob.backgroundRetry = true
                    }
                    i = 1
                }
            }
        }
        // 0: retriable error, 1: retry with growing delay, otherwise: drop the URI
        when (i - 1) {
            // Resets the delay to 1 and requeues the request; no retry task is scheduled in this
            // branch.
            0 -> {
                ServiceComponents.checkLogger(logger)
                logger.warnings.error(
                    Logger2.redact(serviceComponents.context().appId()),
                    Logger2.redact(th.toString()),
                    "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable"
                )
                triggerJob.retryDelaySeconds = 1
                triggerJob.retryQueue().add(triggerRequest)
            }

            1 -> {
                triggerJob.retryQueue().add(triggerRequest)
                // The request is requeued either way. Once the delay exceeds the configured
                // maximum, it resets to 1 and the failure is only logged. Otherwise a retry is
                // scheduled after the current delay, and then the delay doubles. Example:
                // successive failures wait 1, 2, 4 and 8 seconds until the maximum is passed.
                if (triggerJob.retryDelaySeconds > (TextSegment.maxTriggerRetryDelay.get(null) as Int)) {
                    triggerJob.retryDelaySeconds = 1
                    ServiceComponents.checkLogger(logger)
                    logger.warnings
                        .error(
                            Logger2.redact(serviceComponents.context().appId()),
                            Logger2.redact(th.toString()),
                            "registerTriggerAsync failed. May try later. App ID, throwable"
                        )
                } else {
                    ServiceComponents.checkLogger(logger)
                    logger.warnings.warn(
                        "registerTriggerAsync failed. App ID, delay in seconds, throwable",
                        Logger2.redact(serviceComponents.context().appId()),
                        Logger2.redact(triggerJob.retryDelaySeconds.toString()),
                        Logger2.redact(th.toString())
                    )
                    val j = triggerJob.retryDelaySeconds.toLong()
                    // The RetryTask is created only once, and later failures reschedule the same
                    // instance.
                    if (triggerJob.retryTask == null) {
                        triggerJob.retryTask = RetryTask(triggerJob, serviceComponents, 1)
                    }
                    // The delay is logged as seconds, so it is scaled by 1000 for schedule.
                    triggerJob.retryTask!!.schedule(j * 1000)
                    triggerJob.retryDelaySeconds = triggerJob.retryDelaySeconds + triggerJob.retryDelaySeconds
                }
            }

            else -> {
                ServiceComponents.checkLogger(logger)
                logger.errors.error(
                    Logger2.redact(serviceComponents.context().appId()),
                    th,
                    "registerTriggerAsync failed. Dropping URI. App ID, Throwable"
                )
                // Persists the dropped request's URI source and timestamp, then resets the delay
                // and lets the job move on through its queue.
                saveUriSources()
                triggerJob.retryDelaySeconds = 1
                triggerJob.processQueue()
            }
        }
    }

    /**
     * Loads the stored URI-source map, puts primary's uriSource with its timestamp, and writes the
     * whole map back as a Bundle of two parallel arrays: keys under uriSources and timestamps
     * under uriTimestamps, at matching indices. primary must be non-null here, or the cast throws.
     */
    fun saveUriSources() {
        val triggerJob = this.secondary as TriggerJob
        val serviceComponents = triggerJob.services as ServiceComponents
        val storage2 = serviceComponents.storage
        ServiceComponents.checkStorage(storage2)
        val uriSources = storage2.loadUriSources()
        val triggerRequest = this.primary as TriggerRequest
        uriSources.put(triggerRequest.uriSource, triggerRequest.timestamp)
        val storage3 = serviceComponents.storage
        ServiceComponents.checkStorage(storage3)
        val storage4 = storage3
        // The arrays are sized after the put so the new entry is included; each stored value must
        // be a Long or the cast below throws.
        val iArr = IntArray(uriSources.size())
        val jArr = LongArray(uriSources.size())
        for (i in 0..<uriSources.size()) {
            iArr[i] = uriSources.keyAt(i)
            jArr[i] = uriSources.valueAt(i) as Long
        }
        val uriBundle = Bundle()
        uriBundle.putIntArray("uriSources", iArr)
        uriBundle.putLongArray("uriTimestamps", jArr)
        storage4.saver.save(uriBundle)
    }

    /**
     * Kind 5 prints this holder's identity hash in hex and formats primary through sd.y0_2.a. Kind
     * 8 prints its HttpRequest. Every other kind falls back to the default class-name-and-hash
     * text.
     */
    override fun toString(): String {
        when (this.kind) {
            5 -> {
                val sb = StringBuilder(128)
                sb.append("LoaderManager{")
                sb.append(Integer.toHexString(System.identityHashCode(this)))
                sb.append(" in ")
                sd.y0_2.a(this.primary as androidx.lifecycle.w_2?, sb)
                sb.append("}}")
                return sb.toString()
            }

            8 -> {
                return "Request{url=" + (this.primary as HttpRequest?) + "}"
            }

            else -> return super.toString()
        }
    }

}
