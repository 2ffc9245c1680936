/*
 * Packs many unrelated one-argument callbacks into one function object. Each instance carries an
 * integer op code and two captured values, and invoke switches on that code, casts the captured
 * values and the call argument to the types the branch expects, and runs a short body. Branches
 * cover listener registration that returns a DisposeTask, accessibility state sync on resume,
 * shutting down a recompose host, grid line measuring, drag and scroll delta routing, layer
 * scaling, semantics setup, SQLite statements, navigation graph setup and pop options, outline
 * drawing and placement. The op code must match the captured types, because a mismatch throws
 * ClassCastException at the first cast. Branch 10 builds a new instance with op 11, so those two
 * branches work as a pair.
 */
package app.dispatch

import dordeza.smart.text.recognition.model.RecognizedText
import dordeza.smart.text.recognition.navigation.EditResult
import dordeza.smart.text.recognition.navigation.ImageSelection
import dordeza.smart.text.recognition.navigation.Result

import android.os.Build
import android.view.View
import android.view.accessibility.AccessibilityManager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import app.render.BorderStyle
import app.render.HeaderScaleNode
import app.render.IndexedCallback
import app.render.RenderMarker
import app.render.ScaleMath
import app.render.TouchTarget

import com.google.android.gms.internal.ads.lh0

import app.db.SqlConnection
import app.util.ChannelUtils
import app.util.ConnectionUtils
import app.util.GraphStart
import app.util.NavDestinations
import app.util.NodeHierarchy
import app.util.ThrowableUtils

import app.callbacks.CallbackHolder
import app.channels.EventChannel
import app.collections.EmptyMapping
import app.compat.ListenerAdapters
import app.composable.ComposableBlock
import app.constraints.PackedConstraints
import app.coroutines.Launcher
import app.coroutines.TaskScope
import app.data.RecognizedTextStore
import app.draw.DrawCacheScope
import app.drawscope.DrawTarget
import compose.DisposeTask
import app.effects.StartListener
import app.effects.StopListener
import app.foundation.LayoutValue
import app.foundation.OffsetNode
import app.foundation.ValueChange
import app.foundation.ViewAttachment
import app.geometry.PackedSize
import app.geometry.VectorMath
import app.gesture.GestureEvent
import app.graphics.LayerScope
import app.graphics.OutlineProvider
import app.graphics.Outlines
import app.grid.ItemSpan
import app.grid.LineMeasurer
import app.interaction.ListenerHub
import app.lambdas.DrawLambda
import app.modifier.ScreenModifier
import app.motion.MotionSpec
import app.motion.ProgressState
import app.navhost.EmptyDisposeResult
import app.navhost.HostNavigator
import app.navigation.HostController
import app.navigation.NavGraphNode
import app.navigation.NavGraphScope
import app.navigation.NavNode
import app.navigation.NavOptionsSpec
import app.params.ParamBundle
import app.placement.PlaceableItem
import app.placement.PlacementArea
import app.platform.AccessibilityWatcher
import app.platform.Api33Listeners
import app.platform.DraggableScrollState
import app.platform.ScrollDispatch
import app.platform.TransitionHolder
import app.registry.ListenerRegistry
import app.runtime.ChangeRecorder
import app.runtime.RecomposeHost
import app.runtime.RunnerState
import app.runtime.StateValue
import app.screens.ScreenContent
import app.semantics.LabeledAction
import app.semantics.SemanticsActionKeys
import app.semantics.SemanticsFields
import app.semantics.SemanticsKeys
import app.semantics.SemanticsReceiver
import app.state.ChangeObserver
import app.support.LineProvider
import app.text.InputSessionHost
import app.text.SessionRequest
import app.text.TrackingNode
import app.tracking.ParamWriter
import app.transitions.TransitionSpec

import java.io.File
import java.util.ArrayList
import java.util.concurrent.CancellationException

/**
 * Single-argument function that runs one of several small bodies selected by [op],
 * using [operand] and [target] as captured values.
 */
class LambdaDispatcher(
    val op: Int,
    val operand: Any?,
    val target: Any?
) : (Any?) -> Any? {

    /**
     * Fixes op to 9, so invoke runs the size-scaling branch; the marker argument is not stored
     * anywhere.
     */
    constructor(marker: RenderMarker?, operand: MotionSpec, target: ValueNode) : this(9, operand, target)

    /**
     * Each branch casts p1 to its own type, and several branches ignore it. Most branches return
     * Unit, but others return a DisposeTask, a measure result, a list, a row count, a row id or
     * null, so a caller must know which op it holds.
     */
    override fun invoke(p1: Any?): Any? {
        when (op) {
            3 -> {
                val accumulator = operand as Interaction
                val onDelta = target as (Float) -> Any?

                val pending = accumulator.pendingDelta
                // Clearing happens before the callback runs, so a delta added while onDelta is
                // running stays in pendingDelta for the next invocation instead of being wiped.
                accumulator.pendingDelta = 0.0f
                onDelta.invoke(pending)
                return Unit
            }

            14 -> {
                val hub = operand as ListenerHub
                val listener = target as StartListener
                // Registers first and then returns a DisposeTask of kind 0 holding the same hub
                // and listener. Branches 15 and 18 follow the same register-and-return pattern
                // with kinds 1 and 2.
                hub.register(listener)
                return DisposeTask(0, hub, listener)
            }

            15 -> {
                val hub = operand as ListenerHub
                val listener = target as StopListener
                // Same pattern as branch 14, but for a stop listener, and the DisposeTask kind is
                // 1.
                hub.register(listener)
                return DisposeTask(1, hub, listener)
            }

            18 -> {
                val attachment = operand as ViewAttachment
                val view = target as View
                // Attaches at call time and returns a DisposeTask of kind 2 that carries both the
                // attachment and the view.
                attachment.attach(view)
                return DisposeTask(2, attachment, view)
            }

            7 -> {
                val watcher = operand as AccessibilityWatcher
                val accessibilityManager = target as AccessibilityManager

                // Only ON_RESUME does any work; any other event, or a null argument, falls through
                // to Unit.
                if ((p1 as Lifecycle.Event?) == Lifecycle.Event.ON_RESUME) {
                    val isEnabled = accessibilityManager.isEnabled
                    // The current enabled flag is copied into state before the watcher is added as
                    // a listener, so the state is already correct even if no change event ever
                    // arrives.
                    watcher.enabledState.setValue(isEnabled)
                    accessibilityManager.addAccessibilityStateChangeListener(watcher)
                    val touchExplorationStateChangeListener = watcher.touchListener
                    // touchListener is optional; when it is null, touch-exploration state is
                    // neither read nor tracked.
                    if (touchExplorationStateChangeListener != null) {
                        val isTouchExplorationEnabled = accessibilityManager.isTouchExplorationEnabled
                        touchExplorationStateChangeListener.enabledState.setValue(isTouchExplorationEnabled)
                        accessibilityManager.addTouchExplorationStateChangeListener(
                            touchExplorationStateChangeListener
                        )
                    }
                    // The second listener is read and registered only on API 33 or newer; older
                    // devices skip it even when contrastListener is set.
                    if (Build.VERSION.SDK_INT >= 33) {
                        val featureListener = watcher.contrastListener
                        if (featureListener != null) {
                            val primary = AccessibilityWatcher.queryPrimaryFeature(accessibilityManager)
                            featureListener.primaryState.setValue(primary)
                            val secondary = AccessibilityWatcher.querySecondaryFeature(accessibilityManager)
                            featureListener.secondaryState.setValue(secondary)
                            Api33Listeners.register(accessibilityManager, ListenerAdapters.wrap(featureListener))
                        }
                    }
                }
                return Unit
            }

            24 -> {
                val host = operand as RecomposeHost
                val targetCause = target as Throwable?
                val runnerCause = p1 as Throwable?

                synchronized(host.lock) {
                    // target holds the host's own cause and p1 holds the other one. When both are
                    // present, a CancellationException in p1 is dropped and any other throwable is
                    // passed to ThrowableUtils.attach with the first. When target is null,
                    // closeCause becomes null even if p1 holds an error. Example: an IOException
                    // target with an IllegalStateException argument leaves closeCause as the
                    // IOException, with the other one attached.
                    var cause = targetCause
                    var other = runnerCause
                    if (cause != null) {
                        if (other != null) {
                            if (other is CancellationException) {
                                other = null
                            }
                            if (other != null) {
                                ThrowableUtils.attach(cause, other)
                            }
                        }
                    } else {
                        cause = null
                    }
                    // Setting closeCause and moving the state flow to ShutDown happen under the
                    // same lock, so other code that takes host.lock sees both changes together.
                    host.closeCause = cause
                    val stateFlow = host.stateFlow
                    stateFlow.update(null, RunnerState.ShutDown)
                }
                return Unit
            }

            26 -> {
                val measureHost = operand as lh0
                val measurer = target as LineMeasurer
                val index = p1 as Int
                val provider = measureHost.e as LineProvider
                val slotsPerLine = provider.slotsPerLine
                // Measures the single item at index p1. Its span comes from the provider, and the
                // measurer gets the index, the value of a(0, span), a start slot of 0, the span
                // and its own spacing.
                val span = provider.spanOf(index)
                return measurer.measure(index, measureHost.a(0, span), 0, span, measurer.spacing)
            }

            25 -> {
                val provider = operand as LineProvider
                val measureHost = target as lh0
                // Builds one (item index, PackedConstraints) pair for each span on line p1. Item
                // indices count up from line.firstIndex and start slots add up the spans, so each
                // item begins where the previous one ended.
                val line = provider.lineOf(p1 as Int)
                var itemIndex = line.firstIndex
                val spans = line.spans
                // Capacity equals spans.size because exactly one pair is added per span; a line
                // with no spans returns an empty list.
                val list = ArrayList<Any?>(spans.size)
                val size = spans.size
                var startSlot = 0
                for (i in 0 until size) {
                    // Each ItemSpan's packed value is truncated to Int to give the span width.
                    // Example: spans 2, 1, 3 with firstIndex 10 give items 10, 11 and 12 at start
                    // slots 0, 2 and 3.
                    val span = (spans[i] as ItemSpan).packed.toInt()
                    val index: Int = itemIndex
                    val constraints = measureHost.a(startSlot, span)
                    list.add(Pair(index, PackedConstraints(constraints)))
                    itemIndex++
                    startSlot += span
                }
                return list
            }

            1 -> {
                val handler = operand as DragHandler
                val node = target as DragNode
                val packedDelta = (p1 as PackedDelta).value

                // reverseDirection negates the packed delta before one axis component is taken, so
                // a reversed node reports the opposite sign.
                val scaled = if (node.reverseDirection) {
                    VectorMath.scale(-1f, packedDelta)
                } else {
                    VectorMath.scale(1f, packedDelta)
                }
                val orientation = node.orientation
                val defaults = DragDefaults.instance
                // Picks the low 32 bits for vertical drags, the high 32 bits otherwise
                val delta = Float.fromBits(
                    (if (orientation == Axis.Vertical) scaled and 0xffffffffL else scaled shr 32).toInt()
                )
                // Kind 0 treats delegate as a DragCallback and passes it the raw float. Every
                // other kind treats delegate as a DraggableScrollState and dispatches the
                // converted delta in that state's scope.
                when (handler.kind) {
                    0 -> {
                        val callback = handler.delegate as DragCallback
                        callback.onDelta.invoke(delta)
                    }
                    else -> {
                        val scrollState = handler.delegate as DraggableScrollState
                        ScrollDispatch.dispatch(scrollState.scope, scrollState.toDelta(delta))
                    }
                }
                return Unit
            }

            8 -> {
                val scope = operand as TaskScope
                val touchTarget = target as TouchTarget
                val event = p1 as GestureEvent?
                Launcher.launch(scope, null, null, SuspendTask(event, touchTarget, null, 14), 3)
                return Unit
            }

            0 -> {
                val holder = operand as CallbackHolder
                val request = target as PendingRequest?
                (holder.registry as ListenerRegistry).remove(request)
                return Unit
            }

            2 -> {
                val scrollController = operand as ScrollController
                val node = target as ScrollableNode
                val delta = p1 as PackedDelta
                // delta.inverted flips the sign of both components through VectorMath.scale.
                val sign = if (!delta.inverted) 1f else -1f
                val packed = delta.value
                // A horizontal node zeroes component 1 of the packed delta, and any other
                // orientation zeroes component 2. The result is scaled by the sign and dispatched
                // with 1 as the first argument.
                scrollController.dispatch(
                    1,
                    VectorMath.scale(
                        sign,
                        if (node.orientation == Axis.Horizontal) {
                            VectorMath.withComponent(packed, 0.0f, 1)
                        } else {
                            VectorMath.withComponent(packed, 0.0f, 2)
                        }
                    )
                )
                return Unit
            }

            4 -> {
                val scaleNode = operand as HeaderScaleNode
                val progress = target as ProgressState
                val layer = p1 as LayerScope

                val offset = scaleNode.state.offset.floatValue()
                // The layer height is read from the low 32 bits of the packed size.
                val layerHeight = Float.fromBits((layer.size and 0xffffffffL).toInt())
                // The guard keeps NaN and division by zero out of the origin fraction; with a zero
                // height the fraction would be infinite, so the layer is left as it is.
                if (!offset.isNaN() && !layerHeight.isNaN() && layerHeight != 0.0f) {
                    val floatValue = (progress.current() as Number).toFloat()
                    layer.setScaleX(ScaleMath.scaleX(layer, floatValue))
                    layer.setScaleY(ScaleMath.scaleY(layer, floatValue))
                    // The origin's x is fixed at the centre and its y is (offset + height) /
                    // height. Example: offset 20 and height 100 give 1.2, below the bottom edge,
                    // while offset -100 gives 0, the top edge.
                    layer.setTransformOrigin(Outlines.transformOrigin(0.5f, (offset + layerHeight) / layerHeight))
                }
                return Unit
            }

            9 -> {
                val scale = operand as StateValue
                val sizeNode = target as ValueNode
                val size = p1 as PackedSize
                // Scales the incoming size by the current factor and writes it to sizeNode only
                // when the width or height differs, so an unchanged size causes no state write.
                val factor = (scale.getValue() as Number).toFloat()
                val width = Float.fromBits((size.packed shr 32).toInt()) * factor
                val height = Float.fromBits((size.packed and 0xffffffffL).toInt()) * factor
                // Example: size 100x40 with factor 1.5 gives 150x60, and if sizeNode already holds
                // 150x60 nothing is set. Floats are compared with !=, so a NaN component never
                // counts as equal and always triggers a write.
                if (Float.fromBits(((sizeNode.getValue() as PackedSize).packed shr 32).toInt()) != width
                    || Float.fromBits(((sizeNode.getValue() as PackedSize).packed and 0xffffffffL).toInt()) != height
                ) {
                    // Packs width into the high and height into the low 32 bits
                    val packed = (width.toRawBits().toLong() shl 32) or
                            (height.toRawBits().toLong() and 0xffffffffL)
                    sizeNode.setValue(PackedSize(packed))
                }
                return Unit
            }

            5 -> {
                val description = operand as String
                val onAction = target as () -> Any?
                val receiver = p1 as SemanticsReceiver
                val properties = SemanticsFields.delegatedProperties
                val key = SemanticsKeys.levelKey
                val property = SemanticsFields.delegatedProperties[11]
                // Sets the level key to 1.0f and the description. It then installs the primary
                // action with a null label, which calls onAction through an IndexedCallback of
                // kind 3.
                receiver.set(key, 1.0f)
                SemanticsFields.setDescription(receiver, description)
                val callback = IndexedCallback(3, onAction)
                receiver.set(SemanticsActionKeys.primaryAction, LabeledAction(null, callback))
                return Unit
            }

            28 -> {
                val host = operand as InputSessionHost
                val request = target as SessionRequest

                // Disposes any active session and completes the pending request. Both fields are
                // then cleared, so a second call finds nulls and does nothing.
                val session = host.session
                if (session != null) {
                    session.dispose()
                }
                host.session = null
                val completion = request.completion
                if (completion != null) {
                    // The completion gets Unit, so whoever waits on it resumes normally rather
                    // than with an error.
                    completion.complete(Unit)
                }
                request.completion = null
                return Unit
            }

            20 -> {
                // Does no work at call time; it only returns a DisposeTask of kind 4 holding the
                // state and the navigator, and either may be null.
                val state = operand as StateValue?
                val navigator = target as HostNavigator?
                return DisposeTask(4, state, navigator)
            }

            13 -> {
                val sql = operand as String
                val ids = target as ArrayList<*>
                val connection = p1 as SqlConnection

                // Runs sql with each id bound in order and returns the connection's changed-row
                // count.
                val statement = connection.prepare(sql)
                return try {
                    // SQLite parameter indices start at 1. Example: ids [7, 9] bind 7 to parameter
                    // 1 and 9 to parameter 2.
                    var indexCounter = 1
                    for (value in ids) {
                        // Every element must be a Number, or the cast throws; it is widened to
                        // Long before binding.
                        statement.bindLong(indexCounter++, (value as Number).toLong())
                    }
                    statement.step()
                    ConnectionUtils.changedRows(connection)
                } finally {
                    // The statement is closed even when binding or step throws.
                    statement.close()
                }
            }

            21 -> {
                val controller = operand as HostController
                val owner = target as LifecycleOwner
                val core = controller.core
                val observer = core.lifecycleObserver

                // The shared observer moves only when the owner actually changes. It is removed
                // from the previous owner's lifecycle and added to the new one, so repeated calls
                // with the same owner never register it twice.
                if (owner != core.lifecycleOwner) {
                    val previousOwner = core.lifecycleOwner
                    if (previousOwner != null) {
                        val lifecycle = previousOwner.lifecycle
                        if (lifecycle != null) {
                            lifecycle.removeObserver(observer)
                        }
                    }
                    core.lifecycleOwner = owner
                    owner.lifecycle.addObserver(observer)
                }
                return EmptyDisposeResult()
            }

            16 -> {
                val destination = operand as NavNode
                val core = (target as HostController).core
                val options = p1 as NavOptionsSpec
                // Both animation ids are set to 0 for every destination. Only a graph destination
                // can also get pop-up settings.
                val animations = options.animations
                animations.enterAnim = 0
                animations.exitAnim = 0
                if (destination is NavGraphNode) {
                    val iterator = NodeHierarchy.of(destination).iterator()
                    while (true) {
                        if (!iterator.hasNext()) {
                            // No node of the hierarchy is the current node's parent: pop up to the graph start
                            options.popUpToId = GraphStart.find(core.graph()).startNode.id
                            // The start node found here is kept (not inclusive), and popSaveState
                            // is switched on.
                            options.popInclusive = false
                            options.popSaveState = true
                            break
                        }
                        val node = iterator.next()
                        val current = core.currentNode()
                        // If the current node's parent is found anywhere in the destination's
                        // hierarchy, the loop stops without setting any pop options. currentNode
                        // is read again on each pass.
                        if (node == current?.parent) {
                            break
                        }
                    }
                }
                return Unit
            }

            22 -> {
                val controller = operand as HostController
                val modifier = target as ScreenModifier?
                val graphScope = p1 as NavGraphScope

                // Adds three destinations, one per route class. All three use ScreenContent built
                // from the same controller and modifier with index 0, 1 or 2, and an empty type
                // mapping.
                val selectionContent = ScreenContent(controller, modifier, 0)
                val selectionBlock = ComposableBlock(selectionContent, true, 937928223)
                val noTypes = EmptyMapping.instance
                NavDestinations.add(graphScope, ImageSelection::class, noTypes, null, null, null, null, selectionBlock)
                val transition = TransitionSpec(23)
                val resultContent = ScreenContent(controller, modifier, 1)
                val resultBlock = ComposableBlock(resultContent, true, -805649002)
                // Only the Result destination gets a TransitionSpec, and the same instance is
                // passed in two argument positions.
                NavDestinations.add(graphScope, Result::class, noTypes, null, transition, null, transition, resultBlock)
                val editContent = ScreenContent(controller, modifier, 2)
                val editBlock = ComposableBlock(editContent, true, 1254273495)
                NavDestinations.add(graphScope, EditResult::class, noTypes, null, null, null, null, editBlock)
                return Unit
            }

            23 -> {
                val recorder = operand as ChangeRecorder
                val observer = target as ChangeObserver?
                recorder.record(p1)
                if (observer != null) {
                    observer.onChange(p1)
                }
                return Unit
            }

            27 -> {
                val writer = operand as ParamWriter
                val value = target as String?
                val bundle = p1 as ParamBundle
                // Stores value under nameKey before the writer adds its own extras; value may be
                // null. This branch returns null rather than Unit.
                bundle.putString(ParamWriter.nameKey, value)
                writer.writeExtras(bundle, value)
                return null
            }

            12 -> {
                val store = operand as RecognizedTextStore
                val textRecord = target as RecognizedText
                val connection = p1 as SqlConnection
                val backing = store.backing

                // Inserts one row and returns its row id, or -1 when nothing changed. nullif(?, 0)
                // sends NULL when the id is 0 and the id itself otherwise. OR ABORT makes a
                // constraint violation raise an error instead of replacing a row.
                connection.prepare("INSERT OR ABORT INTO `recognized_texts` (`id`,`text`,`imageUriInString`,`imageAbsolutePath`,`timeInMillis`) VALUES (nullif(?, 0),?,?,?,?)").use { statement ->
                    statement.bindLong(1, textRecord.getId().toLong())
                    statement.bindText(2, textRecord.getText())
                    statement.bindText(3, textRecord.getImageUriInString())
                    val imageAbsolutePath = textRecord.getImageAbsolutePath()
                    // Only imageAbsolutePath is nullable, so only that column is bound as NULL
                    // when it is missing.
                    if (imageAbsolutePath == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindText(4, imageAbsolutePath)
                    }
                    statement.bindLong(5, textRecord.getTimeInMillis())
                    statement.step()
                }
                // The row count is checked after use has closed the insert statement.
                // last_insert_rowid() is read on the same connection, so it refers to this insert.
                return if (ConnectionUtils.changedRows(connection) == 0) {
                    -1L
                } else connection.prepare("SELECT last_insert_rowid()")
                    .use { query ->
                        query.step()
                        query.getLong(0)
                    }
            }

            6 -> {
                val holder = operand as TransitionHolder
                val initial = target as LayoutValue?
                val next = p1 as LayoutValue?
                val change = ValueChange(initial, next)
                // Publishes the move from initial to next as one ValueChange, and either side may
                // be null.
                holder.state.setValue(change)
                return Unit
            }

            10 -> {
                val outlineProvider = operand as OutlineProvider
                val borderStyle = target as BorderStyle
                val cacheScope = p1 as DrawCacheScope
                // The outline is computed once per cache-scope call from its size and layout
                // direction.
                val outline = outlineProvider.outlineFor(
                    cacheScope.params.size(),
                    cacheScope.params.getLayoutDirection(),
                    cacheScope
                )
                // The outline and border style are captured here, so the op 11 draw body reuses
                // them and does not rebuild the outline on each draw.
                val drawBlock = LambdaDispatcher(11, outline, borderStyle)
                return cacheScope.onDraw(DrawLambda(drawBlock, 6))
            }

            17 -> {
                val offsetNode = operand as OffsetNode
                val placeable = target as PlaceableItem
                val area = p1 as PlacementArea
                // rtlAware chooses placeRelative; otherwise place is used with the same pixel
                // offsets converted from the node's x and y.
                if (offsetNode.rtlAware) {
                    PlacementArea.placeRelative(
                        area,
                        placeable,
                        area.toPx(offsetNode.x),
                        area.toPx(offsetNode.y)
                    )
                } else {
                    val xPx = area.toPx(offsetNode.x)
                    val yPx = area.toPx(offsetNode.y)
                    PlacementArea.place(
                        area,
                        placeable,
                        xPx,
                        yPx
                    )
                }
                return Unit
            }

            11 -> {
                val outline = operand as Outlines
                val borderStyle = target as BorderStyle
                val drawTarget = p1 as DrawTarget
                // Draw body built by branch 10: each call draws the captured outline in the border
                // style's current color.
                Outlines.drawOutline(drawTarget, outline, borderStyle.color())
                return Unit
            }

            19 -> {
                val file = operand as File
                val channel = target as EventChannel
                val name = p1 as String?
                if (name == file.name) {
                    // Sends only Unit, so a receiver learns that a matching name arrived but not
                    // which one.
                    ChannelUtils.offer(channel, Unit)
                }
                return Unit
            }

            else -> {
                // Any op not matched above ends up here. It adds target to the node's tracked
                // collection and returns a DisposeTask of kind 5 holding both.
                val node = operand as TrackingNode
                val item = target
                node.tracked.add(item)
                return DisposeTask(5, node, item)
            }
        }
    }
}
