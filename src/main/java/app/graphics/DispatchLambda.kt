/*
 * Packs many unrelated one-argument callbacks into one class. invoke switches on kind and casts
 * payload, which is captured at construction, and input, which is supplied per call, to the types
 * that branch expects. It then returns Unit, a Boolean or a computed value. Branches cover copying
 * layer properties, cancellation and failure propagation, semantics setters, clipped drawing,
 * opening BitmapRegionDecoders, self-safe collection printing, alignment-line collection, Oklab
 * conversion and window-insets rules. A kind paired with the wrong payload fails with
 * ClassCastException at the first cast, so each kind must be created with the payload type its
 * branch reads.
 */
package app.graphics

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import app.canvas.DrawingContext
import app.channels.SignalChannel
import app.collection.IntKeyedMap
import app.collection.MutableObjectArrayList
import app.collection.ObjectArrayList
import app.collection.ObjectSet
import app.color.OklabValues
import app.colorspace.ColorSpaceCatalog
import app.colorspace.ColorSpaceModel
import app.concurrent.FutureCompletion
import app.coroutine.ResultHolder
import app.dispatch.FloatSupplier
import app.draw.DrawingScope
import app.drawstate.DrawStates
import app.event.InputEvent
import app.geometry.Dimension
import app.geometry.UnitConverter
import app.handler.EventHandler
import app.imagesource.AssetImageSource
import app.imagesource.FileImageSource
import app.imagesource.ImageSourceState
import app.imagesource.ResourceImageSource
import app.imagesource.StreamImageSource
import app.input.PendingRequest
import app.job.TaskHandle
import app.layer.LayerNode
import app.math.Offsets
import app.measure.InsetsRules
import app.measure.InsetsTypeRules
import app.measure.InsetsValues
import app.measure.LayoutLine
import app.measure.RectRules
import app.node.LineCollector
import app.node.LineOwner
import app.node.RulesScope
import app.platform.FrameScheduling
import app.platform.InsetsNode
import app.platform.SemanticsDescriptions
import app.platform.ViewRegistration
import app.render.DrawHandler
import app.render.DrawTarget
import app.runtime.MutableValueHolder
import app.semantics.NodeRole
import app.semantics.SemanticsNodeInfo
import app.semantics.SemanticsProperties
import app.semantics.SemanticsReceiver
import app.task.JobOwner
import app.transform.DrawTransform
import app.ui.DisposeCallback
import app.unit.IntPoint
import java.io.InputStream
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda

/**
 * One-argument callback whose behaviour is chosen by [kind]; [payload] is the captured value.
 */
class DispatchLambda(@JvmField val payload: Any?, @JvmField val kind: Int) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * kind is fixed at construction, so one instance always takes the same branch; the default
     * branch handles every kind outside 0 to 28, including negative ones.
     */
    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = (input) as LayerScope
                val layer = (payload) as LayerModifier
                scope.scaleX = layer.scaleX
                scope.scaleY = layer.scaleY
                scope.alpha = layer.alpha
                // Translations are reset to zero whatever the layer holds, while the neighbouring
                // plain properties are copied over unconditionally.
                scope.translationX = 0f
                scope.translationY = 0f
                scope.shadowElevation = layer.shadowElevation
                // only a changed value marks its field as mutated
                val cameraDistance = layer.cameraDistance
                if (scope.cameraDistanceValue != cameraDistance) {
                    scope.mutatedFields = scope.mutatedFields or 0x800
                    scope.cameraDistanceValue = cameraDistance
                }
                scope.transformOrigin = layer.transformOrigin
                scope.shape = layer.shape
                scope.clip = layer.clip
                scope.ambientShadowColor = layer.ambientShadowColor
                scope.spotShadowColor = layer.spotShadowColor
                // Uses the same change-only pattern as camera distance with its own bit, so
                // assigning an identical strategy leaves mutatedFields untouched.
                val compositingStrategy = layer.compositingStrategy
                if (scope.compositingStrategyValue != compositingStrategy) {
                    scope.mutatedFields = scope.mutatedFields or 0x80000
                    scope.compositingStrategyValue = compositingStrategy
                }
                Unit
            }
            1 -> {
                // A null input leaves the signal alone; any non-null value, whatever its type,
                // triggers cancel.
                if ((input) != null) {
                    val cancellationSignal = (payload) as CancellationSignal
                    cancellationSignal.cancel()
                }
                Unit
            }
            2 -> {
                val receiver = (input) as SemanticsReceiver
                val role = (payload) as NodeRole
                SemanticsProperties.setRole(receiver, role.value)
                Unit
            }
            3 -> {
                val receiver = (input) as SemanticsReceiver
                val str = (payload) as String
                SemanticsProperties.setDescription(receiver, str)
                Unit
            }
            4 -> {
                (input as MutableList<Float>).add((payload as FloatSupplier).invoke() as Float)
                true
            }
            // Appends the supplier's result to the input list and returns true; the Float cast
            // throws if the supplier returns anything else.
            5 -> {
                val drawScope = (input) as DrawingScope
                val layer = (payload) as LayerNode
                val clipPath = layer.clipPath
                // Clipping applies only when it is enabled and valid and a path exists; otherwise
                // the content draws unclipped.
                if (layer.clipEnabled && layer.clipValid && clipPath != null) {
                    val context = drawScope.drawContext()
                    val size = context.size()
                    val canvas = context.canvas()
                    // save comes before the clip, so the restore in finally undoes it even if
                    // drawContent throws, leaving later drawing unclipped.
                    canvas.save()
                    try {
                        val transform = context.transform as DrawTransform
                        val transformContext = transform.context as DrawingContext
                        val clipCanvas = transformContext.canvas()
                        clipCanvas.clipPath(clipPath)
                        layer.drawContent(drawScope)
                    } finally {
                        DrawStates.restore(context, size)
                    }
                } else {
                    layer.drawContent(drawScope)
                }
                Unit
            }
            6 -> {
                val target = (input) as DrawTarget
                val handler = (payload) as DrawHandler
                // draw runs first, and the optional onDraw hook then sees the same target
                // afterwards.
                handler.draw(target)
                val onDraw = handler.onDraw
                if (onDraw != null) {
                    onDraw.invoke(target)
                }
                Unit
            }
            7 -> {
                val owner = (payload) as JobOwner
                val job = owner.job as TaskHandle
                job.cancel(null)
                Unit
            }
            8 -> {
                val holder = (payload) as ResultHolder
                // Completes the holder's target with a null value.
                holder.target.complete(null, false)
                Unit
            }
            9 -> {
                val th = (input) as Throwable?
                val request = (payload) as PendingRequest
                val continuation = request.continuation
                // A null input passes a null throwable to fail; clearing the field afterwards
                // means a repeated call fails nothing a second time.
                continuation?.fail(th)
                request.continuation = null
                Unit
            }
            10 -> {
                val context = (input) as Context
                val source = (payload) as AssetImageSource
                // The use block closes the stream whether decoding succeeds or the error below is
                // raised.
                val inputStream = context.assets.open(source.assetName, 1)
                inputStream.use { stream: InputStream ->
                    if (stream is AssetManager.AssetInputStream) {
                        BitmapRegionDecoder.newInstance(stream, false)!!
                    } else {
                        error("BitmapRegionDecoder won't be able to optimize reading of this asset")
                    }
                }
            }
            11 -> {
                val source = (payload) as FileImageSource
                val file = source.path
                val open = ParcelFileDescriptor.open(file.toFile(), 268435456)
                // use closes the descriptor once newInstance returns, so the decoder must not
                // depend on it staying open.
                open.use { fd: ParcelFileDescriptor -> BitmapRegionDecoder.newInstance(fd.fileDescriptor, false) }
            }
            12 -> {
                val context = (input) as Context
                val source = (payload) as ResourceImageSource
                val inputStream: InputStream = context.resources.openRawResource(source.resourceId)
                inputStream.use { s: InputStream -> BitmapRegionDecoder.newInstance(s, false)!! }
            }
            13 -> {
                val state = (payload) as ImageSourceState
                DisposeCallback(state, 10)
            }
            14 -> {
                val context = (input) as Context
                val source = (payload) as StreamImageSource
                val inputStream: InputStream = source.openStream(context)
                inputStream.use { stream: InputStream -> BitmapRegionDecoder.newInstance(stream, false)!! }
            }
            15 -> {
                val list = (payload) as ObjectArrayList
                // The reference check catches a collection that contains itself, printing "(this)"
                // instead of recursing into its own toString.
                if ((input !== list)) "$input" else "(this)"
            }
            16 -> {
                val list = (payload) as MutableObjectArrayList
                // Applies the same self-reference guard as kind 15, for the mutable list.
                if ((input !== list)) "$input" else "(this)"
            }
            17 -> {
                val set = (payload) as ObjectSet
                // Applies the same self-reference guard, for the set.
                if ((input !== set)) "$input" else "(this)"
            }
            18 -> {
                val owner = (input) as LineOwner
                val collector = (payload) as LineCollector
                // Owners whose placeOrder is Int.MAX_VALUE contribute no lines.
                if (owner.placeOrder() != Int.MAX_VALUE) {
                    // A dirty alignment triggers layoutChildren first, so the values read next are
                    // current.
                    if (owner.alignment().dirty) {
                        owner.layoutChildren()
                    }
                    // Records each line value, converted to Int, against the owner's inner
                    // coordinator.
                    for (entry in owner.alignment().values.entries) {
                        LineCollector.addLine(
                            collector,
                            entry.key as LayoutLine,
                            (entry.value as Number).toInt(),
                            owner.innerCoordinator()
                        )
                    }
                    // The !! throws if the wrapped chain ends before reaching the collector's
                    // coordinator, so that coordinator must lie on this chain.
                    var coordinator = owner.innerCoordinator().wrapped!!
                    // walk outwards until the collector's own coordinator is reached
                    while (coordinator != (collector.owner as LineOwner).innerCoordinator()) {
                        // Lines already known for each intermediate coordinator are added again
                        // with their stored values.
                        for (line in collector.linesOf(coordinator).keys) {
                            LineCollector.addLine(collector, line, collector.valueOf(coordinator, line), coordinator)
                        }
                        coordinator = coordinator.wrapped!!
                    }
                }
                Unit
            }
            19 -> {
                val handler = (payload) as EventHandler
                handler.handle((input) as InputEvent)
                // Returns true regardless of what handle does.
                true
            }
            20 -> {
                val th = (input) as Throwable?
                val completion = (payload) as FutureCompletion
                if (th != null) {
                    // A cancellation cancels the future outright. Any other throwable fails it
                    // with its cause when one exists, so a wrapper around an IOException fails the
                    // future with the IOException itself.
                    if ((th is CancellationException)) {
                        (completion.future).cancel(true)
                    } else {
                        val future = completion.future
                        val cause = th.cause
                        future.setFailure(cause ?: th)
                    }
                    Unit
                } else {
                    // On normal completion the throwable is null, and the future must already be
                    // done, or require throws IllegalArgumentException.
                    require((completion.future).isDone)
                    Unit
                }
            }
            21 -> {
                // Ignores the input and returns the payload as a nullable Int.
                val id = (payload) as Int?
                id
            }
            // Returns whether the input equals the payload, using equals.
            22 -> {
                (input == payload)
            }
            23 -> {
                val values = (input) as OklabValues
                val lowest = 0.0
                // Each component is clamped, lightness and alpha to 0..1 and a and b to -0.5..0.5.
                // For example, lightness 1.3 becomes 1.0 and an a of -0.7 becomes -0.5.
                val lightness = (if (values.lightness < 0f) 0f else values.lightness).toDouble().coerceIn(lowest, 1.0).toFloat()
                val axisLowest = -0.5
                val aAxis = (if (values.aAxis < -0.5f) -0.5f else values.aAxis).toDouble().coerceIn(axisLowest, 0.5).toFloat()
                val bAxis = (if (values.bAxis < -0.5f) -0.5f else values.bAxis).toDouble().coerceIn(axisLowest, 0.5).toFloat()
                val alpha = (if (values.alpha < 0f) 0f else values.alpha).toDouble().coerceIn(lowest, 1.0).toFloat()
                // The clamped Oklab color is converted into the payload color space and wrapped as
                // a ColorValue.
                val converted = ColorValue.convert(
                    ColorFactory.create(lightness, aAxis, bAxis, alpha, ColorSpaceCatalog.oklab),
                    payload as ColorSpaceModel
                )
                ColorValue(converted)
            }
            // Converts the payload dimension's value with the input converter.
            24 -> {
                (input as UnitConverter).convert((payload as Dimension).value)
            }
            25 -> {
                val scope = (input) as RulesScope
                val node = (payload) as InsetsNode
                val view = node.view
                // Nothing is recorded unless at least one insets listener is registered.
                if (((view.insetsListener.listeners.count()) > 0)) {
                    InsetsRules.typeMap
                    scope.used = true
                    val layoutNode = scope.node
                    val coordinates = layoutNode.coordinates()
                    // the offset is still unspecified
                    if (IntPoint.areEqual(scope.offset, 9223372034707292159L)) {
                        // Offset and size are captured in root coordinates only on the first pass;
                        // later passes keep those values.
                        scope.offset = Offsets.round(coordinates.localToRoot(0L))
                        scope.size = coordinates.size()
                    }
                    layoutNode.delegate().tracker.record()
                    val packedSize = coordinates.size()
                    val insetsByType = view.insetsListener.insetsByType
                    // Splits the packed size into high and low 32 bits, so packedSize (100 shl 32)
                    // or 50 gives width 100 and height 50.
                    val width = (packedSize shr 32).toInt()
                    val height = (packedSize and 4294967295L).toInt()
                    for (type in InsetsRules.types) {
                        // Every type in InsetsRules.types must have an entry in insetsByType, or
                        // !! throws NullPointerException.
                        val found = insetsByType.get(type)!!
                        val insetsValues = (found) as InsetsValues
                        val typeRules = (type) as InsetsTypeRules
                        InsetsRules.apply(scope, typeRules.insetsRule, insetsValues.current, width, height)
                        // Current and maximum insets are always applied, while source and target
                        // insets are applied only during an animation.
                        if (((insetsValues.animating.value) as Boolean)) {
                            InsetsRules.apply(scope, insetsValues.sourceRule, insetsValues.source, width, height)
                            InsetsRules.apply(scope, insetsValues.targetRule, insetsValues.target, width, height)
                        }
                        InsetsRules.apply(scope, typeRules.maxInsetsRule, insetsValues.maximum, width, height)
                    }
                    val cutoutStates = view.insetsListener.cutoutRects
                    if (cutoutStates.isNotEmpty()) {
                        val cutoutRules = view.insetsListener.cutoutRules
                        val content = cutoutStates.content
                        val count = cutoutStates.size
                        // Each cutout rectangle pairs with the rules at the same index, so
                        // cutoutRules needs at least as many entries as cutoutRects.
                        for (index in 0 until count) {
                            val state = (content[index]) as MutableValueHolder
                            val rules = (cutoutRules.get(index)) as RectRules
                            val rect = (state.value) as Rect
                            scope.putValue(rules.leftRule(), rect.left)
                            scope.putValue(rules.topRule(), rect.top)
                            scope.putValue(rules.rightRule(), rect.right)
                            scope.putValue(rules.bottomRule(), rect.bottom)
                        }
                    }
                }
                Unit
            }
            26 -> {
                // Looks up the payload map by the node's id.
                val nodeInfo = (input) as SemanticsNodeInfo
                (payload as IntKeyedMap).get(nodeInfo.id)
            }
            27 -> {
                // Returns the description built from the node and the payload resources.
                SemanticsDescriptions.describe((input) as SemanticsNodeInfo, (payload) as Resources)
            }
            28 -> {
                val registration = (payload) as ViewRegistration
                DisposeCallback(registration, 12)
            }
            else -> {
                // compareAndSet lets only the call that flips the flag from false to true offer to
                // the channel. Calls made while the flag stays true do nothing, so each flip
                // offers at most one Unit.
                if ((FrameScheduling.scheduled.compareAndSet(false, true))) {
                    val channel = (payload) as SignalChannel
                    channel.offer(Unit)
                }
                Unit
            }
        }
    }
}
