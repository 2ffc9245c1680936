/*
 * Emits a row node directly through the composer, then animates a single child in or out according
 * to the selected flag captured at construction. When selected, the row gets SelectionDimens
 * padding, a larger minimum width and start arrangement. When unselected, it has no padding, uses
 * IndicatorDimens.minWidth and centers its content. The node is created or reused, then configured
 * in sequence: measure policy, local map, key hash and modifier. The shared content is emitted
 * next, followed by the animated child, and composer.end(true) closes the node.
 */
package app.render

import app.animation.NodeHelpers
import app.animation.Transitions
import app.animation.Visibility
import app.dispatch.BinaryAction
import androidx.compose.runtime.Composer
import app.dispatch.RuntimeHelpers
import app.graphics.ComposableLambdas
import app.home.ui.SharedLambdas
import app.layout.Arrangements
import app.layout.PaddingModifiers
import app.layout.RowPolicies
import app.layout.RowScopes
import app.layout.SizeModifiers
import app.modifiers.Alignments
import app.modifiers.ComposedModifiers
import app.modifiers.ModifierCompanion
import app.motion.IndicatorDimens
import app.motion.MotionToken
import app.nodes.UiNodeSetters

class SelectedIcon(private val selected: Boolean) : BinaryAction {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            val selected = selected
            // The padding and minimum width switch together with selected, so the row widens and
            // shifts its content only in the selected state.
            val iconSize = if (selected) SelectionDimens.startPadding else 0f
            val indicatorWidth = if (selected) SelectionDimens.endPadding else 0f
            val innerPadding = if (selected) SelectionDimens.minWidth else IndicatorDimens.minWidth
            val iconModifier = PaddingModifiers.padding(
                SizeModifiers.sizeIn(ModifierCompanion.instance, innerPadding, 0f, 0f, 14),
                iconSize, 0f, indicatorWidth, 0f, 10
            )
            val alignment = Alignments.centerVertically
            val policy = RowPolicies.rowMeasurePolicy(
                if (selected) Arrangements.start else Arrangements.center, alignment, composer, 48
            )
            val keyHash = composer.compoundKeyHash.hashCode()
            val localMap = composer.currentLocalMap()
            val materialized = ComposedModifiers.materialize(composer, iconModifier)
            val factory = UiNodeSetters.create
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(factory) else composer.useNode()
            RuntimeHelpers.set(composer, policy, UiNodeSetters.setMeasurePolicy)
            RuntimeHelpers.set(composer, localMap, UiNodeSetters.setLocalMap)
            val setKeyHash = UiNodeSetters.setKeyHash
            // The key hash is applied when the node is new or when the stored value differs, so
            // unchanged recompositions skip this setter.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                NodeHelpers.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
            }
            RuntimeHelpers.set(composer, materialized, UiNodeSetters.setModifier)
            SharedLambdas.content.invoke(composer, 0)
            // Entering fades in while expanding horizontally, and exiting fades out while
            // shrinking horizontally. Each part takes its own motion token, resolved through the
            // composer.
            val outlinedEasing = Transitions.fadeIn(MotionSpecs.resolve(MotionToken.DefaultEffects, composer), 2)
                .plus(Transitions.expandHorizontally(MotionSpecs.resolve(MotionToken.FastSpatial, composer), 12))
            val linearEasing = Transitions.fadeOut(MotionSpecs.resolve(MotionToken.FastEffects, composer), 2)
                .plus(Transitions.shrinkHorizontally(MotionSpecs.resolve(MotionToken.DefaultSpatial, composer), 12))
            val composableLambda = ComposableLambdas.remember(-660008666, ItemLambda(3), composer)
            Visibility.AnimatedVisibility(
                RowScopes.instance, selected, null, outlinedEasing, linearEasing, null,
                composableLambda, composer, 1572870, 18
            )
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
