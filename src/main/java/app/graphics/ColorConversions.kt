/*
 * Converts a Color's raw packed Long into an ARGB Int, going through ULong because Color wraps an
 * unsigned value.
 */
package app.graphics

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/** Compose's Color.toArgb for Java, which cannot call functions taking a Color: the Color's packed value. */
object ColorConversions {
    @JvmStatic
    fun toArgb(color: Long): Int = Color(color.toULong()).toArgb()
}
