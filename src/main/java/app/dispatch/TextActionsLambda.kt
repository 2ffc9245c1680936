/*
 * Bundles many unrelated small callbacks into one Function1 whose behaviour is picked by an
 * integer kind. Up to three captured values are stored untyped and cast back to the types that
 * kind expects on each call. Callers build an instance with the values and a kind, then pass it to
 * code that invokes it with an event such as an animation frame, a pointer change, a draw scope, a
 * key command or a menu builder. Several kinds keep state across calls in Ref objects or
 * ValueState holders passed in as captured values, so that state carries over only while the same
 * holders are shared. The branches cover scroll and offset animation, outline and text drawing,
 * keyboard editing commands, context menu building, and registration with lifecycles and
 * registries.
 */
package app.dispatch

import android.content.Context
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import app.adjustment.SelectionAdjustment
import app.alignment.HorizontalAlignment
import app.animation.AnimationScope
import app.buffering.ChannelHolder
import app.canvas.CanvasContext
import app.channels.BufferedChannel
import app.channels.ChannelResults
import app.collections.Lists
import app.composables.ComposableBlock
import app.contextmenu.ClassificationItem
import app.contextmenu.ContextMenuComponent
import app.contextmenu.ContextMenuItem
import app.contextmenu.ContextMenuKeys
import app.contextmenu.ContextMenuModel
import app.contextmenu.ContextMenuSeparator
import app.contextmenu.ContextMenuState
import app.drawing.OutlineDrawScope
import app.drawscope.DrawScope
import app.drawscope.FillStyle
import app.drawutil.DrawContexts
import app.editing.CommitTextCommand
import app.editing.InputSession
import app.editing.OffsetMapping
import app.editing.TextValue
import app.entries.BackStackEntry
import app.errors.UnmatchedBranchException
import app.geometry.PackedSize
import app.graphics.ColorValue
import app.graphics.GraphicsCanvas
import app.graphics.TextShadow
import app.lambdas.RangeLambda
import app.launching.ScopedLauncher
import app.layout.InsetValues
import app.mathutil.Rounding
import app.menuactions.MenuClickHandler
import app.menubuilder.MenuBuilder
import app.menuui.MenuEntries
import app.menuui.MenuScope
import app.navhost.EntryRegistry
import app.observers.StateObserver
import app.placement.MeasuredNode
import app.placement.Placeable
import app.placement.PlacementScope
import app.pointer.PointerChange
import app.render.ActionCallback
import app.render.DismissibleState
import app.render.IconContent
import app.render.LabelDefaults
import app.render.OffsetHolder
import app.render.SettleBlock
import app.render.SettleCompletion
import app.render.SwipeState
import app.render.UndeliveredHandler
import app.runtime.EditProcessor
import app.runtime.ValueState
import app.saveable.SaveableEntry
import app.saveable.SaveableStateRegistryHolder
import app.security.ClassificationHelper
import app.snapshots.ObservableList
import app.stack.StackNode
import app.statesource.StateSource
import app.suspend.CleanupTask
import app.suspend.LabelSizeLambda
import app.suspend.LayoutNode
import app.suspend.LifecycleCallbackObserver
import app.text.AnnotatedRange
import app.text.MultiParagraphLayout
import app.text.TextRange
import app.text.TextSpanStyle
import app.textfield.KeyCommand
import app.textfield.KeyCommandHandler
import app.work.LambdaDispatcher
import app.textfield.RemoteActionClick
import app.textfield.TextFieldCoreState
import app.textfield.TextMenuItem
import app.textinput.ClipboardActionBlock
import app.textinput.PreparedSelection
import app.textinput.SelectionLambda
import app.textinput.SelectionManager
import app.textstyle.DecorationLine
import app.textstyle.UnspecifiedForeground
import app.transform.DrawTransform
import app.work.CoroutineLaunchers
import app.work.CoroutineScope
import app.work.ScrollJob
import com.google.android.gms.internal.measurement.b4_2
import com.google.android.gms.internal.measurement.h4_2
import compose.saveable.LabeledAction
import compose.saveable.SemanticsKeys
import compose.saveable.StateWriter
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * The kind number selects one branch of invoke; first, second and third must hold exactly the
 * types that branch casts them to, or the call fails with a ClassCastException. Kinds 0 to 18 have
 * their own branches, and every other kind value falls through to the text-field context menu
 * builder at the end.
 */
@Suppress("UNCHECKED_CAST")
class TextActionsLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : Function1<Any?, Any?> {

    /**
     * Builds a kind 0 instance from the scroll state, job and controller, which invoke reads back
     * as first, second and third.
     */
    constructor(
        scrollState: ScrollState,
        settings: ScrollSettings,
        scrollJob: ScrollJob,
        controller: ScrollController
    ) : this(scrollState, scrollJob, controller, 0)

    /**
     * Builds a kind 1 instance. The two FloatRefs are updated on every animation frame, so the
     * caller can read the last value and velocity after the animation stops.
     */
    constructor(
        prevLabelRef: Ref.FloatRef,
        scrollable: ScrollableState,
        prevVisOriginRef: Ref.FloatRef,
        marker: ScrollMarker
    ) : this(prevLabelRef, scrollable, prevVisOriginRef, 1)

    /**
     * Fills a menu scope from the model's components in list order. Items become menu entries,
     * classification entries become entries only when the platform and context allow it,
     * separators become dividers, and any other component type is skipped.
     */
    private fun addTextActions(event: Any?): Any? {
        val menu = first as ContextMenuModel
        val context = second as Context?
        val menuState = third as ContextMenuState
        val scope = event as MenuScope
        // The components are read by index after casting to Collection and List, so the model must
        // expose a list; the size is taken once before the loop.
        val components = menu.components
        val size = (components as Collection<*>).size
        for (i in 0 until size) {
            val component = (components as List<*>)[i] as ContextMenuComponent
            var icon: ComposableBlock? = null
            // The icon variable is reset to null for every component, so an icon from one entry
            // never carries into the next.
            if (component is ContextMenuItem) {
                val label = LabelProvider(component, 17)
                // A leadingIcon of 0 means no icon block is built, and the item is added with a
                // null icon.
                if (component.leadingIcon != 0) {
                    icon = ComposableBlock(IconContent(component, 3), true, -1930700965)
                }
                MenuScope.item(scope, label, icon, ActionCallback(23, component, menuState), 6)
            } else if (component is ClassificationItem) {
                // Classification entries need API 28 or later and a non-null context. If either is
                // missing, the entry adds nothing to the menu and produces no error.
                if (Build.VERSION.SDK_INT >= 28) {
                    if (context != null) {
                        val actionIndex = component.actionIndex
                        val classification = component.classification
                        // A negative actionIndex selects the classification as a whole, using its
                        // own label and optional icon. A non-negative index selects one of its
                        // actions instead.
                        if (actionIndex < 0) {
                            val label = LabelProvider(classification, 18)
                            val drawable = ClassificationHelper.iconOf(classification)
                            if (drawable != null) {
                                icon = ComposableBlock(IconContent(drawable, 4), true, -1123224187)
                            }
                            MenuScope.item(scope, label, icon, ActionCallback(24, context, classification), 6)
                        } else {
                            // The index is used directly on classification.actions, so it must be
                            // below that list's size or the lookup throws.
                            val action = ClassificationHelper.toRemoteAction(classification.actions[actionIndex])
                            // the first action always shows its icon
                            val isFirst = actionIndex == 0
                            val label = LabelProvider(action, 19)
                            // Actions after the first show an icon only when the action itself
                            // asks for one.
                            if (isFirst || action.shouldShowIcon()) {
                                icon = ComposableBlock(IconContent(action, 5), true, -1261173016)
                            }
                            MenuScope.item(scope, label, icon, RemoteActionClick(action, 10), 6)
                        }
                    }
                }
            } else if (component is ContextMenuSeparator) {
                // Separators add the shared divider entry straight to the scope's entries rather
                // than going through MenuScope.item.
                scope.entries.add(MenuEntries.divider)
            }
        }
        return Unit
    }

    /**
     * Registers a StateObserver on the owner's lifecycle right away. It returns a CleanupTask
     * built from the owner, the observer and the holder the observer was given.
     */
    private fun observeLifecycle(event: Any?): Any? {
        val lifecycleOwner = first as LifecycleOwner
        val source = second as StateSource
        val onChange = third as Function1<Any?, Any?>
        // The holder starts empty and is shared by the observer and the returned CleanupTask, so
        // both see whatever the observer stores in it.
        val holder = Ref.ObjectRef<Any?>()
        val observer = StateObserver(source, holder, onChange, 1)
        lifecycleOwner.lifecycle.addObserver(observer)
        return CleanupTask(lifecycleOwner, observer, holder)
    }

    /**
     * Handles a pointer change for the selection. When it acts, it consumes the change and raises
     * the shared flag so the caller can tell that the event was taken.
     */
    private fun commitSelection(event: Any?): Any? {
        val holder = first as h4_2
        val adjustment = second as SelectionAdjustment
        val consumedRef = third as Ref.BooleanRef
        val change = event as PointerChange
        val position = change.position
        val manager = holder.d as SelectionManager
        // All three conditions must hold: the manager is active, the current text is non-empty,
        // and the field state exposes a layout result. A null field state counts as having no
        // layout.
        val handled = if (manager.isActive() &&
            manager.value().annotatedText.text.length != 0 &&
            manager.fieldState?.layoutResult() != null
        ) {
            holder.h(manager.value(), position, false, adjustment)
            true
        } else {
            false
        }
        // The change is consumed only when handled; otherwise it stays available to other handlers
        // and consumedRef keeps its earlier value.
        if (handled) {
            change.consume()
            consumedRef.element = true
        }
        return Unit
    }

    /**
     * Chooses the branch by kind and returns its result. Most branches return Unit, but kinds 5, 9
     * and 15 return a CleanupTask and kind 12 returns an AnnotatedRange.
     */
    override fun invoke(event: Any?): Any? {
        return when (kind) {
            0 -> {
                val scrollState = first as ScrollState
                val scrollJob = second as ScrollJob
                val controller = third as ScrollController
                val target = event as Float
                // The sign flips the requested amount unless reverseDirection is set. For example,
                // with reverseDirection false, a target of 10 becomes a delta of -10.
                val direction = if (scrollState.reverseDirection) 1f else -1f
                val delta = direction * target
                val logic = scrollState.logic
                // The delta is passed through reverseIfNeeded and turned into an offset before the
                // controller performs the scroll with it.
                val future = logic.toOffset(logic.reverseIfNeeded(delta))
                val controllerLogic = controller.logic
                // The consumed offset is converted back to a float and multiplied by the same
                // sign, so usedDelta is in the same units and direction as target.
                val usedDelta = logic.offsetToFloat(
                    logic.toOffset(controllerLogic.performScroll(controllerLogic.scrollScope, future, 1))
                ) * direction
                // Compares magnitudes only. For example, a target of 10 with 6 used gives 6 < 10,
                // so the job is cancelled; with all 10 used the animation continues.
                if (abs(usedDelta) < abs(target)) {
                    val message = "Scroll animation cancelled because scroll was not consumed ($usedDelta < $target)"
                    val cancellation = CancellationException(message)
                    cancellation.initCause(null)
                    scrollJob.cancel(cancellation)
                }
                Unit
            }
            // Forwards each animation frame to a scrollable as a raw delta and stops the animation
            // once the scrollable stops absorbing the motion.
            1 -> {
                val prevLabelRef = first as Ref.FloatRef
                val scrollable = second as ScrollableState
                val prevVisOriginRef = third as Ref.FloatRef
                val batch = event as AnimationScope
                // The delta is the change since the last frame. For example, a previous value of
                // 10 and a current value of 18 give a delta of 8.
                val delta = (batch.valueState.value as Number).toFloat() - prevLabelRef.element
                val consumed = scrollable.dispatchRawDelta(delta)
                // Stores the absolute animated value so that the next frame's delta is measured
                // from here, whatever the scrollable consumed.
                prevLabelRef.element = (batch.valueState.value as Number).toFloat()
                // Keeps the current velocity converted out of its vector form, so the caller holds
                // the last velocity if the animation is cancelled.
                prevVisOriginRef.element = (batch.animation.convertFromVector.invoke(batch.velocityVector) as Number).toFloat()
                // stop once the scroll no longer keeps up with the animation
                if (abs(delta - consumed) > 0.5f) batch.cancelAnimation()
                Unit
            }
            // Works like kind 1, but moves an offset holder directly instead of dispatching to a
            // scrollable.
            2 -> {
                val prevLabelRef = first as Ref.FloatRef
                val offsetHolder = second as OffsetHolder
                val prevVisOriginRef = third as Ref.FloatRef
                val batch = event as AnimationScope
                val delta = (batch.valueState.value as Number).toFloat() - prevLabelRef.element
                val originBefore = offsetHolder.offsetState.floatValue
                // The update may move the offset by less than requested, so consumption is
                // measured by reading the offset back afterwards.
                offsetHolder.updateOffset(originBefore + delta)
                // Consumption is the signed distance the offset really moved, which can be less than
                // delta. For example, with delta 8 and a move of 7.2, the gap is 0.8, which
                // exceeds 0.5, so the animation is cancelled.
                val consumedDelta = offsetHolder.offsetState.floatValue - originBefore
                prevLabelRef.element = (batch.valueState.value as Number).toFloat()
                prevVisOriginRef.element = (batch.animation.convertFromVector.invoke(batch.velocityVector) as Number).toFloat()
                if (abs(delta - consumedDelta) > 0.5f) batch.cancelAnimation()
                Unit
            }
            // Starts a settle toward the target value in a new coroutine on the given scope,
            // without waiting for it.
            3 -> {
                val scope = first as CoroutineScope
                val swipeState = second as SwipeState
                val onStart = third as Function0<*>
                val target = event as Float
                // The launch returns at once; the settle itself runs later inside the coroutine.
                val job = CoroutineLaunchers.launch(scope, null, null, SettleBlock(swipeState, target, null), 3)
                // The completion handler receives the swipe state and the third captured value,
                // and runs when the launched job finishes.
                job.invokeOnCompletion(SettleCompletion(swipeState, onStart, 1))
                Unit
            }
            // Draws the outline content while leaving a gap around the label. The gap is sized
            // from the label's measured size plus horizontal padding and placed by the requested
            // alignment.
            4 -> {
                val drawBehindOwner: Function0<*> = first as LabelSizeLambda
                val scrollParams = second as InsetValues
                val desiredAlign = third as HorizontalAlignment
                val scope = event as OutlineDrawScope

                // The label size comes back packed into one Long: the high 32 bits hold the
                // width's float bits and the low 32 bits hold the height's float bits.
                val viewSize = (drawBehindOwner.invoke() as PackedSize).packed
                val viewWidth = java.lang.Float.intBitsToFloat((viewSize shr 32).toInt())

                // A width of zero or less means there is no label to leave room for, so the
                // content is drawn without any clip.
                if (viewWidth > 0f) {
                    val cutout = scope.toPx(LabelDefaults.horizontalPadding)
                    val contentSize = scope.drawScope
                    val leftInset = scope.toPx(scrollParams.start(scope.layoutDirection))
                    val rightInset = scope.toPx(scrollParams.end(scope.layoutDirection))

                    // Room for the label is the drawing width minus the start and end insets, and
                    // the insets are resolved for the current layout direction.
                    val maxScroll = java.lang.Float.intBitsToFloat((contentSize.size() shr 32).toInt()) - leftInset - rightInset
                    // Alignment works on rounded integer sizes; the start inset is then added to
                    // move the result into drawing coordinates.
                    val align = desiredAlign.align(
                        Rounding.round(viewWidth),
                        Rounding.round(maxScroll),
                        scope.layoutDirection
                    ) + leftInset
                    val halfWidth = viewWidth / 2f
                    val center = align + halfWidth
                    // Since center is align plus half the width, this equals align minus the
                    // padding. For example, align 40 with padding 4 gives 36, and any negative
                    // result is clamped to 0.
                    val startRaw = center - halfWidth - cutout
                    val start = if (startRaw < 0f) 0f else startRaw

                    // The right edge is align plus the width plus the padding, clamped to the
                    // drawing width. For example, align 40, width 60 and padding 4 give 104, which
                    // is kept at 100 if the drawing is 100 wide.
                    val endRaw = center + halfWidth + cutout
                    val contentWidth = java.lang.Float.intBitsToFloat((contentSize.size() shr 32).toInt())
                    val end = if (endRaw > contentWidth) contentWidth else endRaw

                    val viewHeight = java.lang.Float.intBitsToFloat((viewSize and 0xFFFFFFFFL).toInt())
                    // The clip band is centred on y = 0 and spans the label height. For example, a
                    // height of 20 clips from -10 to 10.
                    val top = -viewHeight / 2f
                    val bottom = viewHeight / 2f

                    val canvas = contentSize.drawContext
                    // The current canvas state is recorded before saving so that the finally block
                    // can restore it even if drawing throws.
                    val mark = canvas.currentSize()
                    canvas.canvas().save()
                    try {
                        // cut the label gap out of the outline before drawing it
                        ((canvas.transform as DrawTransform).owner as CanvasContext).canvas()
                            .clipRect(start, top, end, bottom, 0)
                        scope.drawContent()
                    } finally {
                        // Restoring in finally makes sure the clip never leaks into drawing that
                        // follows this call.
                        DrawContexts.restore(canvas, mark)
                    }
                } else {
                    scope.drawContent()
                }
                Unit
            }
            // Adds a LifecycleCallbackObserver built around the given function to the owner's
            // lifecycle right away. It returns a CleanupTask that holds the cleanup function, the
            // owner and the observer.
            5 -> {
                val lifecycleOwner = first as LifecycleOwner
                val applyState = second as Function1<Any?, Any?>
                val cleanup = third as Function0<*>
                val observer = LifecycleCallbackObserver(applyState, 0)
                lifecycleOwner.lifecycle.addObserver(observer)
                CleanupTask(cleanup, lifecycleOwner, observer, 0)
            }
            // Adds a labelled semantics action whose callback is built from the coroutine scope
            // and the dismissible state.
            6 -> {
                val name = first as String
                val scope = second as CoroutineScope
                val registry = third as DismissibleState
                val writer = event as StateWriter
                val callback = ActionCallback(scope, registry)
                // The label text is the captured name, so the same name appears for every
                // invocation of this instance.
                writer.set(SemanticsKeys.action, LabeledAction(name, callback))
                Unit
            }
            // Places the child shifted along the anchored state's axis by either its target anchor
            // position or its current offset.
            7 -> {
                val node = first as MeasuredNode
                val scrollState = second as LayoutNode
                val scheduler = third as Placeable
                val keyboard = event as PlacementScope
                // During a lookahead pass the child is placed at the anchor position of the target
                // state, so lookahead sees where it will settle. Otherwise the live offset is
                // used, and requireOffset must have a value.
                val child = if (node.isLookingAhead()) {
                    scrollState.anchoredState.anchors().positionOf(scrollState.anchoredState.targetState.value)
                } else {
                    scrollState.anchoredState.requireOffset()
                }
                val orientation = scrollState.orientation
                // Only the axis that matches the orientation gets the offset. For example, an
                // offset of 12.6 on a horizontal orientation places the child at x = 13 and y = 0
                // after rounding.
                val dx = if (orientation == ScrollOrientation.Horizontal) child else 0f
                val dy = if (orientation == ScrollOrientation.Vertical) child else 0f

                // The flag is raised only for the duration of the placeRelative call and lowered
                // right after it.
                keyboard.inPlacement = true
                PlacementScope.placeRelative(keyboard, scheduler, Rounding.round(dx), Rounding.round(dy))
                keyboard.inPlacement = false
                Unit
            }
            // Handles a failure by first running the failure callback, then closing the channel
            // with the same throwable, then handing each element still buffered to the undelivered
            // handler together with that throwable.
            8 -> {
                val block = first as FailureCallback
                val env = second as ChannelHolder
                val elseBlock = third as UndeliveredHandler
                val throwable = event as Throwable
                block.invoke(throwable)
                val log = env.channel as BufferedChannel
                // The channel is closed before draining, so the drain loop sees only elements that
                // were already buffered.
                log.close(throwable, false)
                // hand every element still buffered to the undelivered handler
                while (true) {
                    // The loop ends at the first null from valueOrNull, which happens once
                    // tryReceive has nothing more to give.
                    val next = ChannelResults.valueOrNull(log.tryReceive()) ?: break
                    elseBlock.invoke(next, throwable)
                }
                Unit
            }
            // Adds the entry to the observable list and returns a CleanupTask that holds the
            // registry, the entry and the list.
            9 -> {
                val observerList = first as ObservableList
                val observer = second as BackStackEntry
                val caller = third as EntryRegistry
                observerList.add(observer)
                CleanupTask(caller, observer, observerList, 1)
            }
            // Keeps the latest text-field value and reports text changes only. Changes to the
            // selection or composition alone do not invoke the callback.
            10 -> {
                val onTextChange = first as Function1<Any?, Any?>
                val previousValue = second as ValueState
                val latestValue = third as ValueState
                val value = event as TextValue
                // The full value is stored on every call, whether or not the text changed.
                previousValue.value = value
                // For example, if the stored text is "ab" and the new value's text is also "ab"
                // but the cursor moved, textChanged is false and onTextChange is not called.
                val textChanged = (latestValue.value as String?) != value.annotatedText.text
                val text = value.annotatedText
                latestValue.value = text.text
                // The stored text is updated before the callback runs, so the callback already
                // sees the new text in latestValue.
                if (textChanged) onTextChange.invoke(text.text)
                Unit
            }
            // Draws a text field's highlight and then its text onto the canvas. It does nothing
            // when there is no layout result yet.
            11 -> {
                val controller = first as TextFieldCoreState
                val initialOffset = (second as TextValue).selection
                val caretAdjuster = third as OffsetMapping
                val measuredText = event as DrawScope
                val documentLayout = controller.layoutResult()
                if (documentLayout != null) {
                    val canvas = measuredText.getDrawContext().canvas()

                    // At most one range is highlighted, in priority order: a non-collapsed
                    // highlight range first, then a non-collapsed preview range, then the value's
                    // own selection.
                    val selection = (controller.highlightRangeState.value as TextRange).packed
                    val cursorSelection = (controller.previewRangeState.value as TextRange).packed
                    val offset = documentLayout.value
                    val textLayout = offset.input
                    val bounds = offset.paragraphs

                    val cursorExtension = controller.selectionPaint
                    val selectionExtension = controller.selectionBackgroundColor

                    if (!TextRange.isCollapsed(selection)) {
                        cursorExtension.applyColor(selectionExtension)
                        // Offsets are mapped from the original text to the transformed text,
                        // because the layout holds the transformed text.
                        val start = caretAdjuster.originalToTransformed(TextRange.min(selection))
                        val end = caretAdjuster.originalToTransformed(TextRange.max(selection))
                        // A range that becomes empty after mapping draws nothing, even though the
                        // original range was not collapsed.
                        if (start != end) {
                            canvas.drawPath(offset.getPathForRange(start, end), cursorExtension)
                        }
                    } else if (!TextRange.isCollapsed(cursorSelection)) {
                        // The preview range is tinted with the text's own color rather than the
                        // selection background color.
                        val width = textLayout.style.color()
                        var color: ColorValue? = ColorValue(width)
                        // 16L marks an unspecified color
                        if (width == 16L) {
                            color = null
                        }
                        val highlightColor = if (color != null) color.packed else ColorValue.Default
                        // The alpha is scaled to a fifth of its value. For example, a fully opaque
                        // text color becomes a highlight with alpha 0.2.
                        cursorExtension.applyColor(ColorValue.withAlpha(ColorValue.alpha(highlightColor) * 0.2f, highlightColor))

                        val start = caretAdjuster.originalToTransformed(TextRange.min(cursorSelection))
                        val end = caretAdjuster.originalToTransformed(TextRange.max(cursorSelection))
                        if (start != end) {
                            canvas.drawPath(offset.getPathForRange(start, end), cursorExtension)
                        }
                    } else if (!TextRange.isCollapsed(initialOffset)) {
                        cursorExtension.applyColor(selectionExtension)
                        val start = caretAdjuster.originalToTransformed(TextRange.min(initialOffset))
                        val end = caretAdjuster.originalToTransformed(TextRange.max(initialOffset))
                        if (start != end) {
                            canvas.drawPath(offset.getPathForRange(start, end), cursorExtension)
                        }
                    }

                    // clip when the text overflows its layout size, unless overflow mode 3 is set
                    val layoutSize = offset.size
                    // The size packs width in the high 32 bits and height in the low 32 bits as
                    // integers. For example, a 100 by 40 layout whose paragraphs measure 120 wide
                    // is clipped, unless overflow is 3.
                    val shouldClip = ((layoutSize shr 32).toInt() < bounds.width ||
                            bounds.didExceedMaxLines ||
                            (layoutSize and 0xFFFFFFFFL).toInt() < bounds.height) &&
                            textLayout.overflow != 3
                    if (shouldClip) {
                        // The clip rectangle runs from the origin to the layout size, and the
                        // integer width and height are converted to float bits to build it.
                        val clipBounds = b4_2.b(
                            0L,
                            (java.lang.Float.floatToRawIntBits((layoutSize shr 32).toInt().toFloat()).toLong() shl 32) or
                                    (java.lang.Float.floatToRawIntBits((layoutSize and 0xFFFFFFFFL).toInt().toFloat()).toLong() and 0xFFFFFFFFL)
                        )
                        // Saving only when clipping keeps the save and restore balanced, because
                        // the finally block restores under the same condition.
                        canvas.save()
                        GraphicsCanvas.clipToRect(canvas, clipBounds)
                    }

                    val spanStyle = textLayout.style.spanStyle
                    val decorationValue = spanStyle.textDecoration
                    val foreground = spanStyle.foreground
                    // A missing decoration, shadow or draw style falls back to none, none and
                    // fill.
                    val decoration = decorationValue ?: DecorationLine.None
                    val shadowValue = spanStyle.shadow
                    val shadow = shadowValue ?: TextShadow.None
                    val drawStyleValue = spanStyle.drawStyle
                    val drawStyle = drawStyleValue ?: FillStyle.INSTANCE

                    try {
                        // A foreground with a brush is painted with that brush; otherwise a solid
                        // color is used.
                        val brush = foreground.brush()
                        val unspecified = UnspecifiedForeground.INSTANCE
                        if (brush != null) {
                            MultiParagraphLayout.paintWithBrush(
                                bounds,
                                canvas,
                                brush,
                                if (foreground !== unspecified) foreground.alpha() else 1.0f,
                                shadow,
                                decoration,
                                drawStyle
                            )
                        } else {
                            // The unspecified foreground is checked by identity, and in that case
                            // the default color is used.
                            val color = if (foreground !== unspecified) foreground.color() else ColorValue.Default
                            MultiParagraphLayout.paintWithColor(bounds, canvas, color, shadow, decoration, drawStyle)
                        }
                    } finally {
                        // Undoes the clip even if painting throws.
                        if (shouldClip) canvas.restore()
                    }
                }
                Unit
            }
            // Rewrites an annotated range based on whether the previous incoming range equalled
            // the selection range. The result of each call sets that flag for the next call.
            12 -> {
                val isDedup = first as Ref.BooleanRef
                val selectionState = second as AnnotatedRange
                val lastAppliedTransform = third as TextSpanStyle?
                val incoming = event as AnnotatedRange

                // For example, if one call receives a range equal to selectionState, the flag
                // becomes true. A following range with a TextSpanStyle item and the same start and
                // end then gets the captured style in its place.
                val resolved = if (isDedup.element) {
                    val oldTransform = incoming.item
                    val end = incoming.end
                    val start = incoming.start
                    if (oldTransform is TextSpanStyle &&
                        start == selectionState.start &&
                        end == selectionState.end
                    ) {
                        // Without a captured style, the replacement is a TextSpanStyle built from
                        // these fixed default arguments.
                        val newTransform = lastAppliedTransform ?: TextSpanStyle(
                            0L, 0L, null, null, null, null, null,
                            0L, null, null, null, 0L, null, null,
                            65535
                        )
                        AnnotatedRange(newTransform, start, end)
                    } else {
                        // Ranges whose item is not a TextSpanStyle, or whose bounds differ from
                        // the selection range, pass through unchanged.
                        incoming
                    }
                } else {
                    incoming
                }

                // Updated after resolving, so it affects only the next call and never the current
                // one.
                isDedup.element = selectionState == incoming
                resolved
            }
            // Applies a batch of edit commands to the processor, then pushes the resulting state
            // to the input session if there is one, and finally reports it to the submit callback.
            13 -> {
                val orderedValues = first as EditProcessor
                val onSubmit = second as Function1<Any?, Any?>
                val selectionController = third as Ref.ObjectRef<*>
                val list = event as List<*>

                // The session is read from the ref before the commands run, and a null session is
                // skipped.
                val selectionCmd = selectionController.element as InputSession?
                val confirmedId = orderedValues.applyCommands(list)
                selectionCmd?.updateState(null, confirmedId)
                // The callback receives the same value that was given to the session.
                onSubmit.invoke(confirmedId)
                Unit
            }
            // Runs one key command against the prepared selection or the key handler. Some
            // commands report a result through the shared boolean ref.
            14 -> {
                val intent = first as KeyCommand
                val intentState = second as KeyCommandHandler
                val gateHasChanged = third as Ref.BooleanRef
                val input = event as PreparedSelection
                var pendingWrapper: TextValue? = null
                // The command's ordinal chooses the action; any ordinal not listed here throws
                // UnmatchedBranchException.
                when (intent.ordinal) {
                    // Moves left. A collapsed caret steps one position. A selection collapses to
                    // its start in left-to-right text and to its end in right-to-left text.
                    0 -> {
                        input.cache.cachedX = null
                        if (input.annotatedText.text.isNotEmpty()) {
                            if (TextRange.isCollapsed(input.selection)) {
                                input.moveCursorLeft()
                            } else if (input.isLtr()) {
                                val first = TextRange.min(input.selection)
                                input.setSelection(first, first)
                            } else {
                                val end = TextRange.max(input.selection)
                                input.setSelection(end, end)
                            }
                        }
                    }

                    // Mirror of ordinal 0: a selection collapses to its end in left-to-right text
                    // and to its start in right-to-left text.
                    1 -> {
                        input.cache.cachedX = null
                        if (input.annotatedText.text.isNotEmpty()) {
                            if (TextRange.isCollapsed(input.selection)) {
                                input.moveCursorRight()
                            } else if (input.isLtr()) {
                                val end = TextRange.max(input.selection)
                                input.setSelection(end, end)
                            } else {
                                val start = TextRange.min(input.selection)
                                input.setSelection(start, start)
                            }
                        }
                    }

                    // Moves one word in the visual rightward direction, which is the next word for
                    // left-to-right text and the previous word otherwise; a null word offset
                    // leaves the selection as it is.
                    2 -> {
                        input.cache.cachedX = null
                        if (input.annotatedText.text.isNotEmpty()) {
                            if (input.isLtr()) {
                                input.cache.cachedX = null
                                if (input.annotatedText.text.isNotEmpty()) {
                                    input.nextWordOffset()?.toInt()?.let { input.setSelection(it, it) }
                                }
                            } else {
                                input.cache.cachedX = null
                                if (input.annotatedText.text.isNotEmpty()) {
                                    input.previousWordOffset()?.toInt()?.let { input.setSelection(it, it) }
                                }
                            }
                        }
                    }

                    // Mirror of ordinal 2: the previous word for left-to-right text and the next
                    // word otherwise.
                    3 -> {
                        input.cache.cachedX = null
                        if (input.annotatedText.text.isNotEmpty()) {
                            if (input.isLtr()) {
                                input.cache.cachedX = null
                                if (input.annotatedText.text.isNotEmpty()) {
                                    input.previousWordOffset()?.toInt()?.let { input.setSelection(it, it) }
                                }
                            } else {
                                input.cache.cachedX = null
                                if (input.annotatedText.text.isNotEmpty()) {
                                    input.nextWordOffset()?.toInt()?.let { input.setSelection(it, it) }
                                }
                            }
                        }
                    }

                    4 -> input.moveToNextParagraph()
                    5 -> input.moveToPreviousParagraph()
                    6 -> input.moveToLineStart()
                    7 -> input.moveToLineEnd()
                    // Moves to the visual left end of the line, which is the line start for
                    // left-to-right text and the line end otherwise.
                    8 -> {
                        input.cache.cachedX = null
                        if (input.annotatedText.text.isNotEmpty()) {
                            if (input.isLtr()) input.moveToLineStart() else input.moveToLineEnd()
                        }
                    }

                    // Moves to the visual right end of the line, the mirror of ordinal 8.
                    9 -> {
                        input.cache.cachedX = null
                        if (input.annotatedText.text.isNotEmpty()) {
                            if (input.isLtr()) input.moveToLineEnd() else input.moveToLineStart()
                        }
                    }

                    // Moves up one line. This needs a layout; without one, or with empty text,
                    // nothing changes.
                    10 -> {
                        if (input.annotatedText.text.isNotEmpty()) {
                            input.layout?.let {
                                input.lineOffset(it, -1).also { idx -> input.setSelection(idx, idx) }
                            }
                        }
                    }

                    // Moves down one line under the same conditions as ordinal 10.
                    11 -> {
                        if (input.annotatedText.text.isNotEmpty()) {
                            input.layout?.let {
                                input.lineOffset(it, 1).also { idx -> input.setSelection(idx, idx) }
                            }
                        }
                    }

                    // These two ordinals are accepted but do nothing.
                    12, 48 -> {}
                    // Moves up one page through the layout proxy and does nothing when there is no
                    // proxy.
                    13 -> {
                        if (input.annotatedText.text.isNotEmpty()) {
                            input.layoutProxy?.let {
                                input.pageOffset(it, -1).also { idx -> input.setSelection(idx, idx) }
                            }
                        }
                    }

                    14 -> {
                        if (input.annotatedText.text.isNotEmpty()) {
                            input.layoutProxy?.let {
                                input.pageOffset(it, 1).also { idx -> input.setSelection(idx, idx) }
                            }
                        }
                    }

                    // Places the caret at offset 0 when there is any text.
                    15 -> {
                        input.cache.cachedX = null
                        if (input.annotatedText.text.isNotEmpty()) input.setSelection(0, 0)
                    }

                    // Places the caret after the last character. For example, in "hello" it goes
                    // to offset 5.
                    16 -> {
                        input.cache.cachedX = null
                        if (input.annotatedText.text.isNotEmpty()) {
                            val end = input.annotatedText.text.length
                            input.setSelection(end, end)
                        }
                    }

                    // Copy, paste and cut go to the selection manager instead of the prepared
                    // selection.
                    17 -> intentState.selectionManager.copy(false)
                    18 -> intentState.selectionManager.paste()
                    19 -> intentState.selectionManager.cut()
                    // Each deletion ordinal passes a different range function. A null command list
                    // means nothing is applied.
                    20 -> {
                        input.deletionCommands(RangeLambda(29))?.let { intentState.apply(it) }
                    }

                    21 -> {
                        input.deletionCommands(LambdaDispatcher(0))?.let { intentState.apply(it) }
                    }

                    22 -> {
                        input.deletionCommands(LambdaDispatcher(1))?.let { intentState.apply(it) }
                    }

                    23 -> {
                        input.deletionCommands(LambdaDispatcher(2))?.let { intentState.apply(it) }
                    }

                    24 -> {
                        input.deletionCommands(LambdaDispatcher(3))?.let { intentState.apply(it) }
                    }

                    25 -> {
                        input.deletionCommands(LambdaDispatcher(4))?.let { intentState.apply(it) }
                    }

                    // Selects the whole text. For example, "abc" gets the selection from 0 to 3.
                    26 -> {
                        input.cache.cachedX = null
                        if (input.annotatedText.text.isNotEmpty()) {
                            input.setSelection(0, input.annotatedText.text.length)
                        }
                    }

                    // Ordinals 27 to 42 repeat the moves above, each followed by selectMovement.
                    // For example, ordinal 27 moves left one position and then calls
                    // selectMovement.
                    27 -> {
                        input.moveCursorLeft()
                        input.selectMovement()
                    }

                    28 -> {
                        input.moveCursorRight()
                        input.selectMovement()
                    }

                    // selectMovement runs even when the text is empty or there is no layout, so it
                    // is called whether or not the caret moved.
                    29 -> {
                        if (input.annotatedText.text.isNotEmpty()) {
                            input.layout?.let {
                                input.lineOffset(it, -1).also { idx -> input.setSelection(idx, idx) }
                            }
                        }
                        input.selectMovement()
                    }

                    30 -> {
                        if (input.annotatedText.text.isNotEmpty()) {
                            input.layout?.let {
                                input.lineOffset(it, 1).also { idx -> input.setSelection(idx, idx) }
                            }
                        }
                        input.selectMovement()
                    }

                    31 -> {
                        if (input.annotatedText.text.isNotEmpty()) {
                            input.layoutProxy?.let {
                                input.pageOffset(it, -1).also { idx -> input.setSelection(idx, idx) }
                            }
                        }
                        input.selectMovement()
                    }

                    32 -> {
                        if (input.annotatedText.text.isNotEmpty()) {
                            input.layoutProxy?.let {
                                input.pageOffset(it, 1).also { idx -> input.setSelection(idx, idx) }
                            }
                        }
                        input.selectMovement()
                    }

                    // Like ordinal 15, followed by selectMovement.
                    33 -> {
                        input.cache.cachedX = null
                        if (input.annotatedText.text.isNotEmpty()) input.setSelection(0, 0)
                        input.selectMovement()
                    }

                    34 -> {
                        input.cache.cachedX = null
                        if (input.annotatedText.text.isNotEmpty()) {
                            val end = input.annotatedText.text.length
                            input.setSelection(end, end)
                        }
                        input.selectMovement()
                    }

                    // The word movement for this ordinal matches ordinal 3, followed by
                    // selectMovement.
                    35 -> {
                        input.cache.cachedX = null
                        if (input.annotatedText.text.isNotEmpty()) {
                            if (input.isLtr()) {
                                input.cache.cachedX = null
                                if (input.annotatedText.text.isNotEmpty()) {
                                    input.previousWordOffset()?.toInt()?.let { input.setSelection(it, it) }
                                }
                            } else {
                                input.cache.cachedX = null
                                if (input.annotatedText.text.isNotEmpty()) {
                                    input.nextWordOffset()?.toInt()?.let { input.setSelection(it, it) }
                                }
                            }
                        }
                        input.selectMovement()
                    }

                    // The word movement for this ordinal matches ordinal 2, followed by
                    // selectMovement.
                    36 -> {
                        input.cache.cachedX = null
                        if (input.annotatedText.text.isNotEmpty()) {
                            if (input.isLtr()) {
                                input.cache.cachedX = null
                                if (input.annotatedText.text.isNotEmpty()) {
                                    input.nextWordOffset()?.toInt()?.let { input.setSelection(it, it) }
                                }
                            } else {
                                input.cache.cachedX = null
                                if (input.annotatedText.text.isNotEmpty()) {
                                    input.previousWordOffset()?.toInt()?.let { input.setSelection(it, it) }
                                }
                            }
                        }
                        input.selectMovement()
                    }

                    37 -> {
                        input.moveToNextParagraph()
                        input.selectMovement()
                    }

                    38 -> {
                        input.moveToPreviousParagraph()
                        input.selectMovement()
                    }

                    39 -> {
                        input.moveToLineStart()
                        input.selectMovement()
                    }

                    40 -> {
                        input.moveToLineEnd()
                        input.selectMovement()
                    }

                    // The line movement for this ordinal matches ordinal 8, followed by
                    // selectMovement.
                    41 -> {
                        input.cache.cachedX = null
                        if (input.annotatedText.text.isNotEmpty()) {
                            if (input.isLtr()) input.moveToLineStart() else input.moveToLineEnd()
                        }
                        input.selectMovement()
                    }

                    42 -> {
                        input.cache.cachedX = null
                        if (input.annotatedText.text.isNotEmpty()) {
                            if (input.isLtr()) input.moveToLineEnd() else input.moveToLineStart()
                        }
                        input.selectMovement()
                    }

                    43 -> {
                        input.cache.cachedX = null
                        if (input.annotatedText.text.isNotEmpty()) {
                            // collapse the selection onto its end
                            val pos = (input.selection and 0xFFFFFFFFL).toInt()
                            input.setSelection(pos, pos)
                        }
                    }

                    // Multi-line fields insert a newline. Single-line fields run the IME action
                    // instead and store its result in gateHasChanged.
                    44 -> {
                        if (!intentState.singleLine) {
                            intentState.apply(Lists.of(CommitTextCommand("\n", 1)))
                        } else {
                            val runner = intentState.textState.keyboardActionRunner
                            val imeAction = intentState.imeAction
                            gateHasChanged.element = runner.actions.executor.run(imeAction)
                        }
                    }

                    // Multi-line fields insert a tab. Single-line fields set gateHasChanged to
                    // false and change nothing else.
                    45 -> {
                        if (!intentState.singleLine) {
                            intentState.apply(Lists.of(CommitTextCommand("\t", 1)))
                        } else {
                            gateHasChanged.element = false
                        }
                    }

                    // Undo first records the current state, then moves one step back. For example,
                    // if the top of the undo stack holds "abc" with "ab" below it, "abc" goes onto
                    // the redo stack, the stored length drops by 3, and "ab" is sent to
                    // onValueChange.
                    46 -> {
                        intentState.undoManager?.record(
                            TextValue.copy(input.initialValue, input.annotatedText, input.selection, 4)
                        )
                        val node = intentState.undoManager
                        if (node != null) {
                            val current = node.undoStack
                            if (current != null) {
                                // If the top entry has nothing below it, nothing is popped and
                                // onValueChange is not called.
                                val target = current.next as StackNode?
                                if (target != null) {
                                    node.undoStack = target
                                    node.storedLength -= (current.value as TextValue).annotatedText.text.length
                                    val undone = current.value as TextValue
                                    val redo = node.redoStack
                                    node.redoStack = StackNode(1, redo, undone)
                                    pendingWrapper = target.value as TextValue
                                }
                            }
                            if (pendingWrapper != null) intentState.onValueChange.invoke(pendingWrapper)
                        }
                    }

                    // Redo moves the top redo entry back onto the undo stack, adds its text length
                    // to the stored length and sends it to onValueChange. An empty redo stack does
                    // nothing.
                    47 -> {
                        val node = intentState.undoManager
                        if (node != null) {
                            val forward = node.redoStack
                            if (forward != null) {
                                node.redoStack = forward.next as StackNode?
                                val restored = forward.value as TextValue
                                val undo = node.undoStack
                                node.undoStack = StackNode(1, undo, restored)
                                val stored = node.storedLength
                                node.storedLength = restored.annotatedText.text.length + stored
                                pendingWrapper = forward.value as TextValue
                            }
                            if (pendingWrapper != null) intentState.onValueChange.invoke(pendingWrapper)
                        }
                    }

                    else -> throw UnmatchedBranchException(3, 0.toByte())
                }
                Unit
            }
            // Registers a saveable entry under the key held in second. Keys must be unique among
            // the current registries.
            15 -> {
                val nodeState = first as SaveableStateRegistryHolder
                val persistentNode = third as SaveableEntry
                val nodeStates = nodeState.registries

                // A key that is already registered throws before any state is changed.
                if (nodeStates.containsKey(second)) {
                    throw IllegalArgumentException("Key $second was used multiple times ")
                }

                // Any saved state kept under this key is dropped before the new entry is stored.
                nodeState.savedStates.remove(second)
                nodeStates.put(second, persistentNode)

                // The returned CleanupTask holds the holder, the key and the entry.
                CleanupTask(nodeState, second, persistentNode, 2)
            }
            // Kinds 16 to 18 delegate to the private methods above and take their first, second
            // and third values from the same fields.
            16 -> addTextActions(event)
            17 -> observeLifecycle(event)
            18 -> commitSelection(event)
            else -> {
                // Builds the text-field context menu. Cut, copy, paste, select all and autofill
                // items are added only when their conditions hold, and the whole group is wrapped
                // in separators.
                val textFieldController = first as SelectionManager
                val coroutineScope = second as CoroutineScope
                val context = third as Context
                val builder = event as MenuBuilder
                val entries = builder.items
                // The same separator instance is added at the start and again at the end of the
                // group.
                val separator = ContextMenuSeparator.INSTANCE
                entries.add(separator)

                // Cut needs a non-collapsed selection, an editable field and a clipboard.
                val canCut = !TextRange.isCollapsed(textFieldController.value().selection) &&
                        textFieldController.isEditable() && textFieldController.clipboard != null

                // The action block and its launcher are built even when the item is not added.
                val onCut = ClipboardActionBlock(textFieldController, null, 1)
                val cutAction = ScopedLauncher(coroutineScope, onCut)

                val res = context.resources
                val registry = MenuClickHandler(27, cutAction, null)

                if (canCut) {
                    val label = res.getString(android.R.string.cut)
                    entries.add(ContextMenuItem(ContextMenuKeys.CutKey, label, android.R.attr.actionModeCutDrawable, registry))
                }

                // Copy is the same check as cut without the editable condition, so a read-only
                // field with a selection still offers copy.
                val canCopy = !TextRange.isCollapsed(textFieldController.value().selection) &&
                        textFieldController.clipboard != null

                val onCopy = ClipboardActionBlock(textFieldController, null, 2)
                val copyAction = ScopedLauncher(coroutineScope, onCopy)

                val res1 = context.resources
                val registry1 = MenuClickHandler(27, copyAction, null)

                if (canCopy) {
                    val label = res1.getString(android.R.string.copy)
                    entries.add(ContextMenuItem(ContextMenuKeys.CopyKey, label, android.R.attr.actionModeCopyDrawable, registry1))
                }

                // Paste needs an editable field, a true canPasteState and a clipboard, and it does
                // not depend on the selection.
                val canPaste = textFieldController.isEditable() &&
                        textFieldController.canPasteState.value as Boolean && textFieldController.clipboard != null

                val onPaste = ClipboardActionBlock(textFieldController, null, 3)
                val pasteAction = ScopedLauncher(coroutineScope, onPaste)

                val res2 = context.resources
                val registry2 = MenuClickHandler(27, pasteAction, null)

                if (canPaste) {
                    val label = res2.getString(android.R.string.paste)
                    entries.add(ContextMenuItem(ContextMenuKeys.PasteKey, label, android.R.attr.actionModePasteDrawable, registry2))
                }

                // Select all is offered unless the selection already spans the whole text. For
                // example, in "abc" only the selection from 0 to 3 hides it.
                val canSelectAll = TextRange.max(textFieldController.value().selection) -
                        TextRange.min(textFieldController.value().selection) !=
                        textFieldController.value().annotatedText.text.length

                val onSelectAll = SelectionLambda(textFieldController, 0)
                val onDeselect = SelectionLambda(textFieldController, 1)
                val selectAllAction = onSelectAll

                val res3 = context.resources
                // Unlike the other handlers, this one is given two selection lambdas, built with
                // modes 1 and 0.
                val registry3 = MenuClickHandler(27, onDeselect, selectAllAction)

                if (canSelectAll) {
                    val label = res3.getString(android.R.string.selectAll)
                    entries.add(ContextMenuItem(ContextMenuKeys.SelectAllKey, label, android.R.attr.actionModeSelectAllDrawable, registry3))
                }

                // The autofill item is considered only on API 26 and later.
                if (Build.VERSION.SDK_INT >= 26) {
                    val content = TextMenuItem.Autofill
                    // Autofill is offered only for an editable field with a collapsed selection,
                    // which is the opposite of the cut and copy selection condition.
                    val canAutofill = textFieldController.isEditable() &&
                            TextRange.isCollapsed(textFieldController.value().selection)
                    val onAutofill = SelectionLambda(textFieldController, 2)
                    val autofillAction = onAutofill

                    val res4 = context.resources
                    val registry4 = MenuClickHandler(27, autofillAction, null)

                    if (canAutofill) {
                        val key = content.key
                        val label = res4.getString(content.labelRes)
                        val icon = content.iconAttr
                        entries.add(ContextMenuItem(key, label, icon, registry4))
                    }
                }
                // The closing separator is added even when no item was added between the two
                // separators.
                entries.add(separator)
                Unit
            }
        }
    }
}
