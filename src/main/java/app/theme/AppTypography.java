/*
 * Builds the single TypographyStyles instance that AppTheme hands to MaterialTheme. One font
 * family is assembled by pairing a lazily supplied font value with six weights and is placed in a
 * base TextStyleData. Each of the fifteen text roles is a copy of that base with its own size,
 * line height and letter spacing, and some also get a weight and a text-role value. All of this
 * runs once, in the static initializer.
 */
package app.theme;

import app.nav.converters.ParagraphStyle;
import app.nav.converters.TextStyleData;
import app.render.TypographyStyles;
import app.util.TextUnits;
import lazy.LazyValue;
import collections.CollectionUtils;
import font.FontFamilyList;
import font.FontWeightLevel;
import fontloading.FontFamilyEntry;
import fontloading.FontFamilyValue;
import functions.FontSizeSupplier;
import ui.brush.LineHeightDefaults;
import ui.brush.LineHeightStyle;
import ui.brush.TextDefaults;

import java.util.ArrayList;

public abstract class AppTypography {
    public static final TypographyStyles typography;

    static {
        LazyValue fontValueLazy = TextUnits.lazy(new FontSizeSupplier(29));
        Iterable fontWeights = CollectionUtils.listOf(new FontWeightLevel[]{
                FontWeightLevel.W200,
                FontWeightLevel.W300,
                FontWeightLevel.W400,
                FontWeightLevel.W500,
                FontWeightLevel.W700,
                FontWeightLevel.W900
        });
        // getValue is called once here, during class initialization, and the result is cast to
        // FontFamilyValue, so a supplier returning another type fails with ClassCastException when
        // AppTypography is first accessed.
        FontFamilyValue fontValue = (FontFamilyValue) fontValueLazy.getValue();
        // The count only sets the ArrayList's initial capacity; the loop below still adds one
        // entry per weight, whatever value it returns.
        int fontCount = CollectionUtils.collectionSizeOrDefault(fontWeights, 10);
        ArrayList fonts = new ArrayList<>(fontCount);
        // Produces six entries, each pairing the same font value with one weight from W200 to
        // W900; the raw Iterable is cast because the weight list is held untyped.
        for (FontWeightLevel fontWeightLevel : (Iterable<FontWeightLevel>) fontWeights) {
            fonts.add(new FontFamilyEntry(fontValue, fontWeightLevel, true));
        }
        FontFamilyList fontFamily = new FontFamilyList(fonts);

        // The base style sets only the font family, a new ParagraphStyle and centered line-height
        // alignment; every role below is a copy of it, so a change here reaches all fifteen
        // styles.
        TextStyleData required = new TextStyleData(0L, 0L,

                null, fontFamily,

                0L, 0, 0L, new ParagraphStyle(),
                new LineHeightStyle(LineHeightDefaults.center, 0, 0), 15204319);

        // Sizes and line heights are in sp; displayLarge, for instance, sets 57 sp text on a 64 sp
        // line, leaving 7 sp between the glyph size and the line.
        long displayLargeSize = TextUnits.sp(57);
        long displayLargeLineHeight = TextUnits.sp(64);
        // Each copy passes only size, letter spacing, line height and, in some later copies, a
        // weight and a text-role int; the other slots are 0L, null or 0. displayLarge alone uses
        // negative spacing, em(-0.25).
        TextStyleData displayLarge = TextStyleData.copy(required, 0L, displayLargeSize, null, null, TextUnits.em(-0.25), displayLargeLineHeight, null, null, 0, 16646013);
        long displayMediumSize = TextUnits.sp(45);
        long displayMediumLineHeight = TextUnits.sp(52);
        TextStyleData displayMedium = TextStyleData.copy(required, 0L, displayMediumSize, null, null, TextUnits.sp(0), displayMediumLineHeight, null, null, 0, 16646013);
        long displaySmallSize = TextUnits.sp(36);
        long displaySmallLineHeight = TextUnits.sp(44);
        TextStyleData displaySmall = TextStyleData.copy(required, 0L, displaySmallSize, null, null, TextUnits.sp(0), displaySmallLineHeight, null, null, 0, 16646013);
        long headlineLargeSize = TextUnits.sp(32);
        long headlineLargeLineHeight = TextUnits.sp(40);
        long headlineLargeSpacing = TextUnits.sp(0);
        // TextDefaults.heading goes to the headline and title copies, TextDefaults.paragraph to
        // the body copies, and 0 to the display and label copies.
        int heading = TextDefaults.heading;
        TextStyleData headlineLarge = TextStyleData.copy(required, 0L, headlineLargeSize, null, null, headlineLargeSpacing, headlineLargeLineHeight, null, null, heading, 14548861);
        long headlineMediumSize = TextUnits.sp(28);
        long headlineMediumLineHeight = TextUnits.sp(36);
        TextStyleData headlineMedium = TextStyleData.copy(required, 0L, headlineMediumSize, null, null, TextUnits.sp(0), headlineMediumLineHeight, null, null, heading, 14548861);
        long headlineSmallSize = TextUnits.sp(24);
        long headlineSmallLineHeight = TextUnits.sp(32);
        TextStyleData headlineSmall = TextStyleData.copy(required, 0L, headlineSmallSize, null, null, TextUnits.sp(0), headlineSmallLineHeight, null, null, heading, 14548861);
        long titleLargeSize = TextUnits.sp(22);
        long titleLargeLineHeight = TextUnits.sp(28);
        TextStyleData titleLarge = TextStyleData.copy(required, 0L, titleLargeSize, null, null, TextUnits.sp(0), titleLargeLineHeight, null, null, heading, 14548861);
        long titleMediumSize = TextUnits.sp(16);
        long titleMediumLineHeight = TextUnits.sp(24);
        // titleMedium, titleSmall and all body and label roles give spacing in em, while
        // displayMedium, displaySmall, the headlines and titleLarge use sp(0).
        long titleMediumSpacing = TextUnits.em(0.15);
        // W500 is passed to titleMedium, titleSmall and the three label styles; the other copies
        // pass null in that slot.
        FontWeightLevel mediumWeight = FontWeightLevel.W500;
        TextStyleData titleMedium = TextStyleData.copy(required, 0L, titleMediumSize, mediumWeight, null, titleMediumSpacing, titleMediumLineHeight, null, null, heading, 14548857);
        long titleSmallSize = TextUnits.sp(14);
        long titleSmallLineHeight = TextUnits.sp(20);
        TextStyleData titleSmall = TextStyleData.copy(required, 0L, titleSmallSize, mediumWeight, null, TextUnits.em(0.1), titleSmallLineHeight, null, null, heading, 14548857);
        long bodyLargeSize = TextUnits.sp(16);
        long bodyLargeLineHeight = TextUnits.sp(24);
        long bodyLargeSpacing = TextUnits.em(0.5);
        int paragraph = TextDefaults.paragraph;
        TextStyleData bodyLarge = TextStyleData.copy(required, 0L, bodyLargeSize, null, null, bodyLargeSpacing, bodyLargeLineHeight, null, null, paragraph, 14548861);
        long bodyMediumSize = TextUnits.sp(14);
        long bodyMediumLineHeight = TextUnits.sp(20);
        TextStyleData bodyMedium = TextStyleData.copy(required, 0L, bodyMediumSize, null, null, TextUnits.em(0.25), bodyMediumLineHeight, null, null, paragraph, 14548861);
        long bodySmallSize = TextUnits.sp(12);
        long bodySmallLineHeight = TextUnits.sp(16);
        TextStyleData bodySmall = TextStyleData.copy(required, 0L, bodySmallSize, null, null, TextUnits.em(0.4), bodySmallLineHeight, null, null, paragraph, 14548861);
        long labelLargeSize = TextUnits.sp(14);
        long labelLargeLineHeight = TextUnits.sp(20);
        TextStyleData labelLarge = TextStyleData.copy(required, 0L, labelLargeSize, mediumWeight, null, TextUnits.em(0.1), labelLargeLineHeight, null, null, 0, 16646009);
        long labelMediumSize = TextUnits.sp(12);
        long labelMediumLineHeight = TextUnits.sp(16);
        TextStyleData labelMedium = TextStyleData.copy(required, 0L, labelMediumSize, mediumWeight, null, TextUnits.em(0.5), labelMediumLineHeight, null, null, 0, 16646009);
        long labelSmallSize = TextUnits.sp(11);
        long labelSmallLineHeight = TextUnits.sp(16);
        TextStyleData labelSmall = TextStyleData.copy(required, 0L, labelSmallSize, mediumWeight, null, TextUnits.em(0.5), labelSmallLineHeight, null, null, 0, 16646009);

        // Constructor arguments are positional: display, then headline, title, body and label,
        // each in large, medium, small order; reordering them would assign styles to the wrong
        // roles.
        typography = new TypographyStyles(displayLarge, displayMedium, displaySmall, headlineLarge, headlineMedium, headlineSmall, titleLarge, titleMedium, titleSmall, bodyLarge, bodyMedium, bodySmall, labelLarge, labelMedium, labelSmall);
    }
}
