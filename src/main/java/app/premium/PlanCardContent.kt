/*
 * Builds the inside of each plan card on the paywall. PlanCard switches on the plan type. The
 * lifetime plan gets a row with its title and price on the left and a badge string on the right.
 * Annual, monthly and every other type go through PlanDetails, which draws a title above a
 * formatted price. Prices come from the PlanPricing passed in and are inserted as format arguments
 * into string resources. The badge picks its text and background colours from the luminance of the
 * theme background.
 */
package app.premium

import dordeza.smart.text.recognizer.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.plans.PlanPricing
import app.plans.PlanType
import app.theme.ThemeColors

/**
 * Renders one plan card chosen by plan type. Each branch reads its own price field from prices:
 * lifetime, annual, monthly or weekly.
 */
@Composable
fun PlanCard(
    prices: PlanPricing,
    planType: PlanType
) {
    // Only the lifetime card builds a row with a second column for the badge; the other three
    // are a single column each.
    when (planType) {
        // Only lifetime, annual and monthly are matched by name. Weekly and any other plan type
        // fall through to the else branch.
        PlanType.LIFETIME -> {
            // The 16dp matches the padding PlanDetails puts around its column, so lifetime and
            // subscription cards share the same outer insets.
            val padding = Modifier.padding(16.dp)
            val typographyLocal = MaterialTheme.typography
            // This single value sets both the gap between title and price and the first
            // spacing argument of the badge padding, so changing it moves both.
            val spacing = 8f
            // Row holding the plan details and the badge
            Row(padding) {
                // Plan details column taking the remaining width
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.Center) {
                    // The title styling below repeats the one in PlanDetails (ExtraBold, 1.05sp
                    // spacing, titleLarge), so all four card titles look the same only while the
                    // two are kept in step.
                    val title = stringResource(R.string.premium_plans_text_lifetime_plan_title)
                    val titleStyle = typographyLocal.titleLarge
                    Text(title, fontWeight = FontWeight.ExtraBold, letterSpacing = 1.05.sp, style = titleStyle)
                    // spacing is 8f, so this is the same 8dp gap PlanDetails leaves between its
                    // title and price.
                    Spacer(Modifier.height(spacing.dp))
                    // The lifetime price uses bodyMedium, while the other three plans use bodyLarge.
                    // Its price text is therefore styled differently from theirs.
                    Text(
                        stringResource(
                            R.string.premium_plans_text_lifetime_plan_price,
                            prices.lifetime
                        ),
                        style = typographyLocal.bodyMedium
                    )
                    // Ends the details column before the badge column begins. This makes the badge
                    // a sibling of the details inside the row rather than nested under them.
                }
                // Column holding the badge
                Column {
                    // Weight 1f on the details column gives it all the row width the badge does
                    // not need, so the badge sits at the right edge at its natural width.
                    val badgeText = stringResource(R.string.premium_plans_text_most_popular)
                    val badgeStyle = typographyLocal.labelMedium
                    // Badge colours depend on the luminance of the theme colour
                    val textScheme = MaterialTheme.colorScheme
                    // A luminance above 0.5 counts as a light background. For example, white has
                    // luminance 1.0 and takes badgeTextOnLight, while black at 0 takes
                    // badgeTextOnDark.
                    val badgeTextColor =
                        if (textScheme.background.luminance() > 0.5) ThemeColors.badgeTextOnLight else ThemeColors.badgeTextOnDark
                    val badgeWeight = FontWeight.Black
                    // This 4f feeds both the shape built on the next line and the second padding
                    // argument, so changing it alters both at once.
                    val badgePadding = 4f
                    // The clip is applied before the background, so the background is cut to the
                    // 4dp rounded corners even though it is drawn with RectangleShape.
                    val badgeShape = Modifier.clip(RoundedCornerShape(badgePadding.dp))
                    // The background test uses the same 0.5 threshold as the text colour, so text
                    // and background always switch between their light and dark variants together.
                    val backgroundScheme = MaterialTheme.colorScheme
                    // Padding comes after the background, so it enlarges the coloured area: 8dp on
                    // the left and right and 4dp above and below the text.
                    Text(
                        badgeText,
                        badgeShape.background(
                            if (backgroundScheme.background.luminance() > 0.5) ThemeColors.badgeBackgroundOnLight else ThemeColors.badgeBackgroundOnDark,
                            RectangleShape
                        ).padding(
                            spacing.dp,
                            badgePadding.dp
                        ),
                        badgeTextColor, fontWeight = badgeWeight, style = badgeStyle
                    )
                    // The first brace ends the badge column and the second ends the row begun at
                    // the top of this branch.
                }
            }
        }

        // Each subscription branch passes its title resource, its price resource and the price
        // field for that plan. PlanDetails only formats and draws them.
        PlanType.ANNUAL -> PlanDetails(R.string.premium_plans_text_annual_plan_title, R.string.premium_plans_text_annual_plan_price, prices.annual)
        PlanType.MONTHLY -> PlanDetails(R.string.premium_plans_text_monthly_plan_title, R.string.premium_plans_text_monthly_plan_price, prices.monthly)
        else -> PlanDetails(R.string.premium_plans_text_weekly_plan_title, R.string.premium_plans_text_weekly_plan_price, prices.weekly)
    }
}

/** A subscription plan's card body: its title, then its price as the only argument of [priceRes]. */
@Composable
private fun PlanDetails(titleRes: Int, priceRes: Int, price: String) {
    // The 16dp padding and centred arrangement mirror the lifetime details column, so the
    // subscription cards line up with it.
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.Center) {
        val typographyLocal = MaterialTheme.typography
        Text(stringResource(titleRes), fontWeight = FontWeight.ExtraBold, letterSpacing = 1.05.sp, style = typographyLocal.titleLarge)
        Spacer(Modifier.height(8.dp))
        // The price resource is expected to take exactly one format argument, the price string for
        // that plan.
        Text(stringResource(priceRes, price), style = typographyLocal.bodyLarge)
    }
}
