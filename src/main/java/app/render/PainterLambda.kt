/*
 * Builds a row layout node through the composer's node API and reuses it on recomposition. The
 * measure policy, composition locals, composite key and modifier are written through the updater
 * before the content runs with the row scope.
 */
package app.render

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp

// Emits a full-width, vertically centred row node and places the content inside it.
class PainterLambda(
    val style: WindowInsets,
    val size: Dp,
    val colors: PaddingValues,
    val content: (RowScope, Composer, Int) -> Unit,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // When the low two bits of changed equal 2, the composer may skip this body and jump to
        // the end of the group.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            // Insets padding wraps the height, so size is the height inside the insets, and the
            // padding is then taken out of that height.
            val modifier = Modifier.fillMaxWidth()
                .windowInsetsPadding(style)
                .height(size)
                .padding(colors)
            val measurePolicy = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
            val key = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materializeModifier(modifier)
            composer.startReusableNode()
            // A node is created only while inserting. Otherwise the existing node at this position
            // is reused.
            if (composer.inserting) {
                composer.createNode(ComposeUiNode.Constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            // The key is kept in the next slot and only reapplied to the node when the node is new
            // or the key has changed.
            if (composer.inserting || composer.rememberedValue() != key) {
                composer.updateRememberedValue(key)
                composer.apply(key, ComposeUiNode.SetCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
            content(RowScopeInstance, composer, 6)
            composer.endNode()
        } else composer.skipToGroupEnd()
    }
}
