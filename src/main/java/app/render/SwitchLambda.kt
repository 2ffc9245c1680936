/*
 * Implements a three-argument composable body whose branch is chosen by priority. Priorities 0, 1
 * and 2 emit nothing and only decide whether the composer may skip, and the companion holds one
 * shared instance of each. Any other priority emits a row node with cleared semantics that holds a
 * spacer and the trailing slot content.
 */
package app.render

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import app.lambdas.SemanticsBlock
import app.slots.RowSlots

class SwitchLambda(val priority: Int) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(value: Any?, base: Any?, depth: Any?) {
        when (priority) {
            0 -> {
                val page = base as Composer
                val sheet = (depth as Number).toInt()
                // These branches emit no content. Only the skip decision depends on the flags
                // passed in depth.
                if (!page.shouldExecute((sheet and 17) != 16, sheet and 1)) {
                    page.skipToGroupEnd()
                }
            }
            1 -> {
                val page = base as Composer
                val sheet = (depth as Number).toInt()
                if (!page.shouldExecute((sheet and 17) != 16, sheet and 1)) {
                    page.skipToGroupEnd()
                }
            }
            2 -> {
                val page = base as Composer
                val sheet = (depth as Number).toInt()
                if (!page.shouldExecute((sheet and 17) != 16, sheet and 1)) {
                    page.skipToGroupEnd()
                }
            }
            else -> {
                // Unlike the other branches, this one has no skip check and runs on every call.
                val page = base as Composer
                // The semantics block is created once and kept in the slot table, so the modifier
                // gets the same instance on every recomposition.
                var semantics = page.rememberedValue()
                if (semantics === Composer.Empty) {
                    semantics = SemanticsBlock(15)
                    page.updateRememberedValue(semantics)
                }
                // The spacer and trailing content expose no semantics of their own, only what the
                // remembered block sets.
                val modifier = Modifier.clearAndSetSemantics(semantics as SemanticsPropertyReceiver.() -> Unit)
                val measurePolicy = rowMeasurePolicy(Arrangement.Start, Alignment.Top, page, 0)
                val key = page.compositeKeyHashCode.hashCode()
                val localMap = page.currentCompositionLocalMap
                val materialized = page.materializeModifier(modifier)
                page.startReusableNode()
                if (page.inserting) {
                    page.createNode(ComposeUiNode.Constructor)
                } else {
                    page.useNode()
                }
                Updater<ComposeUiNode>(page).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(page).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                // This read takes the slot after the semantics block, so the two remembered values
                // must stay in this order.
                if (page.inserting || page.rememberedValue() != key) {
                    page.updateRememberedValue(key)
                    page.apply(key, ComposeUiNode.SetCompositeKeyHash)
                }
                Updater<ComposeUiNode>(page).set(materialized, ComposeUiNode.SetModifier)
                Spacer(Modifier.width(SpacingDefaults.spacerWidth), page, 0)
                RowSlots.trailingContent.invoke(page, 0)
                page.endNode()
            }
        }
    }

    /**
     * Callers can pass these shared bodies without allocating a new instance each time.
     */
    companion object {
        @JvmField
        val EmptyRowContent = SwitchLambda(0)

        @JvmField
        val EmptyRowSlot = SwitchLambda(1)

        @JvmField
        val EmptyRowBody = SwitchLambda(2)
    }
}
