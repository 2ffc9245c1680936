/*
 * Runs one of eleven actions on the bound receiver, chosen by caseIndex. The actions are: setting
 * a toggle's state, testing the current thread's name or looper, checking readiness, shutting down
 * a connection owner, wrapping a view's content-capture session, looking up a node, or flushing
 * pending node-state notifications. The flush case takes the manager's active node and passes
 * states up its ancestor path through notifyAncestors. It then marks the leftover listeners
 * Inactive through deactivateAll and clears both pending sets and the scheduled flag.
 */
package app.coroutine

import android.os.Build
import android.os.Looper
import android.view.View
import android.view.contentcapture.ContentCaptureSession
import capture.ContentCaptureCompat
import collection.NodeSet
import database.ConnectionOwner
import focus.NodeCompat
import focus.NodeState
import focus.ScopeHolder
import focus.StateListener
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.cancel
import layout.LayoutHolder
import lifecycle.LifecycleOwnerHolder
import logging.Logger2
import modifier.ModifierNode
import platform.ContentCaptureWrapper
import tree.NodeUtils
import tree.TreeNode
import viewcompat.ViewStructureCompat

// Bound function reference; caseIndex selects which referenced function is run on the receiver.
class DispatchAction(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val caseIndex: Int,
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), () -> Any? {

    override operator fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                (receiver as Toggle).state.setValue(true)
                return Unit
            }
            1 -> {
                (receiver as Toggle).state.setValue(false)
                return Unit
            }
            2 -> {
                (receiver as Toggle).state.setValue(false)
                return Unit
            }
            3 -> {
                val threadName = Thread.currentThread().name
                // The false argument makes the match case-sensitive, so only names containing this
                // exact prefix give true.
                return threadName.contains("Firebase Background Thread #", false)
            }
            4 -> {
                val threadName = Thread.currentThread().name
                return threadName.contains("Firebase Blocking Thread #", false)
            }
            5 -> {
                return !Looper.getMainLooper().isCurrentThread
            }
            6 -> {
                return (receiver as LifecycleOwnerHolder).isReady()
            }
            7 -> {
                val connectionOwner = receiver as ConnectionOwner
                // Order: cancel the scope, release resources, then close the pool and, when
                // present, the auxiliary connection.
                connectionOwner.coroutineScope.cancel(null)
                connectionOwner.releaseResources()
                val connectionManager = connectionOwner.connectionManager
                connectionManager.connectionPool.close()
                connectionManager.auxiliaryConnection?.close()
                return Unit
            }
            8 -> {
                val view: View = receiver as View
                val sdkInt: Int = Build.VERSION.SDK_INT
                if (sdkInt >= 30) {
                    ViewStructureCompat.newInstance(view)
                }
                var contentCaptureWrapper: ContentCaptureWrapper? = null
                // Result: null below API 29, and from API 29 also null when the view has no
                // capture session.
                if (sdkInt >= 29) {
                    val session: ContentCaptureSession? = ContentCaptureCompat.getSession(view)
                    if (session != null) {
                        contentCaptureWrapper = ContentCaptureWrapper(session, view)
                    }
                    return contentCaptureWrapper
                }
                return null
            }
            9 -> {
                return NodeCompat.lookup((receiver as LayoutHolder).target)
            }
            else -> {
                val holder = receiver as ScopeHolder
                val pendingTargets = holder.pendingTargets
                val pendingListeners = holder.pendingListeners
                val manager = holder.manager
                // With no active node, every pending listener is just marked Inactive.
                val activeNode: NodeCompat? = manager.activeNode()
                if (activeNode == null) {
                    deactivateAll(pendingListeners)
                } else if (activeNode.isAttached) {
                    // Only an active node that is itself a pending target refreshes before its
                    // state is read.
                    if (pendingTargets.contains(activeNode)) {
                        activeNode.refreshState()
                    }
                    val nodeState: NodeState = activeNode.currentState()
                    if (!activeNode.node.isAttached) {
                        Logger2.log("visitAncestors called on an unattached node")
                    }
                    notifyAncestors(activeNode, pendingListeners, nodeState)
                    // Runs after notifyAncestors, which removes each listener it notified, so
                    // those listeners are not also set Inactive.
                    deactivateAll(pendingListeners)
                }
                // activeNode is read again here, after the listener callbacks have run; no active
                // node or an Inactive root resets the manager.
                if (manager.activeNode() == null || manager.root.currentState() === NodeState.Inactive) {
                    manager.reset()
                }
                pendingTargets.clear()
                pendingListeners.clear()
                holder.scheduled = false
                return Unit
            }
        }
    }

    // Walks from the target up through its ancestors; pending listeners below the nearest target
    // get its state, those further up become ActiveParent.
    private fun notifyAncestors(target: NodeCompat, listeners: NodeSet, nodeState: NodeState) {
        var node: ModifierNode? = target.node
        var layoutNode: TreeNode? = NodeUtils.requireTreeNode(target)
        // Counts nodes with kind bit 0x400 met on the way up. For example, the target (count 1)
        // lets lower listeners get nodeState, and after a second such node the listeners above get
        // ActiveParent.
        var targetCount = 0
        while (layoutNode != null) {
            // 0x1400 combines bits 0x400 and 0x1000; a tree node whose head aggregate lacks both
            // is skipped without walking its chain.
            if (layoutNode.nodes.head.aggregateKindSet and 0x1400 != 0) {
                while (node != null) {
                    val kindSet = node.kindSet
                    if (kindSet and 0x1400 != 0) {
                        if (kindSet and 0x400 != 0) {
                            targetCount++
                        }
                        if (node is StateListener && listeners.contains(node)) {
                            if (targetCount <= 1) {
                                node.onStateChanged(nodeState)
                            } else {
                                node.onStateChanged(NodeState.ActiveParent)
                            }
                            listeners.remove(node)
                        }
                    }
                    node = node.parent
                }
            }
            layoutNode = layoutNode.parentNode()
            // Each tree node's modifier chain is walked from its tail upward through parent links.
            node = layoutNode?.nodes?.tail
        }
    }

    // Marks every listener still in the set as Inactive.
    private fun deactivateAll(set: NodeSet) {
        val elements = set.elements
        val metadata = set.metadata
        // Words 0 through size minus 2 are scanned; with fewer than two words nothing is visited.
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var i = 0
            while (true) {
                var slot = metadata[i]
                // Each metadata byte below 0x80 marks an occupied slot; skip groups with none.
                if (slot.inv() shl 7 and slot and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                    // For i below lastIndex, i - lastIndex is negative, its inverse is
                    // non-negative and the shift gives 0, so count is 8. At i == lastIndex the
                    // inverse is -1, the shift gives 1 and count is 7, which also ends the loop.
                    val count = 8 - (i - lastIndex).inv().ushr(31)
                    for (j in 0 until count) {
                        // The low byte is slot j of group i, matched with element i*8+j; shifting
                        // by 8 moves to the next slot.
                        if (slot and 0xffL < 128L) {
                            (elements[(i shl 3) + j] as StateListener).onStateChanged(NodeState.Inactive)
                        }
                        slot = slot shr 8
                    }
                    if (count != 8) {
                        break
                    }
                }
                if (i == lastIndex) {
                    break
                }
                i++
            }
        }
    }
}
