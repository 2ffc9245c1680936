/*
 * Plain, fully opaque Compose Color constants kept apart from the scheme, so theme or
 * dynamic-colour changes leave them as they are.
 */
package app.theme

import androidx.compose.ui.graphics.Color

/** Colours outside the colour scheme: the plan badge, on light and on dark backgrounds. */
object ThemeColors {
    val badgeTextOnLight = Color(0xFFFFFFFF)
    val badgeTextOnDark = Color(0xFF381E72)
    val badgeBackgroundOnLight = Color(0xFF6750A4)
    val badgeBackgroundOnDark = Color(0xFFD0BCFF)
}
