/*
 * Chooses a Material 3 color scheme and wraps composable content in MaterialTheme with that scheme
 * and the app typography. Two fixed schemes, one dark and one light, are built once at class load
 * from ColorTokens. On each composition ThemeContent first resolves its default arguments. It then
 * picks one of four sources: system dynamic colors for dark or light when dynamic color is on and
 * the device runs Android 12 or later, or otherwise one of the two fixed schemes. The chosen
 * scheme goes to MaterialTheme, and the restart scope is registered so the runtime can run
 * ThemeContent again.
 */
package app.theme;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.DynamicTonalPaletteKt;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * All members are static.
 */
public abstract class AppTheme {
    /**
     * Fixed dark scheme, used when darkTheme is true and dynamic color is off or unavailable;
     * assigned once in the static initializer and shared by every composition.
     */
    public static final ColorScheme darkColorScheme;
    /**
     * Fixed light scheme, chosen when darkTheme is false and dynamic color is off or unavailable.
     */
    public static final ColorScheme lightColorScheme;

    static {
        // Reading ColorTokens here runs its class initialization first; the longs are copied by
        // value, so the scheme is fixed to whatever the tokens hold at the moment AppTheme loads.
        long darkPrimary = ColorTokens.darkPrimary;
        long darkOnPrimary = ColorTokens.darkOnPrimary;
        long darkPrimaryContainer = ColorTokens.darkPrimaryContainer;
        long darkOnPrimaryContainer = ColorTokens.darkOnPrimaryContainer;
        long darkSecondary = ColorTokens.darkSecondary;
        long darkOnSecondary = ColorTokens.darkOnSecondary;
        long darkSecondaryContainer = ColorTokens.darkSecondaryContainer;
        long darkOnSecondaryContainer = ColorTokens.darkOnSecondaryContainer;
        long darkTertiary = ColorTokens.darkTertiary;
        long darkOnTertiary = ColorTokens.darkOnTertiary;
        long darkTertiaryContainer = ColorTokens.darkTertiaryContainer;
        long darkOnTertiaryContainer = ColorTokens.darkOnTertiaryContainer;
        long darkError = ColorTokens.darkError;
        long darkErrorContainer = ColorTokens.darkErrorContainer;
        long darkOnError = ColorTokens.darkOnError;
        long darkOnErrorContainer = ColorTokens.darkOnErrorContainer;
        long darkBackground = ColorTokens.darkBackground;
        long darkOnBackground = ColorTokens.darkOnBackground;
        long darkSurface = ColorTokens.darkSurface;
        long darkOnSurface = ColorTokens.darkOnSurface;
        long darkSurfaceVariant = ColorTokens.darkSurfaceVariant;
        long darkOnSurfaceVariant = ColorTokens.darkOnSurfaceVariant;
        long darkOutline = ColorTokens.darkOutline;
        long darkInverseOnSurface = ColorTokens.darkInverseOnSurface;
        long darkInverseSurface = ColorTokens.darkInverseSurface;
        // Arguments are positional and follow the same order as the dynamic calls in ThemeContent.
        // Slots 1–19 run from primary to onSurfaceVariant, then 0L sits where those calls pass
        // surfaceTint, then inverse surface and on-surface. Next come the four error roles, which
        // the dynamic calls pass as 0L, then outline. The remaining 21 slots are 0L; the dynamic
        // calls fill them with outlineVariant, a further 0L, the bright, container and dim
        // surfaces and the fixed roles. Adding or dropping one argument shifts every later role.
        darkColorScheme = ColorSchemeFactory.darkColorScheme(darkPrimary, darkOnPrimary, darkPrimaryContainer, darkOnPrimaryContainer, ColorTokens.darkInversePrimary, darkSecondary, darkOnSecondary, darkSecondaryContainer, darkOnSecondaryContainer, darkTertiary, darkOnTertiary, darkTertiaryContainer, darkOnTertiaryContainer, darkBackground, darkOnBackground, darkSurface, darkOnSurface, darkSurfaceVariant, darkOnSurfaceVariant, 0L, darkInverseSurface, darkInverseOnSurface, darkError, darkOnError, darkErrorContainer, darkOnErrorContainer, darkOutline,
                0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                -133693440, 65535);

        // Same token set as the dark block, read from the light-named ColorTokens fields during
        // the same class initialization.
        long lightPrimary = ColorTokens.lightPrimary;
        long lightOnPrimary = ColorTokens.lightOnPrimary;
        long lightPrimaryContainer = ColorTokens.lightPrimaryContainer;
        long lightOnPrimaryContainer = ColorTokens.lightOnPrimaryContainer;
        long lightSecondary = ColorTokens.lightSecondary;
        long lightOnSecondary = ColorTokens.lightOnSecondary;
        long lightSecondaryContainer = ColorTokens.lightSecondaryContainer;
        long lightOnSecondaryContainer = ColorTokens.lightOnSecondaryContainer;
        long lightTertiary = ColorTokens.lightTertiary;
        long lightOnTertiary = ColorTokens.lightOnTertiary;
        long lightTertiaryContainer = ColorTokens.lightTertiaryContainer;
        long lightOnTertiaryContainer = ColorTokens.lightOnTertiaryContainer;
        long lightError = ColorTokens.lightError;
        long lightErrorContainer = ColorTokens.lightErrorContainer;
        long lightOnError = ColorTokens.lightOnError;
        long lightOnErrorContainer = ColorTokens.lightOnErrorContainer;
        long lightBackground = ColorTokens.lightBackground;
        long lightOnBackground = ColorTokens.lightOnBackground;
        long lightSurface = ColorTokens.lightSurface;
        long lightOnSurface = ColorTokens.lightOnSurface;
        long lightSurfaceVariant = ColorTokens.lightSurfaceVariant;
        long lightOnSurfaceVariant = ColorTokens.lightOnSurfaceVariant;
        long lightOutline = ColorTokens.lightOutline;
        long lightInverseOnSurface = ColorTokens.lightInverseOnSurface;
        long lightInverseSurface = ColorTokens.lightInverseSurface;
        // Same argument layout as the dark call above. Keeping the two calls aligned position by
        // position keeps each light role in the same slot as its dark counterpart.
        lightColorScheme = ColorSchemeFactory.lightColorScheme(lightPrimary, lightOnPrimary, lightPrimaryContainer, lightOnPrimaryContainer, ColorTokens.lightInversePrimary, lightSecondary, lightOnSecondary, lightSecondaryContainer, lightOnSecondaryContainer, lightTertiary, lightOnTertiary, lightTertiaryContainer, lightOnTertiaryContainer, lightBackground, lightOnBackground, lightSurface, lightOnSurface, lightSurfaceVariant, lightOnSurfaceVariant, 0L, lightInverseSurface, lightInverseOnSurface, lightError, lightOnError, lightErrorContainer, lightOnErrorContainer, lightOutline,
                0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                -133693440, 65535);
    }

    /**
     * Composable that themes content; composer and changed are the Compose runtime's parameters,
     * and the lowest bit of changed decides below whether the caller's darkTheme and dynamicColor
     * survive the defaults step.
     */
    public static final void ThemeContent(boolean darkTheme, boolean dynamicColor, Function2<? super Composer, ? super Integer, Unit> content, Composer composer, int changed) {
        ColorScheme colorSchemeValue;
        int dynamicEnabled;
        // Opens the restart group closed by endRestartGroup at the end; both the run path and the
        // skip path must leave the groups between them balanced.
        composer.startRestartGroup(305131147);
        int dirty = changed | 0x32;
        // When shouldExecute returns false, the whole body is skipped with skipToGroupEnd and the
        // previous composition of this call stays in place.
        if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            // startDefaults and endDefaults bracket the evaluation of default arguments so the
            // runtime can report, through getDefaultsInvalid, whether they must be recomputed on a
            // later pass.
            composer.startDefaults();
            // Defaults: darkTheme follows the system night mode, and dynamicColor becomes true,
            // overwriting what the caller passed.
            if ((changed & 1) == 0 || composer.getDefaultsInvalid()) {
                // Example: a uiMode whose night bits equal UI_MODE_NIGHT_YES gives true, while
                // UI_MODE_NIGHT_NO or UI_MODE_NIGHT_UNDEFINED gives false; reading the
                // configuration through the composition local lets a configuration change reach
                // this composition.
                darkTheme = (((Configuration) composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration())).uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
                dynamicColor = true;
            } else {
                // With the defaults bit set and defaults still valid, the defaults work is skipped
                // and darkTheme and dynamicColor keep the values passed in.
                composer.skipToGroupEnd();
            }
            composer.endDefaults();
            // Dynamic colors need Android 12 or later.
            if (!dynamicColor || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                // dynamicEnabled serves as a flag: it is 1 only when dynamicColor is true and
                // SDK_INT is at least S (31). For example, dynamicColor true on API 30 gives 0, so
                // a fixed scheme is used.
                dynamicEnabled = 0;
            } else {
                dynamicEnabled = 1;
            }
            // Four mutually exclusive cases: dynamic dark, dynamic light, fixed dark, fixed light.
            // Each opens a replaceable group with its own key, so the runtime sees a switch of
            // case, such as night mode toggling, as a different group.
            if (dynamicEnabled != 0 && darkTheme) {
                composer.startReplaceableGroup(2011503635);
                // The context from LocalContext supplies the resources that every system color
                // lookup in this branch reads.
                Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
                // The container, bright/dim and fixed system color resources read here exist only
                // from API 34 (Android 14). On 31–33 the scheme is built instead from the device's
                // tonal palette.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // The main roles read the _dark system resources, while inversePrimary,
                    // inverseSurface and inverseOnSurface read the _light ones, because an inverse
                    // role is drawn at the opposite brightness.
                    long primary = DynamicColors.systemColor(context, android.R.color.system_primary_dark);
                    long onPrimary = DynamicColors.systemColor(context, android.R.color.system_on_primary_dark);
                    long primaryContainer = DynamicColors.systemColor(context, android.R.color.system_primary_container_dark);
                    long onPrimaryContainer = DynamicColors.systemColor(context, android.R.color.system_on_primary_container_dark);
                    long inversePrimary = DynamicColors.systemColor(context, android.R.color.system_primary_light);
                    long secondary = DynamicColors.systemColor(context, android.R.color.system_secondary_dark);
                    long onSecondary = DynamicColors.systemColor(context, android.R.color.system_on_secondary_dark);
                    long secondaryContainer = DynamicColors.systemColor(context, android.R.color.system_secondary_container_dark);
                    long onSecondaryContainer = DynamicColors.systemColor(context, android.R.color.system_on_secondary_container_dark);
                    long tertiary = DynamicColors.systemColor(context, android.R.color.system_tertiary_dark);
                    long onTertiary = DynamicColors.systemColor(context, android.R.color.system_on_tertiary_dark);
                    long tertiaryContainer = DynamicColors.systemColor(context, android.R.color.system_tertiary_container_dark);
                    long onTertiaryContainer = DynamicColors.systemColor(context, android.R.color.system_on_tertiary_container_dark);
                    long background = DynamicColors.systemColor(context, android.R.color.system_background_dark);
                    long onBackground = DynamicColors.systemColor(context, android.R.color.system_on_background_dark);
                    long surface = DynamicColors.systemColor(context, android.R.color.system_surface_dark);
                    long onSurface = DynamicColors.systemColor(context, android.R.color.system_on_surface_dark);
                    long surfaceVariant = DynamicColors.systemColor(context, android.R.color.system_surface_variant_dark);
                    long onSurfaceVariant = DynamicColors.systemColor(context, android.R.color.system_on_surface_variant_dark);
                    long inverseSurface = DynamicColors.systemColor(context, android.R.color.system_surface_light);
                    long inverseOnSurface = DynamicColors.systemColor(context, android.R.color.system_on_surface_light);
                    long outline = DynamicColors.systemColor(context, android.R.color.system_outline_dark);
                    long outlineVariant = DynamicColors.systemColor(context, android.R.color.system_outline_variant_dark);
                    long surfaceBright = DynamicColors.systemColor(context, android.R.color.system_surface_bright_dark);
                    long surfaceDim = DynamicColors.systemColor(context, android.R.color.system_surface_dim_dark);
                    long surfaceContainer = DynamicColors.systemColor(context, android.R.color.system_surface_container_dark);
                    long surfaceContainerHigh = DynamicColors.systemColor(context, android.R.color.system_surface_container_high_dark);
                    long surfaceContainerHighest = DynamicColors.systemColor(context, android.R.color.system_surface_container_highest_dark);
                    long surfaceContainerLow = DynamicColors.systemColor(context, android.R.color.system_surface_container_low_dark);
                    long surfaceContainerLowest = DynamicColors.systemColor(context, android.R.color.system_surface_container_lowest_dark);
                    // surfaceTint reads the same system_primary_dark resource as primary, so the
                    // two always match in this scheme.
                    long surfaceTint = DynamicColors.systemColor(context, android.R.color.system_primary_dark);
                    // The fixed roles have no dark or light resource variant, so both dynamic
                    // branches read the same resources for them.
                    long primaryFixed = DynamicColors.systemColor(context, android.R.color.system_primary_fixed);
                    long primaryFixedDim = DynamicColors.systemColor(context, android.R.color.system_primary_fixed_dim);
                    long onPrimaryFixed = DynamicColors.systemColor(context, android.R.color.system_on_primary_fixed);
                    long onPrimaryFixedVariant = DynamicColors.systemColor(context, android.R.color.system_on_primary_fixed_variant);
                    long secondaryFixed = DynamicColors.systemColor(context, android.R.color.system_secondary_fixed);
                    long secondaryFixedDim = DynamicColors.systemColor(context, android.R.color.system_secondary_fixed_dim);
                    long onSecondaryFixed = DynamicColors.systemColor(context, android.R.color.system_on_secondary_fixed);
                    long onSecondaryFixedVariant = DynamicColors.systemColor(context, android.R.color.system_on_secondary_fixed_variant);
                    long tertiaryFixed = DynamicColors.systemColor(context, android.R.color.system_tertiary_fixed);
                    long tertiaryFixedDim = DynamicColors.systemColor(context, android.R.color.system_tertiary_fixed_dim);
                    long onTertiaryFixed = DynamicColors.systemColor(context, android.R.color.system_on_tertiary_fixed);
                    // Same positional layout as the fixed schemes, but here slots 23–26, which
                    // carry the error roles there, get 0L, as does the slot between outlineVariant
                    // and surfaceBright; the last long, onTertiaryFixedVariant, is read inline in
                    // the argument list.
                    colorSchemeValue = ColorSchemeFactory.darkColorScheme(primary, onPrimary, primaryContainer, onPrimaryContainer, inversePrimary, secondary, onSecondary, secondaryContainer, onSecondaryContainer, tertiary, onTertiary, tertiaryContainer, onTertiaryContainer, background, onBackground, surface, onSurface, surfaceVariant, onSurfaceVariant, surfaceTint, inverseSurface, inverseOnSurface, 0L, 0L, 0L, 0L, outline, outlineVariant, 0L, surfaceBright, surfaceContainer, surfaceContainerHigh, surfaceContainerHighest, surfaceContainerLow, surfaceContainerLowest, surfaceDim, primaryFixed, primaryFixedDim, onPrimaryFixed, onPrimaryFixedVariant, secondaryFixed, secondaryFixedDim, onSecondaryFixed, onSecondaryFixedVariant, tertiaryFixed, tertiaryFixedDim, onTertiaryFixed,
                            DynamicColors.systemColor(context, android.R.color.system_on_tertiary_fixed_variant), 331350016, 0);
                } else {
                    // On 31–33 the tonal palette of the device stands in for the API 34 resources.
                    colorSchemeValue = DynamicTonalPaletteKt.dynamicDarkColorScheme31(DynamicTonalPaletteKt.dynamicTonalPalette(context));
                }
                // Closes the group opened at the start of this branch; both the API 34 path and
                // the palette path reach it, so the group stays balanced whichever one builds the
                // scheme.
                composer.endReplaceableGroup();
            } else if (dynamicEnabled != 0 && !darkTheme) {
                // Light dynamic case, with a group key distinct from the dark case.
                composer.startReplaceableGroup(2011611794);
                Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());

                // Same split as the dark branch: below API 34 the else path builds the scheme from
                // the device tonal palette.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // Mirror of the dark reads: main roles come from the _light resources, the
                    // inverse roles from _dark, and surfaceTint again uses the same resource as
                    // primary.
                    long primary = DynamicColors.systemColor(context, android.R.color.system_primary_light);
                    long onPrimary = DynamicColors.systemColor(context, android.R.color.system_on_primary_light);
                    long primaryContainer = DynamicColors.systemColor(context, android.R.color.system_primary_container_light);
                    long onPrimaryContainer = DynamicColors.systemColor(context, android.R.color.system_on_primary_container_light);
                    long inversePrimary = DynamicColors.systemColor(context, android.R.color.system_primary_dark);
                    long secondary = DynamicColors.systemColor(context, android.R.color.system_secondary_light);
                    long onSecondary = DynamicColors.systemColor(context, android.R.color.system_on_secondary_light);
                    long secondaryContainer = DynamicColors.systemColor(context, android.R.color.system_secondary_container_light);
                    long onSecondaryContainer = DynamicColors.systemColor(context, android.R.color.system_on_secondary_container_light);
                    long tertiary = DynamicColors.systemColor(context, android.R.color.system_tertiary_light);
                    long onTertiary = DynamicColors.systemColor(context, android.R.color.system_on_tertiary_light);
                    long tertiaryContainer = DynamicColors.systemColor(context, android.R.color.system_tertiary_container_light);
                    long onTertiaryContainer = DynamicColors.systemColor(context, android.R.color.system_on_tertiary_container_light);
                    long background = DynamicColors.systemColor(context, android.R.color.system_background_light);
                    long onBackground = DynamicColors.systemColor(context, android.R.color.system_on_background_light);
                    long surface = DynamicColors.systemColor(context, android.R.color.system_surface_light);
                    long onSurface = DynamicColors.systemColor(context, android.R.color.system_on_surface_light);
                    long surfaceVariant = DynamicColors.systemColor(context, android.R.color.system_surface_variant_light);
                    long onSurfaceVariant = DynamicColors.systemColor(context, android.R.color.system_on_surface_variant_light);
                    long inverseSurface = DynamicColors.systemColor(context, android.R.color.system_surface_dark);
                    long inverseOnSurface = DynamicColors.systemColor(context, android.R.color.system_on_surface_dark);
                    long outline = DynamicColors.systemColor(context, android.R.color.system_outline_light);
                    long outlineVariant = DynamicColors.systemColor(context, android.R.color.system_outline_variant_light);
                    long surfaceBright = DynamicColors.systemColor(context, android.R.color.system_surface_bright_light);
                    long surfaceDim = DynamicColors.systemColor(context, android.R.color.system_surface_dim_light);
                    long surfaceContainer = DynamicColors.systemColor(context, android.R.color.system_surface_container_light);
                    long surfaceContainerHigh = DynamicColors.systemColor(context, android.R.color.system_surface_container_high_light);
                    long surfaceContainerHighest = DynamicColors.systemColor(context, android.R.color.system_surface_container_highest_light);
                    long surfaceContainerLow = DynamicColors.systemColor(context, android.R.color.system_surface_container_low_light);
                    long surfaceContainerLowest = DynamicColors.systemColor(context, android.R.color.system_surface_container_lowest_light);
                    long surfaceTint = DynamicColors.systemColor(context, android.R.color.system_primary_light);
                    long primaryFixed = DynamicColors.systemColor(context, android.R.color.system_primary_fixed);
                    long primaryFixedDim = DynamicColors.systemColor(context, android.R.color.system_primary_fixed_dim);
                    long onPrimaryFixed = DynamicColors.systemColor(context, android.R.color.system_on_primary_fixed);
                    long onPrimaryFixedVariant = DynamicColors.systemColor(context, android.R.color.system_on_primary_fixed_variant);
                    long secondaryFixed = DynamicColors.systemColor(context, android.R.color.system_secondary_fixed);
                    long secondaryFixedDim = DynamicColors.systemColor(context, android.R.color.system_secondary_fixed_dim);
                    long onSecondaryFixed = DynamicColors.systemColor(context, android.R.color.system_on_secondary_fixed);
                    long onSecondaryFixedVariant = DynamicColors.systemColor(context, android.R.color.system_on_secondary_fixed_variant);
                    long tertiaryFixed = DynamicColors.systemColor(context, android.R.color.system_tertiary_fixed);
                    long tertiaryFixedDim = DynamicColors.systemColor(context, android.R.color.system_tertiary_fixed_dim);
                    long onTertiaryFixed = DynamicColors.systemColor(context, android.R.color.system_on_tertiary_fixed);
                    // Light factory with the same argument layout as the dark dynamic call,
                    // including the 0L error slots.
                    colorSchemeValue = ColorSchemeFactory.lightColorScheme(primary, onPrimary, primaryContainer, onPrimaryContainer, inversePrimary, secondary, onSecondary, secondaryContainer, onSecondaryContainer, tertiary, onTertiary, tertiaryContainer, onTertiaryContainer, background, onBackground, surface, onSurface, surfaceVariant, onSurfaceVariant, surfaceTint, inverseSurface, inverseOnSurface, 0L, 0L, 0L, 0L, outline, outlineVariant, 0L, surfaceBright, surfaceContainer, surfaceContainerHigh, surfaceContainerHighest, surfaceContainerLow, surfaceContainerLowest, surfaceDim, primaryFixed, primaryFixedDim, onPrimaryFixed, onPrimaryFixedVariant, secondaryFixed, secondaryFixedDim, onSecondaryFixed, onSecondaryFixedVariant, tertiaryFixed, tertiaryFixedDim, onTertiaryFixed,
                            DynamicColors.systemColor(context, android.R.color.system_on_tertiary_fixed_variant), 331350016, 0);
                } else {
                    // Light path for API 31–33, built from the same device tonal palette that the
                    // dark path uses.
                    colorSchemeValue = DynamicTonalPaletteKt.dynamicLightColorScheme31(DynamicTonalPaletteKt.dynamicTonalPalette(context));
                }

                // Closes the light dynamic group on either API path.
                composer.endReplaceableGroup();
            } else if (darkTheme) {
                // Opening and at once closing an empty group gives the fixed dark case its own
                // group key, matching the structure of the dynamic cases even though no composable
                // work happens inside it.
                composer.startReplaceableGroup(1173272282);
                composer.endReplaceableGroup();
                // Reuses the scheme built in the static initializer, so this case allocates
                // nothing per composition.
                colorSchemeValue = AppTheme.darkColorScheme;
            } else {
                // Same empty-group pattern as the fixed dark case, with the light key.
                composer.startReplaceableGroup(1173273307);
                composer.endReplaceableGroup();
                colorSchemeValue = AppTheme.lightColorScheme;
            }
            // The chosen scheme and AppTypography.typography go to MaterialTheme, which composes
            // content inside them; any change to the scheme choice above takes effect only through
            // this call.
            MaterialThemeKt.MaterialTheme(colorSchemeValue, null, AppTypography.typography, content, composer, 3456, 2);
        } else {
            // Reached when shouldExecute returns false; neither the scheme selection nor
            // MaterialTheme runs on this pass.
            composer.skipToGroupEnd();
        }
        // endRestartGroup returns null when there is no scope to update; otherwise
        // ThemeContentBlock is registered through updateScope so the runtime can recompose this
        // call by itself.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The block receives darkTheme and dynamicColor as resolved by the defaults step,
            // together with the original changed value rather than dirty.
            scope.updateScope(new ThemeContentBlock(darkTheme, dynamicColor, content, changed));
        }
    }
}
