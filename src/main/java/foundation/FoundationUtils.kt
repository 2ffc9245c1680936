/*
 * Wraps Compose foundation calls so callers pass plain values: the scroll helpers take the
 * modifier, state or composer as arguments, and the border width arrives as a Float that is
 * converted to dp.
 */
package foundation

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.compose.composed

object FoundationUtils {
    fun verticalScroll(modifier: Modifier, state: ScrollState) = modifier.verticalScroll(state)

    fun rememberScroll(composer: Composer) = composer.composed { rememberScrollState() }

    /** A [width] dp border. */
    fun borderStroke(width: Float, color: Color) = BorderStroke(width.dp, color)
}
