/*
 * A text span that sets a TextPaint's drawing style from an e_2 value each time the text is drawn.
 * The g_2.a object selects a plain fill. An h_2 selects stroking, with its width, miter, join and
 * cap copied onto the paint. Any other value throws. Because it is an UpdateAppearance span, it
 * changes only how glyphs look, not the text layout.
 */
package text.style

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import d3.e_2
import d3.g_2
import d3.h_2

class ForegroundStrokeSpan(
    val style: e_2
) : CharacterStyle(), UpdateAppearance {

    override fun updateDrawState(paint: TextPaint?) {
        // A null paint leaves nothing to update, so the span does nothing.
        if (paint == null) return

        when (val style = style) {
            g_2.a -> {
                // Fill style
                paint.style = Paint.Style.FILL
            }

            is h_2 -> {
                // Stroke style
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = style.a
                paint.strokeMiter = style.b
                // Codes 0, 1 and 2 give MITER, ROUND and BEVEL. Any other code falls back to
                // MITER, so d = 5 draws mitred corners.
                paint.strokeJoin = when (style.d) {
                    0 -> Paint.Join.MITER
                    1 -> Paint.Join.ROUND
                    2 -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                }
                // The cap mapping works the same way on c: 0 gives BUTT, 1 ROUND, 2 SQUARE, and
                // any other value BUTT.
                paint.strokeCap = when (style.c) {
                    0 -> Paint.Cap.BUTT
                    1 -> Paint.Cap.ROUND
                    2 -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                }
                // Clearing the path effect stops a dash or other effect set earlier on this paint
                // from changing the stroke.
                paint.pathEffect = null
            }

            else -> {
                throw a4.e_2(3, 0.toByte())
            }
        }
    }
}
