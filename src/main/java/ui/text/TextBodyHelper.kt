/*
 * Combines a mode-selected view translation animation with a String-to-request-body extension. The
 * extension encodes text with the content type's charset, or with UTF-8 when the type has none,
 * and in that case appends charset=utf-8 so the declared type matches the bytes.
 */
package ui.text

import android.view.View
import android.view.ViewPropertyAnimator
import bounds.ArrayBounds
import charsets.CharsetDefaults
import http.BytesRequestBody
import http.ContentType
import support.ContentTypes
import java.nio.charset.Charset

class TextBodyHelper(@JvmField val mode: Int) {

    /**
     * Mode 1 translates left by value, any other non-zero mode translates right, and mode 0
     * translates vertically. For example, mode 1 with value 20 animates translationX to -20f.
     */
    fun animateTranslation(value: Int, view: View): ViewPropertyAnimator {
        if (mode != 0) {
            if (mode == 1) {
                return view.animate().translationX((-value).toFloat())
            }
            return view.animate().translationX(value.toFloat())
        }
        return view.animate().translationY(value.toFloat())
    }

    companion object {

        @JvmStatic
        fun String.toRequestBody(contentType: ContentType?): BytesRequestBody {
            // A null content type stays null, and the text is encoded as UTF-8.
            var contentType = contentType
            var charset: Charset = CharsetDefaults.UTF_8
            if (contentType != null) {
                ContentType.PATTERN
                val resolvedCharset = contentType.charset(null)
                if (resolvedCharset == null) {
                    contentType = ContentTypes.parse(contentType.toString() + "; charset=utf-8")
                } else {
                    charset = resolvedCharset
                }
            }
            val bytes = this.toByteArray(charset)
            val length = bytes.size
            ArrayBounds.checkOffsetAndCount(bytes.size, 0, length)
            // The length is the encoded byte count, not the character count. For example, "é" is 2
            // bytes in UTF-8.
            return BytesRequestBody(contentType, length, bytes)
        }
    }
}
