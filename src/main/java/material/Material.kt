/*
 * Wraps Material 3 Card, IconButton and BottomAppBar in plain functions that take content as
 * untyped objects plus a composer, and run each library composable through composed on that
 * composer. Content is invoked with the current composer and changed flags 0. runContent chooses
 * how to call content that receives a scope, while button and floating action button content is
 * cast straight to a composer-and-flags function.
 */
package material

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.composed

// Material 3 components under the names that code in compiled form uses. Content arguments are
// composable lambdas in compiled form (remembered by LambdaCache, or Kotlin composable lambdas), run
// with the composer; the nulls, zeros and false that the callers pass stand for the library's defaults.

/** A card's elevations in dp: at rest, pressed, focused, dragged, hovered and disabled. */
class ElevationValues(
    val defaultElevation: Float,
    val pressedElevation: Float,
    val focusedElevation: Float,
    val draggedElevation: Float,
    val hoveredElevation: Float,
    val disabledElevation: Float,
)

@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
object Buttons {
    /** A clickable card with a border, holding [content]. */
    fun borderedButton(
        onClick: () -> Unit, modifier: Modifier, unused: Boolean, shape: Any?, colors: Any?,
        elevation: ElevationValues, border: BorderStroke, content: Any, composer: Composer, changed: Int,
    ) = composer.composed {
        // The card's content runs in its ColumnScope, so that scope is handed on as the content's
        // first argument.
        Card(
            onClick = onClick,
            modifier = modifier,
            elevation = with(elevation) {
                // Maps each Float to dp and passes them in cardElevation's own order, where
                // hovered comes before dragged, unlike ElevationValues' constructor.
                CardDefaults.cardElevation(
                    defaultElevation.dp, pressedElevation.dp, focusedElevation.dp, hoveredElevation.dp,
                    draggedElevation.dp, disabledElevation.dp,
                )
            },
            border = border,
        ) { runContent(content, this, currentComposer) }
    }

    /**
     * The content gets no scope: it is cast to a two-argument composer-and-flags function, and an
     * object of any other shape makes the cast throw ClassCastException.
     */
    fun iconButton(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, colors: Any?, interactionSource: Any?,
        content: Any, composer: Composer, changed: Int, defaults: Int,
    ) = composer.composed { IconButton(onClick = onClick) { (content as (Composer, Int) -> Unit)(currentComposer, 0) } }
}

@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
object BottomBars {
    /** A bottom app bar with [actions] in a row and the floating action button [fab]. */
    fun bottomAppBar(
        actions: Any, modifier: Modifier, fab: Any, containerColor: Long, contentColor: Long, tonalElevation: Float,
        contentPadding: Any?, windowInsets: Any?, composer: Composer, changed: Int,
    ) = composer.composed {
        // actions runs in the bar's RowScope, so runContent receives that scope, while the
        // floating action button is called without one.
        BottomAppBar(
            actions = { runContent(actions, this, currentComposer) },
            modifier = modifier,
            floatingActionButton = { (fab as (Composer, Int) -> Unit)(currentComposer, 0) },
        )
    }
}

/** Runs a content lambda of a scope ([scope], the composer, the changed flags); a remembered one is a FunctionN of every arity. */
@Suppress("UNCHECKED_CAST")
private fun runContent(content: Any, scope: Any?, composer: Composer) {
    // A ComposableLambda is called through its own three-argument invoke; anything else must be a
    // three-argument function, or the cast throws. Changed flags 0 tell the content nothing about
    // its parameters, so it compares them itself.
    if (content is ComposableLambda) content(scope, composer, 0) else (content as (Any?, Composer, Int) -> Unit)(scope, composer, 0)
}
