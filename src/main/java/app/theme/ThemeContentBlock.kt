/*
 * Restart lambda for AppTheme.ThemeContent: it keeps the four arguments and, when invoked,
 * composes again with them, ignoring force and passing changed with its lowest bit set.
 */
package app.theme

import androidx.compose.runtime.Composer

/** ThemeContent's restart block: composes the theme again with the arguments it last had. */
class ThemeContentBlock(
    private val darkTheme: Boolean,
    private val dynamicColor: Boolean,
    private val content: (Composer, Int) -> Unit,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) =
        AppTheme.ThemeContent(darkTheme, dynamicColor, content, composer, changed or 1)
}
