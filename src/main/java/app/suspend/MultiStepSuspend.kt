/*
 * Runs one of several suspending jobs chosen by kind, casting subject and extra to the types that
 * job needs. Kinds 0 to 5 each have their own branch, and any other kind uses the last one. The
 * branches run an owner task, read stored state or a serialized file, or execute a request. Others
 * switch a presenter's receiver and collect its events, show an action mode until it completes, or
 * publish an input request while its task runs. Most branches return Unit; the read and request
 * branches return what they produced.
 */
package app.suspend

import android.os.Looper
import app.actionmode.ActionHandler
import app.actionmode.ActionModeCallback
import app.actionmode.ActionModeHelper
import app.actionmode.ModeCompletion
import app.actionmode.Pending
import app.collect.DataReader
import app.collect.ReadFailure
import app.collect.SerializedFile
import app.coroutine.EventSource
import app.coroutine.PendingReceiver
import app.dispatch.DispatchBlock
import app.errors.StorageErrors
import app.input.InputRequest
import app.input.RequestHolder
import app.input.SelectionActions
import app.model.Request
import app.posting.Posted
import app.presenter.Presenter
import app.request.RequestRunner
import app.runner.Runner
import app.paging.flow.FlowSwitchCollector
import java.io.FileInputStream
import java.io.FileNotFoundException

internal class MultiStepSuspend(
    private val subject: Any?,
    private val extra: Any?,
    private val kind: Int,
) : suspend () -> Any? {
    /**
     * Leaves subject null, which only suits kinds whose branch reads just extra, such as 1 and 2.
     */
    constructor(extra: Any?, kind: Int) : this(null, extra, kind)

    override suspend fun invoke(): Any? {
        // A kind outside 0..5 falls to the last branch, so kind 7 is handled as an input request.
        return when (kind) {
            0 -> {
                OwnerTasks.runWith(
                    OwnerCallback(
                        subject as Owner, 3
                    ), DispatchBlock(
                        extra as Function3<*, *, *, *>, subject, null, 13
                    )
                )
                Unit
            }
            1 -> {
                val sub = extra as DataReader
                val fileData = try {
                    sub.readState(true)
                } catch (t: Throwable) {
                    // Any Throwable from readState, cancellation included, becomes a ReadFailure
                    // tagged with the current version, so this branch still returns a pair.
                    ReadFailure(t, sub.versionSource().currentVersion())
                }
                Pair(fileData, true)
            }
            2 -> {
                val request = extra as SerializedFile
                val file = request.file
                val serializer = request.serializer
                try {
                    // use closes the stream whether readFrom returns or throws.
                    FileInputStream(file).use { input ->
                        serializer.readFrom(input)
                    }
                } catch (missing: FileNotFoundException) {
                    // Opening failed: read again if the file exists, otherwise use the default value
                    if (file.exists()) {
                        // The file exists but could not be opened, so a second attempt is made; if
                        // it again cannot be opened, the error is wrapped together with the parent
                        // directory.
                        try {
                            FileInputStream(file).use { input ->
                                serializer.readFrom(input)
                            }
                        } catch (exc: Exception) {
                            when (exc) {
                                is FileNotFoundException -> {
                                    throw StorageErrors.parentFailure(file.getParent(), exc)
                                }
                                else -> {
                                    throw exc
                                }
                            }
                        }
                    } else {
                        // Only an absent file yields the serializer's default value.
                        serializer.defaultValue
                    }
                }
            }
            3 -> {
                val flow = subject as RequestRunner
                val collector = extra as Request
                return flow.execute(collector)
            }
            4 -> {
                val handlerInfo = subject as Presenter
                val suspendHandler = extra as EventSource
                val oldHandler = handlerInfo.receiver
                // The receiver is swapped before collection starts, so every collected event
                // reaches the new receiver.
                handlerInfo.receiver = suspendHandler.receiver
                // An armed PendingReceiver being replaced has its state carried over by activating
                // the new receiver.
                if (oldHandler is PendingReceiver && oldHandler.armed) {
                    suspendHandler.receiver.activate()
                }
                suspendHandler.events.collect(FlowSwitchCollector(4, handlerInfo, suspendHandler))
                return Unit
            }
            5 -> {
                val actionModeHelper = subject as ActionModeHelper
                val dataCache = actionModeHelper.cache
                val targetView = actionModeHelper.view
                val itemsList = ModeCompletion()
                // Both handlers share the helper and actions and differ only by index, 0 or 1.
                val callback = Pending(itemsList, ActionHandler(actionModeHelper, extra as SelectionActions, 0), ActionHandler(actionModeHelper, extra, 1), targetView)
                val finalCallback = actionModeHelper.transform?.invoke(callback) ?: callback
                // Off the view's thread the action mode is started through a posted task
                if (Looper.myLooper() != targetView.getHandler()?.getLooper()) {
                    // An existing pendingShow is reused rather than replaced, and storing it lets
                    // the removeCallbacks call below cancel it if it has not run yet.
                    val selectTask = actionModeHelper.pendingShow ?: Runner(actionModeHelper, finalCallback, itemsList, 2).apply { actionModeHelper.pendingShow = this }
                    targetView.post(selectTask)
                } else {
                    // A null mode returns at once, before the try, so neither the await nor the
                    // cleanup runs.
                    val mode = targetView.startActionMode(ActionModeCallback(finalCallback), 1) ?: return Unit
                    actionModeHelper.actionMode = mode
                }
                try {
                    // Suspends until the mode signals completion; cancellation still goes through
                    // the finally block.
                    itemsList.completion.await()
                } finally {
                    // The cache is released whether the wait finishes or throws.
                    dataCache.release()
                    if (Looper.myLooper() != targetView.getHandler()?.getLooper()) {
                        val cleanupTask = actionModeHelper.pendingHide ?: Posted(actionModeHelper, 4).apply { actionModeHelper.pendingHide = this }
                        targetView.post(cleanupTask)
                    } else {
                        // On the view's own thread the mode is finished directly instead.
                        actionModeHelper.actionMode?.finish()
                    }
                    actionModeHelper.pendingShow?.let { task -> targetView.removeCallbacks(task) }
                    actionModeHelper.actionMode = null
                }
                return Unit
            }
            else -> {
                val payload = extra as InputRequest
                val refManager = (subject as RequestHolder).activeRequest
                try {
                    // The request is published only for as long as its task runs.
                    refManager.setValue(payload)
                    payload.task.awaitCompletion()
                } finally {
                    // Cleared even if awaiting throws, so no finished or cancelled request stays
                    // active.
                    refManager.setValue(null)
                }
                Unit
            }
        }
    }
}
