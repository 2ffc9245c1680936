/*
 * Detects links in plain text with Linkify and turns each one into an underlined, colored range of
 * an AnnotatedString that also carries a "tag" string annotation. linkifiedTextField builds that
 * string. When links are enabled, it passes the string to linkifiedTextContent, which keeps the
 * latest text layout and converts each tap position into a character offset. The field's click
 * callback looks up the annotation at that offset and opens its URL through the URI handler.
 * Separately, JSSE TLS protocol names are mapped to OkHttp TlsVersion values.
 */
package app.util

import android.os.Build
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import linkify.UrlSegment
import okhttp3.TlsVersion

/**
 * Every tap becomes a character offset passed to onClick, whether or not a link sits there; the
 * caller decides what the offset means.
 */
@Composable
fun linkifiedTextContent(
    text: AnnotatedString,
    modifier: Modifier,
    color: Color,
    fontSize: TextUnit,
    letterSpacing: TextUnit,
    lineHeight: TextUnit,
    overflow: TextOverflow,
    softWrap: Boolean,
    maxLines: Int,
    onTextLayout: (TextLayoutResult) -> Unit,
    style: TextStyle,
    onClick: (Int) -> Unit,
) {
    // Holds the latest layout; taps before the first layout are ignored.
    val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
    // Keyed on onClick, so the gesture detector restarts with the new callback.
    val pressIndicator = Modifier.pointerInput(onClick) {
        // getOffsetForPosition returns the nearest character, so a tap in blank space after a line
        // still yields an offset.
        detectTapGestures { pos ->
            layoutResult.value?.let { layout ->
                onClick(layout.getOffsetForPosition(pos))
            }
        }
    }
    // The layout is stored before the caller's callback runs, so tap mapping always uses the most
    // recent layout.
    Text(
        text = text,
        modifier = modifier.then(pressIndicator),
        color = color,
        fontSize = fontSize,
        letterSpacing = letterSpacing,
        lineHeight = lineHeight,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        onTextLayout = {
            layoutResult.value = it
            onTextLayout(it)
        },
        style = style,
    )
}

@Composable
fun linkifiedTextField(
    text: String,
    modifier: Modifier,
    linkTextColor: Color,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current,
    showLinks: Boolean = true,
) {
    // Read here because CompositionLocals cannot be read inside the non-composable click lambda.
    val uriHandler = LocalUriHandler.current
    // Linkify adds URLSpans to the builder; their start and end offsets are read back below.
    val annotatedString = SpannableString(text).apply {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            Linkify.addLinks(this, Linkify.ALL)
        }else{
            // Below API 29 a literal mask is passed instead of the named constant.
            Linkify.addLinks(this, 15)
        }

    }
    // span.url holds the target Linkify built, which can differ from the visible text, so the
    // annotation stores that target rather than the matched characters.
    var linksList = annotatedString.getSpans(0, annotatedString.length, URLSpan::class.java).map { span ->
        val value = span.url
        // start is inclusive and end exclusive, the same convention addStyle and
        // addStringAnnotation use.
        UrlSegment(
            url = value,
            start = annotatedString.getSpanStart(span),
            end = annotatedString.getSpanEnd(span)
        )
    }
    // Links are underlined in the link color and tagged with their URL.
    val annotatedText = buildAnnotatedString {
        // The same text is appended, so Linkify's offsets apply unchanged here.
        append(text)
        // Text with no detected links yields an empty list, leaving the result as plain unstyled
        // text with no annotations.
        linksList.forEach {
            addStyle(
                SpanStyle(color = linkTextColor, textDecoration = TextDecoration.Underline),
                it.start,
                it.end
            )
            // The "tag" name must match the lookup in onClick, or taps find nothing.
            addStringAnnotation("tag", it.url, it.start, it.end)
        }
    }
    // With showLinks false, links are still styled but taps open nothing.
    if (showLinks) {
        // Only the first annotation covering the offset is opened. A collapsed lookup at a range's
        // end misses it: for a link over offsets 4 until 15, taps resolving to 4 through 14 open
        // it and 15 does not.
        linkifiedTextContent(
            text = annotatedText,
            modifier = modifier,
            color = color,
            fontSize = fontSize,
            letterSpacing = letterSpacing,
            lineHeight = lineHeight,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = maxLines,
            onTextLayout = onTextLayout,
            style = style,
            onClick = { offset ->
                annotatedText.getStringAnnotations("tag", offset, offset)
                    .firstOrNull()
                    ?.let { uriHandler.openUri(it.item) }
            },
        )
    } else {
        // No layout is stored on this path, so onTextLayout goes straight to the caller.
        Text(
            text = annotatedText,
            modifier = modifier,
            color = color,
            fontSize = fontSize,
            letterSpacing = letterSpacing,
            lineHeight = lineHeight,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = maxLines,
            onTextLayout = onTextLayout,
            style = style,
        )
    }


}

/**
 * Maps JSSE protocol names; any other name throws IllegalArgumentException.
 */
fun tlsVersionForJavaName(javaName: String): TlsVersion {
    // Matching is exact and case-sensitive, so "tlsv1.2" throws.
    return when (javaName) {
        "TLSv1.3" -> TlsVersion.TLS_1_3
        "TLSv1.2" -> TlsVersion.TLS_1_2
        "TLSv1.1" -> TlsVersion.TLS_1_1
        "TLSv1" -> TlsVersion.TLS_1_0
        "SSLv3" -> TlsVersion.SSL_3_0
        else -> throw IllegalArgumentException("Unexpected TLS version: $javaName")
    }
}
