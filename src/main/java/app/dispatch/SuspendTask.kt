/*
 * Runs one of seven coroutine bodies selected by caseId: tap-gesture detection, a chain of data
 * migrations, storing a network response and turning it into a fetched source, loading and
 * resolving a source into state, recomposition bound to a lifecycle and animation scale, launching
 * an effect per channel event, and running a block under a priority mutex. create copies the
 * captured objects into a fresh instance and stores the call argument, and invoke is create
 * followed by invokeSuspend(Unit). invokeSuspend is a state machine: label records where the last
 * suspension happened. Before each suspending call the live locals are saved into the reusable
 * slots argument, local, extra and value, so a resume can restore them. A COROUTINE_SUSPENDED
 * return is passed straight up, and the resumed value later arrives as result, checked with
 * throwOnFailure.
 */
package app.dispatch

import android.content.Context
import android.view.View
import androidx.lifecycle.EffectLaunchTask
import androidx.lifecycle.LifecycleOwner
import app.util.BodyReader
import app.util.ResultUtils
import buffers.DataBuffer
import cache.CacheSnapshot
import callbacks.MigrationCleanup
import channels.EventChannel
import channels.EventIterator
import channels.EventSource
import channels.ReceiveResults
import coroutines.SuspendLambda
import effects.ScaleCollector
import fetch.FetchedSource
import functions.BinaryAction
import functions.TernaryAction
import functions.UnaryAction
import image.BufferedByteSource
import image.Origin
import locks.SuspendingLock
import migration.Migration
import mutation.ActiveMutation
import mutation.EffectTarget
import mutation.MutationCancelled
import mutation.Priority
import mutation.PriorityMutex
import network.FetchRequest
import network.HttpResponse
import network.RemoteFetcher
import platform.AnimationScales
import platform.DurationScale
import platform.WindowObserver
import pointer.PointerScope
import resolve.Resolution
import resolve.ResolveRequest
import resolve.Resolver
import runtime.ApplyChangesTask
import runtime.FrameClocks
import androidx.compose.runtime.MutableState
import runtime.RecomposeLoop
import source.FailureHandler
import source.SourceOptions
import source.SourceProvider
import tasks.JobKey
import tasks.TaskJob
import tasks.TaskScope
import tasks.Tasks
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.Ref

/** Coroutine body shared by several suspend lambdas; [caseId] picks the one that runs. */
class SuspendTask : SuspendLambda,
    BinaryAction {
    /**
     * Selects the branch of create and invokeSuspend; 0 to 5 have their own branches, and every
     * other value, including the 6 set by the mutex constructor, takes the else branch.
     */
    private val caseId: Int
    /**
     * Holds the value handed to create (a TaskScope, HttpResponse or similar per case), and is
     * later reused as a save slot across suspensions.
     */
    private var argument: Any? = null
    /**
     * Resume point: 0 on the first run, then the number of the suspending call the body is waiting
     * on; any other value makes the body throw IllegalStateException.
     */
    private var label = 0
    /**
     * local, extra and value start as captured inputs but are overwritten with saved locals before
     * a suspension, so their meaning depends on both caseId and label.
     */
    private var local: Any? = null
    private var extra: Any? = null
    private var value: Any? = null
    /**
     * first and second are fixed at construction and are never reassigned, so every resume reads
     * the same captured objects from them.
     */
    private val first: Any?
    private val second: Any?

    constructor(
        extra: Any?,
        value: Any?,
        first: Any?,
        second: Any?,
        completion: Continuation<*>?,
        caseId: Int
    ) : super(2, completion) {
        this.caseId = caseId
        this.extra = extra
        this.value = value
        this.first = first
        this.second = second
    }

    /**
     * Same as the constructor above but also fills local, which cases 0, 3 and 4 need for their
     * pointer scope, source provider or duration-scale reference.
     */
    constructor(
        local: Any?,
        extra: Any?,
        value: Any?,
        first: Any?,
        second: Any?,
        completion: Continuation<*>?,
        caseId: Int
    ) : super(2, completion) {
        this.caseId = caseId
        this.local = local
        this.extra = extra
        this.value = value
        this.first = first
        this.second = second
    }

    /**
     * Migration chain: first is the list of Migration objects and second collects the cleanup
     * callbacks registered as migrations run.
     */
    constructor(migrations: List<*>, cleanups: ArrayList<*>, completion: Continuation<*>?) : super(2, completion) {
        caseId = 1
        first = migrations
        second = cleanups
    }

    /**
     * Priority-mutex body: first is the mutex and second the block to run while holding it; caseId
     * 6 falls into the else branch.
     */
    constructor(mutex: PriorityMutex, block: UnaryAction, completion: Continuation<*>?) : super(2, completion) {
        caseId = 6
        first = mutex
        second = block
    }

    /**
     * Builds a new instance carrying this one's captured objects, so every invocation starts at
     * label 0 with clean save slots; the incoming value goes to argument in cases 0, 2, 4 and 5
     * and to the value field in cases 1 and 6.
     */
    override fun create(value: Any?, completion: Continuation<*>?): Continuation<*>? {
        return when (caseId) {
            0 -> {
                val task = SuspendTask(
                    local as PointerScope,
                    extra as TernaryAction,
                    this.value as UnaryAction,
                    first as UnaryAction,
                    second as UnaryAction,
                    completion,
                    0,
                )
                // The TaskScope passed in is read back from argument on the first run of case 0.
                task.argument = value
                task
            }
            1 -> {
                // For migrations the incoming value is the data to migrate, and the first run
                // reads it from the value field.
                val task = SuspendTask(first as List<*>, second as ArrayList<*>, completion)
                task.value = value
                task
            }
            2 -> {
                val task = SuspendTask(
                    extra as Ref.ObjectRef<*>,
                    this.value as RemoteFetcher,
                    first as Ref.ObjectRef<*>,
                    second as FetchRequest,
                    completion,
                    2,
                )
                task.argument = value
                task
            }
            3 -> {
                // Case 3 does not keep the incoming value; its body needs only the captured
                // provider, context, options and two states.
                SuspendTask(
                    local as SourceProvider,
                    extra as Context,
                    this.value as SourceOptions,
                    first as MutableState<Any?>,
                    second as MutableState<Any?>,
                    completion,
                    3,
                )
            }
            4 -> {
                val task = SuspendTask(
                    local as Ref.ObjectRef<*>,
                    extra as RecomposeLoop,
                    this.value as LifecycleOwner,
                    first as WindowObserver,
                    second as View,
                    completion,
                    4,
                )
                task.argument = value
                task
            }
            5 -> {
                val task = SuspendTask(
                    extra as EventChannel,
                    this.value as EffectTarget,
                    first as MutableState<Any?>,
                    second as MutableState<Any?>,
                    completion,
                    5,
                )
                task.argument = value
                task
            }
            else -> {
                val task = SuspendTask(first as PriorityMutex, second as UnaryAction, completion)
                task.value = value
                task
            }
        }
    }

    /**
     * p2 is the caller's continuation; the fresh instance from create runs immediately with Unit
     * as the first result.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>?) as SuspendTask).invokeSuspend(Unit)
    }

    /**
     * Each branch reads its saved state according to label, runs until the next suspending call or
     * the end, and returns either COROUTINE_SUSPENDED or the body's final value.
     */
    override fun invokeSuspend(result: Any?): Any? {
        when (caseId) {
            0 -> {
                val pointerScope = local as PointerScope
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        val scope = argument as TaskScope
                        // Builds the press handler scope and a per-gesture task from the four
                        // callbacks; runEachGesture repeats that task for each gesture on the
                        // pointer scope.
                        val pressScope = PressScope(pointerScope)
                        val pressAction = extra as TernaryAction
                        val doubleTapAction = value as UnaryAction
                        val longPressAction = first as UnaryAction
                        val tapAction = second as UnaryAction
                        val gesture = TapGestureTask(
                            scope,
                            pressAction,
                            doubleTapAction,
                            longPressAction,
                            tapAction,
                            pressScope,
                            null,
                        )
                        // label is set before the call so that a resume enters the branch that
                        // only checks the result.
                        label = 1
                        if (GestureLoop.runEachGesture(pointerScope, gesture, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> ResultUtils.throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            1 -> {
                val cleanups: MutableList<Any?>
                val iterator: Iterator<*>
                var data: Any?
                lateinit var migration: Migration
                var shouldMigrate: Any? = null
                // Whether the next migration still has to be taken from the iterator
                var fetchNext: Boolean
                // label 0 starts the iteration; label 1 resumes after shouldMigrate with its
                // Boolean in result; label 2 resumes after migrate with the new data in result.
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        data = value
                        val migrations = first as List<*>
                        cleanups = second as ArrayList<Any?>
                        iterator = migrations.iterator()
                        fetchNext = true
                    }
                    // Resuming after shouldMigrate, the migration already taken from the iterator
                    // must be judged, so fetchNext is false and the loop skips straight to the
                    // Boolean check.
                    1 -> {
                        data = argument
                        migration = extra as Migration
                        iterator = local as Iterator<*>
                        cleanups = value as MutableList<Any?>
                        ResultUtils.throwOnFailure(result)
                        shouldMigrate = result
                        fetchNext = false
                    }
                    // Resuming after migrate, result is the migrated data, and the loop moves on
                    // to the next migration.
                    2 -> {
                        iterator = local as Iterator<*>
                        cleanups = value as MutableList<Any?>
                        ResultUtils.throwOnFailure(result)
                        data = result
                        fetchNext = true
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // For migrations [A, B] where A.shouldMigrate is true and B's is false: A's
                // cleanup is added, data becomes A.migrate(data), B is skipped, and A's output is
                // returned. An empty list returns the data unchanged.
                while (true) {
                    if (fetchNext) {
                        if (!iterator.hasNext()) {
                            return data
                        }
                        // Cleanups, iterator, migration and data are saved first because
                        // shouldMigrate may suspend and the resume in label 1 reads them back.
                        migration = iterator.next() as Migration
                        value = cleanups
                        local = iterator
                        extra = migration
                        argument = data
                        label = 1
                        shouldMigrate = migration.shouldMigrate(data, this)
                        if (shouldMigrate === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    fetchNext = true
                    if (shouldMigrate as Boolean) {
                        // The cleanup is registered before migrate runs, so it is already in the
                        // list if migrate throws.
                        cleanups.add(MigrationCleanup(migration, null, 1))
                        value = cleanups
                        local = iterator
                        extra = null
                        argument = null
                        label = 2
                        // Only cleanups and iterator are needed after this call, so the migration
                        // and data slots are cleared.
                        data = migration.migrate(data, this)
                        if (data === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                }
            }
            // The response stays in argument for the whole body; snapshotRef and responseRef are
            // shared refs that this body updates, which the caller can then read.
            2 -> {
                val responseRef = first as Ref.ObjectRef<Any?>
                val snapshotRef = extra as Ref.ObjectRef<Any?>
                val fetcher = value as RemoteFetcher
                val url = fetcher.url
                val response = argument as HttpResponse
                val read: Any?
                if (label == 2) {
                    ResultUtils.throwOnFailure(result)
                    read = result
                } else {
                    val target: Ref.ObjectRef<Any?>
                    val written: Any?
                    when (label) {
                        0 -> {
                            ResultUtils.throwOnFailure(result)
                            val snapshot = snapshotRef.element as CacheSnapshot?
                            val cachedResponse = responseRef.element as HttpResponse?
                            argument = response
                            local = snapshotRef
                            label = 1
                            // The cache write gets the current snapshot, any cached response and
                            // the new response; its result replaces the snapshot in snapshotRef.
                            written = RemoteFetcher.writeToCache(fetcher, snapshot, cachedResponse, response, this)
                            if (written === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            target = snapshotRef
                        }
                        1 -> {
                            target = local as Ref.ObjectRef<Any?>
                            ResultUtils.throwOnFailure(result)
                            written = result
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // At label 1 target is snapshotRef restored from local, so both paths store
                    // the write result in the same ref.
                    target.element = written
                    val snapshot = snapshotRef.element
                    // A non-null snapshot means the response was cached, so the source is served
                    // from the snapshot and its stored response, with the content type taken from
                    // that response when it has one.
                    if (snapshot != null) {
                        responseRef.element = fetcher.cachedResponseOf(snapshot as CacheSnapshot)
                        val source = fetcher.sourceOf(snapshotRef.element!! as CacheSnapshot)
                        var contentType: String? = null
                        val cachedResponse = responseRef.element as HttpResponse?
                        if (cachedResponse != null) {
                            val header = cachedResponse.contentType
                            if (header != null) {
                                contentType = header.asString()
                            }
                        }
                        // mimeTypeOf combines the URL with the content type; contentType stays
                        // null when there is no cached response or header.
                        val mimeType = RemoteFetcher.mimeTypeOf(url, contentType)
                        return FetchedSource(source, mimeType, Origin.NETWORK)
                    }
                    // Without a cache snapshot the body is read fully into memory; a missing body
                    // throws IllegalStateException.
                    val body = response.body ?: throw IllegalStateException("body == null")
                    argument = response
                    local = null
                    label = 2
                    read = BodyReader.readBuffer(body, this)
                    if (read === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                val buffer = read as DataBuffer
                // An empty buffer yields null instead of a fetched source; for example a body of 0
                // bytes returns null, 1 byte or more returns a BufferedByteSource.
                if (buffer.size > 0L) {
                    val fileSystem = fetcher.fileSystem()
                    val source = BufferedByteSource(buffer, fileSystem, null)
                    val mimeType = RemoteFetcher.mimeTypeOf(url, response.contentType.asString())
                    return FetchedSource(source, mimeType, Origin.NETWORK)
                }
                return null
            }
            3 -> {
                val provider = local as SourceProvider
                // The first run checks result outside the try, so a failure handed to the first
                // resume is not routed to the failure handler.
                if (label == 0) {
                    ResultUtils.throwOnFailure(result)
                }
                try {
                    val target: MutableState<Any?>
                    val resolved: Any?
                    if (label == 2) {
                        target = argument as MutableState<Any?>
                        ResultUtils.throwOnFailure(result)
                        resolved = result
                    } else {
                        val loaded: Any?
                        when (label) {
                            0 -> {
                                target = first as MutableState<Any?>
                                argument = target
                                label = 1
                                // The target state is saved in argument so that both later resume
                                // points can write the Resolution into it.
                                loaded = provider.load()
                                if (loaded === COROUTINE_SUSPENDED) {
                                    return COROUTINE_SUSPENDED
                                }
                            }
                            1 -> {
                                target = argument as MutableState<Any?>
                                ResultUtils.throwOnFailure(result)
                                loaded = result
                            }
                            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        val resolver = loaded as Resolver
                        // The request pairs the captured Context with the SourceOptions; the
                        // resolver's Resolution becomes the first state's value.
                        val request = ResolveRequest(extra as Context, value as SourceOptions)
                        argument = target
                        label = 2
                        resolved = resolver.resolve(request, this)
                        if (resolved === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    target.value = resolved as Resolution
                } catch (e: IOException) {
                    // On I/O failure the failure handler gets the exception
                    ((second as MutableState<Any?>).value as FailureHandler).invoke(e)
                }
                return Unit
            }
            4 -> {
                val observer = first as WindowObserver
                val owner = value as LifecycleOwner
                // scaleJob is saved in argument before suspending so the finishing code and the
                // error paths can cancel it.
                var scaleJob: TaskJob? = null
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        val scope = argument as TaskScope
                        val outcome: Any?
                        try {
                            // The DurationScale ref may hold null; animation-scale tracking starts
                            // only when a DurationScale is present.
                            val durationScale = (local as Ref.ObjectRef<*>).element as DurationScale?
                            if (durationScale != null) {
                                val scaleFlow =
                                    AnimationScales.scaleFlowFor((second as View).context.applicationContext)
                                // The scale is applied once at once, then the launched
                                // ScaleCollector keeps the DurationScale updated from the flow.
                                val scale = (scaleFlow.value as Number).toFloat()
                                durationScale.scale.update(scale)
                                scaleJob = Tasks.launch(
                                    scope,
                                    null,
                                    null,
                                    ScaleCollector(scaleFlow, durationScale, null, 20),
                                    3,
                                )
                            }
                            val loop = extra as RecomposeLoop
                            argument = scaleJob
                            label = 1
                            val applyChanges = ApplyChangesTask(loop, null)
                            // The recompose task runs in the loop's effect context with a frame
                            // clock taken from this coroutine's context.
                            val clock = FrameClocks.clockOf(context)
                            outcome = Tasks.withContext(
                                loop.effectContext,
                                RecomposeTask(loop, applyChanges, clock, null),
                                this,
                            )
                        } catch (e: Throwable) {
                            // On failure the scale job is cancelled and the lifecycle observer
                            // removed before rethrowing, matching the cleanup on normal
                            // completion.
                            scaleJob?.cancel(null)
                            owner.lifecycle.removeObserver(observer)
                            throw e
                        }
                        if (outcome === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        scaleJob = argument as TaskJob?
                        try {
                            ResultUtils.throwOnFailure(result)
                        } catch (e: Throwable) {
                            scaleJob?.cancel(null)
                            owner.lifecycle.removeObserver(observer)
                            throw e
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Reached when recomposition finishes without suspending or when the label 1
                // resume succeeds; cleanup is the same on both paths.
                scaleJob?.cancel(null)
                owner.lifecycle.removeObserver(observer)
                return Unit
            }
            5 -> {
                // The channel is read through an iterator whose hasNext suspends until an event
                // arrives or the channel ends.
                val channel: EventSource = extra as EventChannel
                val iterator: EventIterator
                val scope: TaskScope
                var hasNext: Any?
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        scope = argument as TaskScope
                        iterator = channel.iterator()
                        argument = scope
                        local = iterator
                        label = 1
                        hasNext = iterator.hasNext(this)
                        if (hasNext === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        iterator = local as EventIterator
                        scope = argument as TaskScope
                        ResultUtils.throwOnFailure(result)
                        hasNext = result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Each event launches its own effect task in the saved scope, so this loop does
                // not wait for effects to finish.
                do {
                    if (!(hasNext as Boolean)) {
                        return Unit
                    }
                    val received = iterator.next()
                    // Prefer the newest queued event over the one just received
                    val latest = ReceiveResults.getOrNull(channel.tryReceive())
                    val event = latest ?: received
                    val target = value as EffectTarget
                    val firstState = first as MutableState<Any?>
                    val secondState = second as MutableState<Any?>
                    Tasks.launch(
                        scope,
                        null,
                        null,
                        EffectLaunchTask(event, target, firstState, secondState, null, 14),
                        3,
                    )
                    argument = scope
                    local = iterator
                    label = 1
                    // The scope and iterator are saved before each hasNext call because it may
                    // suspend and resume in label 1.
                    hasNext = iterator.hasNext(this)
                } while (hasNext !== COROUTINE_SUSPENDED)
                // Reached only when hasNext suspended; the resume continues at label 1 with the
                // Boolean in result.
                return COROUTINE_SUSPENDED
            }
            else -> {
                // Installs a new ActiveMutation as the mutex's current one, cancels the one it
                // replaces, takes the lock, runs the block, then clears the mutation and unlocks
                // on both success and failure.
                val mutex: PriorityMutex
                val lock: SuspendingLock
                val mutation: ActiveMutation
                var block: Any? = null
                // At label 2 the block has already run and its outcome is in result; at labels 0
                // and 1 the block still has to be called.
                val resuming = label == 2
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        mutex = first as PriorityMutex
                        val scope = value as TaskScope
                        // The scope's job is required; the !! throws when the scope has no job.
                        val job = scope.coroutineContext[JobKey.INSTANCE]!! as TaskJob
                        mutation = ActiveMutation(job)
                        val current = mutex.current
                        var installed = false
                        // Replacing M1 with M2: a successful compareAndSet cancels M1's job with
                        // MutationCancelled. If another mutation M3 is swapped in between get and
                        // compareAndSet, the inner loop stops because current no longer equals M1,
                        // and the outer loop reads again.
                        while (!installed) {
                            val previous = current.get() as ActiveMutation?
                            if (previous != null) {
                                val priority = Priority.Default
                                // Both sides have the default priority, so this never throws
                                if (priority.compareTo(priority) < 0) {
                                    throw CancellationException("Current mutation had a higher priority")
                                }
                            }
                            do {
                                if (current.compareAndSet(previous, mutation)) {
                                    if (previous != null) {
                                        previous.job.cancel(MutationCancelled("Mutation interrupted"))
                                    }
                                    installed = true
                                    break
                                }
                            } while (current.get() === previous)
                        }
                        // The mutation is installed before waiting on the lock, so a newer
                        // mutation can cancel this one even while it waits.
                        val mutexLock = mutex.lock
                        block = second
                        value = mutation
                        local = mutexLock
                        argument = block
                        extra = mutex
                        label = 1
                        // Mutation, lock, block and mutex are saved because lock may suspend and
                        // label 1 restores them.
                        if (mutexLock.lock(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        lock = mutexLock
                    }
                    1 -> {
                        mutex = extra as PriorityMutex
                        block = argument as UnaryAction
                        lock = local as SuspendingLock
                        mutation = value as ActiveMutation
                        ResultUtils.throwOnFailure(result)
                    }
                    2 -> {
                        mutex = argument as PriorityMutex
                        lock = local as SuspendingLock
                        mutation = value as ActiveMutation
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val outcome: Any?
                try {
                    // Before the block is invoked, block is dropped from the slots and the mutex
                    // moves to argument, which is where label 2 restores it from.
                    if (resuming) {
                        ResultUtils.throwOnFailure(result)
                        outcome = result
                    } else {
                        value = mutation
                        local = lock
                        argument = mutex
                        extra = null
                        label = 2
                        outcome = (block as UnaryAction).invoke(this)
                    }
                } catch (e: Throwable) {
                    // Even when the block throws, the mutation is cleared and the lock is
                    // released, and the error is rethrown.
                    try {
                        // Clear the mutation unless another one has replaced it
                        val current = mutex.current
                        // The loop ends when compareAndSet succeeds or when current holds
                        // something other than this mutation, so a newer mutation is left in
                        // place.
                        while (!current.compareAndSet(mutation, null) && current.get() === mutation) {
                        }
                    } finally {
                        lock.unlock(null)
                    }
                    throw e
                }
                // On suspension the lock stays held; the resume at label 2 releases it after the
                // block's result arrives.
                if (outcome === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                // The finally releases the lock even if clearing the mutation throws, and the
                // block's outcome is returned.
                try {
                    val current = mutex.current
                    while (!current.compareAndSet(mutation, null) && current.get() === mutation) {
                    }
                } finally {
                    lock.unlock(null)
                }
                return outcome
            }
        }
    }
}
