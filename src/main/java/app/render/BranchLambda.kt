/*
 * Packs many small callbacks into one two-argument action, choosing the behaviour by the integer
 * kind captured at construction. The captured first and second values, and the call arguments p1
 * and p2, are cast to different types in each branch, so a BranchLambda only works if its kind
 * matches the values it was built with; a mismatch fails with ClassCastException. Most branches
 * take a Composer from p1 and render a composable. The rest do other work: clearing a slot (4),
 * sizing grid columns (5), lazy measuring (7), applying scroll deltas (10) and building a text
 * selection menu (22). Any kind not listed, including negative ones, falls through to the card
 * renderer.
 */
package app.render

import dordeza.smart.text.recognizer.R
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.textclassifier.TextClassification
import androidx.lifecycle.n_2
import app.bars.ActionBars
import app.boxes.CallbackBoxes
import app.buttons.TextButtons
import app.cards.CardModel
import app.cards.CardRenderer
import app.checks.Preconditions
import app.classify.ClassificationAccess
import app.collections.NodeCallbacks
import app.contextmenu.ClassificationMenuItem
import app.contextmenu.ContextMenuData
import app.contextmenu.ContextMenuState
import app.coroutines.TaskScope
import app.corners.CornerSpec
import app.dispatch.BinaryAction
import app.dispatch.NullaryAction
import app.dispatch.UnaryAction
import androidx.compose.runtime.Composer
import app.dispatch.ComposerMarkers
import app.dispatch.RememberObserverHolder
import app.dispatch.RetainedValue
import app.dispatch.ReusableNode
import app.dispatch.RuntimeHelpers
import app.dispatch.ScopeHolder
import app.dispatch.SlotWriter
import app.dispatch.StateValue
import app.dispatch.TaggedValues
import app.effects.EffectLambda
import app.effects.MenuItemsLambda
import app.effects.ScrollDriver
import app.effects.ScrollScope
import app.graphics.IconRequest
import app.grid.FixedColumns
import app.home.ui.AnalyticsClickAction
import app.layout.HorizontalArrangement
import app.layout.SizeModifiers
import app.lazy.CachedItem
import app.lazy.ItemComposables
import app.lazy.ItemProvider
import app.lazy.ItemScope
import app.lazy.LazyItemFactory
import app.lazy.LazyMeasurePolicy
import app.lazy.LazyMeasureScope
import app.menus.ContextMenus
import app.menus.DrawableRenderer
import app.models.ScreenModel
import app.modifiers.Modifier
import app.painting.PainterSource
import app.platform.PlatformChecks
import app.popup.MenuBuilder
import app.references.MethodReference
import app.resources.StringResources
import app.screens.LifecycleScreens
import app.screens.ListScreens
import app.screens.PainterScreens
import app.screens.PreviewScreens
import app.screens.SlotScreens
import app.screens.StyledScreens
import app.selection.ClassificationResult
import app.selection.SelectionManager
import app.selection.TextLocals
import app.shapes.ShapedBoxes
import app.styles.BoxStyle
import app.subcompose.SubcomposeScope
import app.text.TextRange
import app.text.TextRanges
import app.textmenu.TextContextMenuSource
import app.toolbar.ToolbarItems
import app.units.Constraints
import app.units.Density
import app.units.LayoutDirection
import app.widgets.IconButtons
import com.google.android.gms.internal.ads.ja
import kotlin.jvm.internal.Ref

/**
 * Instances hold no mutable state of their own. Anything that must persist across calls lives in
 * the captured objects, such as the FloatRef in branch 10 or the CachedItem in branch 6, so one
 * instance can be invoked repeatedly.
 */
class BranchLambda(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : BinaryAction {
    // The leading argument is ignored; only [kind] selects the branch.
    constructor(unused: Int, kind: Int, first: Any?, second: Any?) : this(kind, first, second)

    /**
     * Returns Unit from every branch except 5, which returns the column sizes and positions, and
     * 7, which returns whatever the measure policy produces.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit: Any? = Unit
        // This sentinel is what rememberedValue returns when nothing has been stored yet; branches
        // 6, 11 and 14 compare against it by identity to decide whether to build and store a new
        // value.
        val empty = ComposerMarkers.empty
        when (kind) {
            // Branches like this one use only p1 as the Composer and ignore p2. They call the
            // target with flags from RuntimeHelpers.updateChangedFlags rather than flags supplied
            // by the caller.
            0 -> {
                val content = first as PaneContent
                val model = second as PaneModel
                val composer = p1 as Composer
                content.Render(model, composer, RuntimeHelpers.updateChangedFlags(1))
                return unit
            }
            1 -> {
                val content = first as SheetContent
                val model = second as SheetModel
                val composer = p1 as Composer
                content.Render(model, composer, RuntimeHelpers.updateChangedFlags(1))
                return unit
            }
            2 -> {
                val items = first as List<*>
                val selected = second as Collection<*>
                val composer = p1 as Composer
                ListScreens.ListContent(items, selected, composer, RuntimeHelpers.updateChangedFlags(1))
                return unit
            }
            3 -> {
                val painter = first as PainterSource
                val content = second as IconRequest
                val composer = p1 as Composer
                PainterScreens.PainterContent(painter, content, composer, RuntimeHelpers.updateChangedFlags(1))
                return unit
            }
            // Here p1 is a slot index and p2 is the value found there. Reusable nodes are added to
            // the callbacks held in dispatcher.f. RetainedValue instances are left alone.
            // Remember-observer and scope holders are cleared from the writer and then handed on.
            // Any other value is ignored.
            4 -> {
                val dispatcher = first as ja
                val writer = second as SlotWriter
                val slot = p1 as Int
                // Because the RetainedValue test wraps the holder checks, a value that is also a
                // holder is never cleared, unless it is a ReusableNode, which is checked first.
                if (p2 is ReusableNode) {
                    (dispatcher.f as NodeCallbacks).add(p2)
                } else if (p2 !is RetainedValue) {
                    if (p2 is RememberObserverHolder) {
                        // The slot is cleared before the holder is passed on, so the writer no
                        // longer references it by the time dispatcher.e or release runs.
                        RuntimeHelpers.clearSlot(writer, slot, p2)
                        dispatcher.e(p2)
                    } else if (p2 is ScopeHolder) {
                        RuntimeHelpers.clearSlot(writer, slot, p2)
                        p2.release()
                    }
                }
                return unit
            }
            5 -> {
                val columns = first as FixedColumns
                val arrangement = second as HorizontalArrangement
                val density = p1 as Density
                val constraints = p2 as Constraints
                // An unbounded width reports Int.MAX_VALUE, and splitting that across columns
                // would give meaningless sizes, so this case is rejected before any arithmetic.
                if (Constraints.maxWidth(constraints.value) == Int.MAX_VALUE) {
                    Preconditions.throwIllegalArgument("LazyVerticalGrid's width should be bound by parent.")
                }
                val maxWidth = Constraints.maxWidth(constraints.value)
                val spacing = density.roundToPx(arrangement.spacing())
                // columns.count must be positive, because size / count divides by it.
                val count = columns.count
                // Split the width left after spacing evenly; the first columns take the remainder.
                val size = maxWidth - (count - 1) * spacing
                // Example: maxWidth 101, three columns, spacing 5 gives size 91, slotSize 30 and
                // remainder 1, so the widths are 31, 30 and 30. With maxWidth 100 all three
                // columns get 30.
                val slotSize = size / count
                val remainder = size % count
                val slotSizes = ArrayList<Int>(count)
                for (i in 0 until count) slotSizes.add((if (i < remainder) 1 else 0) + slotSize)
                val sizes = slotSizes.toIntArray()
                // This is an out array of the same length as sizes, which arrange writes the start
                // offsets into. The layout direction is fixed to Ltr regardless of the real
                // direction.
                val positions = IntArray(sizes.size)
                arrangement.arrange(density, maxWidth, sizes, LayoutDirection.Ltr, positions)
                return TaggedValues(4, sizes, positions)
            }
            6 -> {
                val factory = first as LazyItemFactory
                val state = second as CachedItem
                val composer = p1 as Composer
                val flags = p2 as Int
                // The changed flags in p2 feed shouldExecute. When it declines, skipToGroupEnd
                // keeps the group's previous output instead of recomposing it.
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    val provider = factory.itemProvider.invoke() as ItemProvider
                    var index = state.index
                    val key = state.key
                    // Re-resolve the index when the cached one no longer points at this key.
                    if (index >= provider.itemCount() || provider.keyAt(index) != key) {
                        // Example: the cached index 5 with itemCount 3, or a different key at
                        // index 5, triggers a lookup by key. A result of -1 means the key is no
                        // longer in the provider.
                        index = provider.indexOf(key)
                        // Only a found index is written back, so a missing key does not overwrite
                        // the cached index with -1.
                        if (index != -1) {
                            state.index = index
                        }
                    }
                    if (index != -1) {
                        composer.startReplaceGroup(-1664741271)
                        ItemComposables.ItemContent(provider, factory.stateHolder, index, state.key, composer, 0)
                    } else {
                        composer.startReplaceGroup(-1668376610)
                    }
                    composer.end(false)
                    // The effect lambda is rebuilt only when the CachedItem instance changes. The
                    // DisposableEffect is keyed on the item key, so it is disposed and restarted
                    // when the key changes.
                    val changed = composer.changed(state)
                    var effect = composer.rememberedValue()
                    if (changed || effect === empty) {
                        effect = EffectLambda(state, 23)
                        composer.updateRememberedValue(effect)
                    }
                    RuntimeHelpers.DisposableEffect(key, effect as UnaryAction, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            7 -> {
                val factory = first as LazyItemFactory
                val content = second as LazyMeasurePolicy
                val outerScope = p1 as SubcomposeScope
                val constraints = p2 as Constraints
                // The outer subcompose scope is wrapped together with the factory into a
                // LazyMeasureScope, and the policy's result is returned unchanged as the measure
                // result.
                return content.measure(LazyMeasureScope(factory, outerScope), constraints.value)
            }
            8 -> {
                val content = first as IconRequest
                val scope = second as ItemScope
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The content is invoked in the captured item scope with zero flags, so it
                    // receives no change information from this call.
                    content.invoke(scope, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            9 -> {
                val model = first as ScreenModel
                val owner = second as n_2
                val composer = p1 as Composer
                // The lifecycle object comes from the captured second value, not from the
                // composition.
                LifecycleScreens.LifecycleContent(model, owner, composer, RuntimeHelpers.updateChangedFlags(1))
                return unit
            }
            10 -> {
                // previous holds the total scroll already applied, and p1 is the new absolute
                // target. Example: with previous at 10 and a value of 25, the delta is 15. If
                // scrollBy consumes only 12, previous becomes 22, and a later value of 25 asks for
                // the remaining 3.
                val previous = first as Ref.FloatRef
                val driver = second as ScrollDriver
                val value = p1 as Float
                val delta = value - previous.element
                val consumed = (driver.scrollScope as ScrollScope).scrollBy(delta)
                previous.element += consumed
                return unit
            }
            11 -> {
                val onClick = first as NullaryAction
                val menuAction = second as UnaryAction
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    val description = StringResources.stringResource(R.string.home_cd_menu, composer)
                    // The click action is rebuilt only when either captured lambda instance
                    // changes, so recompositions with the same lambdas reuse the stored action.
                    val changed = composer.changedInstance(onClick) or composer.changedInstance(menuAction)
                    var onAction = composer.rememberedValue()
                    if (changed || onAction === empty) {
                        onAction = AnalyticsClickAction(onClick, menuAction, 2)
                        composer.updateRememberedValue(onAction)
                    }
                    // The content description is read from resources on each composition, so it
                    // follows locale or configuration changes.
                    IconButtons.IconAction(onAction as NullaryAction, null, R.drawable.ic_menu, 0L, description, composer, 0, 10)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            12 -> {
                val appearance = first as BarAppearance
                val onClick = second as NullaryAction
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The bar always fills the available width; only the appearance and click
                    // handler come from the captured values.
                    ActionBars.ActionBar(SizeModifiers.modifierFor(SizeModifiers.fillWidth), appearance, onClick, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            13 -> {
                val modifier = first as Modifier
                val corner = second as CornerSpec
                val composer = p1 as Composer
                ShapedBoxes.ShapedBox(modifier, corner, composer, RuntimeHelpers.updateChangedFlags(7))
                return unit
            }
            14 -> {
                val source = first as TextContextMenuSource
                val state = second as ContextMenuState
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // A derived state over source.data() is remembered per source instance.
                    // Reading its value here subscribes the composition to changes in the menu
                    // data without rebuilding the derived state each time.
                    val changed = composer.changedInstance(source)
                    var data = composer.rememberedValue()
                    if (changed || data === empty) {
                        data = RuntimeHelpers.derivedStateOf(
                            MethodReference(
                                0, source, TextContextMenuSource::class.java, "data",
                                "data()Landroidx/compose/foundation/text/contextmenu/data/TextContextMenuData;", 0,
                                6
                            )
                        )
                        composer.updateRememberedValue(data)
                    }
                    ContextMenus.ContextMenu(state, (data as StateValue).value as ContextMenuData, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            15 -> {
                val state = first as ContextMenuState
                val data = second as ContextMenuData
                val composer = p1 as Composer
                // Unlike branch 14, the data here is passed in directly, so it updates only when a
                // new BranchLambda carries new data.
                ContextMenus.ContextMenu(state, data, composer, RuntimeHelpers.updateChangedFlags(1))
                return unit
            }
            16 -> {
                val renderer = first as DrawableRenderer
                val drawable = second as Drawable
                val composer = p1 as Composer
                renderer.Render(drawable, composer, RuntimeHelpers.updateChangedFlags(49))
                return unit
            }
            17 -> {
                val className = first as String
                val methodName = second as String
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The class and method names are passed on as plain strings, and the content
                    // is skipped when shouldExecute declines.
                    PreviewScreens.PreviewContent(className, methodName, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            18 -> {
                val appearance = first as ButtonAppearance
                val onClick = second as NullaryAction
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // This is the same pattern as branch 12, but with a text button instead of an
                    // action bar.
                    TextButtons.TextAction(SizeModifiers.modifierFor(SizeModifiers.fillWidth), appearance, onClick, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            19 -> {
                val modifier = first as Modifier
                val style = second as BoxStyle
                val composer = p1 as Composer
                StyledScreens.StyledContent(modifier, style, composer, RuntimeHelpers.updateChangedFlags(7))
                return unit
            }
            20 -> {
                val modifier = first as Modifier
                val callback = second as UnaryAction
                val composer = p1 as Composer
                // The callback is forwarded unchanged; nothing is remembered in this branch.
                CallbackBoxes.CallbackBox(modifier, callback, composer, RuntimeHelpers.updateChangedFlags(1))
                return unit
            }
            21 -> {
                val modifier = first as Modifier
                val content = second as IconRequest
                val composer = p1 as Composer
                SlotScreens.SlotContent(modifier, content, composer, RuntimeHelpers.updateChangedFlags(49))
                return unit
            }
            22 -> {
                // p1 is the menu being filled and p2 supplies the Android Context for the items.
                val manager = first as SelectionManager
                val scope = second as TaskScope
                val menu = p1 as MenuBuilder
                val context = p2 as Context
                val editable = manager.isEditable()
                val annotated = manager.currentText()
                var classification: TextClassification? = null
                val text: String? = annotated?.text
                val selection = manager.selection
                // The selection packs its start in the high 32 bits and its end in the low 32.
                // Example: (3 shl 32) or 7 maps offsets 3 and 7 through offsetMapping and repacks
                // them into transformed coordinates.
                val range: TextRange? = if (selection != null) {
                    val packed = selection.packed
                    val mapping = manager.offsetMapping
                    val mapped = TextRanges.pack(
                        mapping.originalToTransformed((packed shr 32).toInt()),
                        mapping.originalToTransformed((packed and 0xffffffffL).toInt())
                    )
                    TextRange(mapped)
                } else {
                    null
                }
                val state = manager.toolbarState
                // This adds the manager's default items. Every path below invokes it exactly once,
                // so the defaults always appear.
                val addDefaults = MenuItemsLambda(manager, scope, context, 19)
                TextLocals.classifier
                // Classification items need API 28 or later, non-null text and range, and a
                // toolbar state. Otherwise the menu gets only the defaults, plus the text-based
                // items when text and range exist.
                if (Build.VERSION.SDK_INT >= 28 && text != null && range != null && state != null) {
                    val packed = range.packed
                    val owner = state.owner
                    val lock = state.lock
                    // Reuse the cached classification only when it matches the current text and range.
                    if (lock.tryLock()) {
                        val cached = state.result.value as ClassificationResult?
                        classification = if (cached != null && TextRange.samePacked(packed, cached.range)
                            && text == cached.text) cached.classification else null
                        lock.unlock(null)
                    }
                    if (classification == null) {
                        addDefaults.invoke(menu)
                    } else {
                        // When there are actions, the first one (index 0) is added ahead of the
                        // defaults. With no actions, a single entry at index -1 is added only if
                        // it has an icon or label and also an intent or click listener.
                        if (!classification.actions.isEmpty()) {
                            menu.items.add(ClassificationMenuItem(owner, classification, 0))
                        } else if ((ClassificationAccess.icon(classification) != null || !TextUtils.isEmpty(ClassificationAccess.label(classification)))
                            && (ClassificationAccess.intent(classification) != null || classification.onClickListener != null)) {
                            menu.items.add(ClassificationMenuItem(owner, classification, -1))
                        }
                        addDefaults.invoke(menu)
                        val actions = classification.actions
                        val size = actions.size
                        for (i in 0 until size) {
                            PlatformChecks.verify(actions[i])
                            if (i > 0) {
                                menu.items.add(ClassificationMenuItem(owner, classification, i))
                            }
                        }
                    }
                    // The text-based default items come last, after any classification and default
                    // entries.
                    ToolbarItems.addDefaultItems(menu, context, editable, text, range.packed)
                } else {
                    addDefaults.invoke(menu)
                    if (text != null && range != null) {
                        ToolbarItems.addDefaultItems(menu, context, editable, text, range.packed)
                    }
                }
                return unit
            }
            else -> {
                val renderer = first as CardRenderer
                val model = second as CardModel
                val composer = p1 as Composer
                renderer.Render(model, composer, RuntimeHelpers.updateChangedFlags(1))
                return unit
            }
        }
    }
}
