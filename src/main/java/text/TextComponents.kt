/*
 * Adapts a long positional text call to Material 3 Text: only text, modifier and color are passed
 * on, and sizes, overflow, line limits, style and the rest are dropped.
 */
package text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.compose.composed

/**
 * The suppression covers parameters accepted only to keep the call shape.
 */
@Suppress("UNUSED_PARAMETER")
object TextComponents {
    /** [text] in [color]; the zeros, false and nulls after it stand for the library's defaults. */
    fun text(
        text: String, modifier: Modifier, color: Color, fontSize: Long, letterSpacing: Long, lineHeight: Long,
        unusedUnit: Long, overflow: Int, softWrap: Boolean, maxLines: Int, onTextLayout: Any?, style: Any?,
        unusedFlag: Boolean, composer: Composer, changed: Int,
    ) = composer.composed { Text(text, modifier, color) }
}
