/*
 * Reads the colour scheme composition local once, when the class loads, and keeps it in a public
 * constant for code outside material3.
 */
package material;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.CompositionLocal;

/** The theme's colour scheme local, which material3 keeps to itself (MaterialTheme.colorScheme reads it). */
public final class ColorSchemes {
    public static final CompositionLocal<ColorScheme> localColorScheme = ColorSchemeKt.getLocalColorScheme();

    private ColorSchemes() {
    }
}
