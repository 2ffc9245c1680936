/*
 * Builds the app's Material 3 type scale for Compose: fifteen text styles, each a copy of one base
 * style in the app's font that differs only in size, line height, letter spacing and, for some,
 * weight and line breaking. The object is created on first use, and Java reads typography as a
 * static field through @JvmField. Styles that set no weight fall back to the normal weight, W400,
 * when drawn, and the font family holds an entry for it.
 */
package app.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.sp
import dordeza.smart.text.recognizer.R

object AppTypography {
    // Six weights, each paired with the same app font; a weight not listed here gets no entry in
    // the family.
    private val fontFamily = FontFamily(
        listOf(FontWeight.W200, FontWeight.W300, FontWeight.W400, FontWeight.W500, FontWeight.W700, FontWeight.W900)
            .map { Font(R.font.app_font, it) }
    )

    /**
     * Every style inherits these three settings. Turning off font padding drops the extra space
     * Android adds above and below the text from the font's own metrics, so the line height alone
     * sets the spacing. Center with Trim.None splits the gap between font size and line height
     * evenly above and below the glyphs, and keeps it on the first and last lines too. For
     * bodyLarge, 24sp lines around 16sp text leave that spare room shared on both sides.
     */
    private val baseStyle = TextStyle(
        fontFamily = fontFamily,
        platformStyle = PlatformTextStyle(includeFontPadding = false),
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    )

    // Headline and title styles break lines as headings, body styles as paragraphs. Only
    // titleMedium, titleSmall and the three label styles set W500. Letter spacings are in sp, as in
    // the Material 3 type scale.
    @JvmField
    val typography = Typography(
        displayLarge = baseStyle.copy(fontSize = 57.sp, lineHeight = 64.sp, letterSpacing = (-0.25).sp),
        displayMedium = baseStyle.copy(fontSize = 45.sp, lineHeight = 52.sp, letterSpacing = 0.sp),
        displaySmall = baseStyle.copy(fontSize = 36.sp, lineHeight = 44.sp, letterSpacing = 0.sp),
        headlineLarge = baseStyle.copy(fontSize = 32.sp, lineHeight = 40.sp, letterSpacing = 0.sp, lineBreak = LineBreak.Heading),
        headlineMedium = baseStyle.copy(fontSize = 28.sp, lineHeight = 36.sp, letterSpacing = 0.sp, lineBreak = LineBreak.Heading),
        headlineSmall = baseStyle.copy(fontSize = 24.sp, lineHeight = 32.sp, letterSpacing = 0.sp, lineBreak = LineBreak.Heading),
        titleLarge = baseStyle.copy(fontSize = 22.sp, lineHeight = 28.sp, letterSpacing = 0.sp, lineBreak = LineBreak.Heading),
        titleMedium = baseStyle.copy(fontSize = 16.sp, lineHeight = 24.sp, fontWeight = FontWeight.W500, letterSpacing = 0.15.sp, lineBreak = LineBreak.Heading),
        titleSmall = baseStyle.copy(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.W500, letterSpacing = 0.1.sp, lineBreak = LineBreak.Heading),
        bodyLarge = baseStyle.copy(fontSize = 16.sp, lineHeight = 24.sp, letterSpacing = 0.5.sp, lineBreak = LineBreak.Paragraph),
        bodyMedium = baseStyle.copy(fontSize = 14.sp, lineHeight = 20.sp, letterSpacing = 0.25.sp, lineBreak = LineBreak.Paragraph),
        bodySmall = baseStyle.copy(fontSize = 12.sp, lineHeight = 16.sp, letterSpacing = 0.4.sp, lineBreak = LineBreak.Paragraph),
        labelLarge = baseStyle.copy(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.W500, letterSpacing = 0.1.sp),
        labelMedium = baseStyle.copy(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.W500, letterSpacing = 0.5.sp),
        labelSmall = baseStyle.copy(fontSize = 11.sp, lineHeight = 16.sp, fontWeight = FontWeight.W500, letterSpacing = 0.5.sp),
    )
}
