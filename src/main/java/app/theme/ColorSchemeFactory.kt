/*
 * Builds material3 dark and light colour schemes for Java callers from 50 longs. The first 48 are
 * packed Compose colour values in the builders' parameter order, and the last two are mask words.
 * Each public method first calls its builder without arguments to read the defaults. colours then
 * merges those defaults with the given values, and the builder is called again with all 48 by
 * position. DynamicColors.systemColor returns longs in the same packed form, so its results can
 * fill the colour slots directly.
 */
package app.theme

import android.content.Context
import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.darkColorScheme as material3DarkColorScheme
import androidx.compose.material3.lightColorScheme as material3LightColorScheme

/**
 * material3's colour-scheme builders, for the Java theme, which can't call them by their JVM
 * names: the 48 colours in the builders' order, then two masks whose set bits (bit n for colour n,
 * the second mask from colour 32 on) leave that colour at the builder's default.
 */
object ColorSchemeFactory {
    /**
     * slots needs at least 50 entries, or colours throws ArrayIndexOutOfBoundsException; entries
     * after the second mask are ignored.
     */
    @JvmStatic
    fun darkColorScheme(vararg slots: Long): ColorScheme = colours(material3DarkColorScheme(), slots).let { c ->
        material3DarkColorScheme(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9], c[10], c[11], c[12], c[13], c[14],
            c[15], c[16], c[17], c[18], c[19], c[20], c[21], c[22], c[23], c[24], c[25], c[26], c[27], c[28], c[29], c[30], c[31],
            c[32], c[33], c[34], c[35], c[36], c[37], c[38], c[39], c[40], c[41], c[42], c[43], c[44], c[45], c[46], c[47])
    }

    /**
     * Takes the same path as darkColorScheme, but merges against the light builder's defaults.
     */
    @JvmStatic
    fun lightColorScheme(vararg slots: Long): ColorScheme = colours(material3LightColorScheme(), slots).let { c ->
        material3LightColorScheme(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9], c[10], c[11], c[12], c[13], c[14],
            c[15], c[16], c[17], c[18], c[19], c[20], c[21], c[22], c[23], c[24], c[25], c[26], c[27], c[28], c[29], c[30], c[31],
            c[32], c[33], c[34], c[35], c[36], c[37], c[38], c[39], c[40], c[41], c[42], c[43], c[44], c[45], c[46], c[47])
    }

    // The given colours, or the builder's defaults where the masks say so; the default surface
    // tint is the primary colour.
    private fun colours(builderDefaults: ColorScheme, slots: LongArray): List<Color> {
        // Only the low 32 bits of slots[48] are kept, so a negative Java int mask widened to long
        // cannot spill into bits 32 and up; slots[49] fills bits 32 to 63. For example, slots[48]
        // = 1 shl 19 and slots[49] = 1 set bits 19 and 32, which leaves surfaceTint and
        // surfaceContainerHighest at their defaults.
        val masks = (slots[48] and 0xFFFFFFFFL) or (slots[49] shl 32)
        val defaults = with(builderDefaults) {
            // This order must match both the builders' positional parameters and the slot
            // numbering; a swap would quietly give colours to the wrong roles.
            listOf(primary, onPrimary, primaryContainer, onPrimaryContainer, inversePrimary, secondary, onSecondary,
                secondaryContainer, onSecondaryContainer, tertiary, onTertiary, tertiaryContainer, onTertiaryContainer,
                background, onBackground, surface, onSurface, surfaceVariant, onSurfaceVariant, surfaceTint, inverseSurface,
                inverseOnSurface, error, onError, errorContainer, onErrorContainer, outline, outlineVariant, scrim, surfaceBright,
                surfaceContainer, surfaceContainerHigh, surfaceContainerHighest, surfaceContainerLow, surfaceContainerLowest,
                surfaceDim, primaryFixed, primaryFixedDim, onPrimaryFixed, onPrimaryFixedVariant, secondaryFixed,
                secondaryFixedDim, onSecondaryFixed, onSecondaryFixedVariant, tertiaryFixed, tertiaryFixedDim, onTertiaryFixed,
                onTertiaryFixedVariant)
        }
        // A clear bit takes slots[n] as a packed Color value, not an ARGB int, so callers pass
        // Color.value bits as DynamicColors does.
        val c = MutableList(48) { n -> if (masks shr n and 1L != 0L) defaults[n] else Color(slots[n].toULong()) }
        // This copy runs after the whole list is built, so a primary supplied in slot 0 also
        // becomes the tint.
        if (masks shr 19 and 1L != 0L) c[19] = c[0]
        return c
    }
}

/** The device's dynamic colours, read from the system colour resources. */
object DynamicColors {
    /**
     * getColor resolves the ARGB int against the context's theme, and the packed Color value is
     * returned with its bits kept, ready for a colour slot; an unknown id throws
     * Resources.NotFoundException.
     */
    @JvmStatic
    fun systemColor(context: Context, id: Int): Long = Color(context.resources.getColor(id, context.theme)).value.toLong()
}
