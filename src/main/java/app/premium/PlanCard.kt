/*
 * Builds the body of one premium plan card as an rm.f function object, whose invoke picks a layout
 * by index and reads only the matching price from prices. Index 0 gives the lifetime plan: a row
 * holding a weighted details column beside a badge column. Index 1 gives the annual plan, 2 the
 * monthly plan, and any other value the weekly plan; each of these is one padded column with a
 * title, an 8f spacer and a price. Every branch first asks composer.O whether to run and otherwise
 * calls only composer.R. Each layout block follows one fixed order of calls on the composer,
 * starting at b0 and ending at p(true).
 */
package app.premium

import dordeza.smart.text.recognizer.R
import app.home.ui.PlanPrices
import app.theme.AppTheme
import app.theme.ThemeColors

/**
 * index and prices are fixed at construction, so every invoke of one instance takes the same
 * branch and reads the same prices field (lifetime, annual, monthly or weekly).
 */
class PlanCard(
    val prices: PlanPrices,
    val index: Int
) :
    rm.f<e1.u_2, g2.u_2, Int, Unit> {
    /**
     * p2 serves as the composer and p3 as the changed bits for the guard; the index branch is
     * chosen from the constructor value, not from p3.
     */
    override fun invoke(p1: e1.u_2, p2: g2.u_2, p3: Int) {
        val composer = p2
        val changed = p3
        when (index) {
            0 -> {
                // In Kotlin the infix and binds tighter than !=, so the second argument is
                // (changed and 0x11) != 0x10. For example, changed = 0x10 gives 0 and false, while
                // changed = 0x11 or 0x01 gives true. When composer.O returns false, the branch
                // only calls composer.R.
                if (composer.O(changed and 0x00000001, changed and 0x00000011 != 0x00000010)) {
                    val padding = e1.b_2.q(u2.o_2.a, 16f)
                    // Row holding the plan details and the badge
                    val rowPolicy = e1.c1_2.a(e1.h_2.a, u2.c_2.j, composer, 0)
                    // Every block reads its key hash, locals and modifier before b0, then calls
                    // either k or l0, then makes the five g2.k_2 calls, and only then adds its
                    // children. Keep this order when adding a block.
                    val rowKeyHash = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val rowModifier = u2.a_2.c(composer, padding)
                    val nodeConstructor = u3.e_2.b
                    composer.b0()
                    // Exactly one of the two calls runs per block: k with nodeConstructor when
                    // composer.S is true, l0 otherwise.
                    if (composer.S) {
                        composer.k(nodeConstructor)
                    } else {
                        composer.l0()
                    }
                    // Each value goes to its own u3.e_2 setter: e for the policy, d for the
                    // locals, f for the key hash, g through y, and c for the modifier. The other
                    // branches repeat this pairing inline, so a change here must be made there
                    // too.
                    val measurePolicySetter = u3.e_2.e
                    g2.k_2.C(composer, rowPolicy, measurePolicySetter)
                    val localsSetter = u3.e_2.d
                    g2.k_2.C(composer, rowLocals, localsSetter)
                    val keyHashSetter = u3.e_2.f
                    g2.k_2.u(composer, rowKeyHash, keyHashSetter)
                    val keyHashUpdate = u3.e_2.g
                    g2.k_2.y(composer, keyHashUpdate)
                    val modifierSetter = u3.e_2.c
                    g2.k_2.C(composer, rowModifier, modifierSetter)
                    if (!(1.0f > 0.0)) {
                        f1.a_2.a("invalid weight; must be greater than zero")
                    }
                    // Plan details column taking the remaining width
                    val weightModifier = e1.r0_2(1.0f, true)
                    val columnArrangement = e1.h_2.e
                    val columnAlignment = u2.c_2.m
                    // The details and badge columns share columnAlignment but differ in
                    // arrangement (h_2.e against h_2.c) and in the last argument (6 against 0).
                    val detailsPolicy = e1.r_2.a(columnArrangement, columnAlignment, composer, 6)
                    val detailsKeyHash = composer.T.hashCode()
                    val detailsLocals = composer.l()
                    val detailsModifier = u2.a_2.c(composer, weightModifier)
                    composer.b0()
                    if (composer.S) {
                        composer.k(nodeConstructor)
                    } else {
                        composer.l0()
                    }
                    g2.k_2.C(composer, detailsPolicy, measurePolicySetter)
                    g2.k_2.C(composer, detailsLocals, localsSetter)
                    g2.k_2.u(composer, detailsKeyHash, keyHashSetter)
                    g2.k_2.y(composer, keyHashUpdate)
                    g2.k_2.C(composer, detailsModifier, modifierSetter)
                    val title = gj.a_2.e(R.string.premium_plans_text_lifetime_plan_title, composer)
                    val typographyLocal = b2.j7_2.a
                    val titleStyle = (composer.j(typographyLocal) as b2.i7_2).g
                    // Every branch takes the title style from field g of the b2.i7_2 value read
                    // through typographyLocal.
                    b2.m6_2.b(
                        title, null, 0L, 0L, j4.u_2.i, sd.w0_2.e(1.05f, 4294967296L), null, null, 0L, 0, false, 0, 0,
                        titleStyle, composer, 1572864, 0, 130750
                    )
                    // spacing is used twice: as the height given to e1.h1_2.b below the title, and
                    // as an argument of e1.b_2.r around the badge. Changing it moves both.
                    val spacing = 8f
                    e1.b_2.d(composer, e1.h1_2.b(u2.o_2.a, spacing))
                    // Unlike the other three branches, the lifetime price uses field k of the
                    // typography value rather than j. prices.lifetime is passed as the only
                    // element of the argument array.
                    b2.m6_2.b(
                        gj.a_2.f(
                            R.string.premium_plans_text_lifetime_plan_price,
                            arrayOf<Any?>(prices.lifetime),
                            composer
                        ),
                        null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                        (composer.j(typographyLocal) as b2.i7_2).k, composer, 0, 0, 131070
                    )
                    // This p(true) pairs with the details block's b0 and comes before the badge
                    // block's b0, so the badge block sits beside the details inside the row rather
                    // than within them.
                    composer.p(true)
                    // Column holding the badge
                    val badgePolicy = e1.r_2.a(e1.h_2.c, columnAlignment, composer, 0)
                    val badgeKeyHash = composer.T.hashCode()
                    val badgeLocals = composer.l()
                    // The badge column gets plain u2.o_2.a with no weight or padding, unlike the
                    // details column.
                    val badgeColumnModifier = u2.a_2.c(composer, u2.o_2.a)
                    composer.b0()
                    if (composer.S) {
                        composer.k(nodeConstructor)
                    } else {
                        composer.l0()
                    }
                    g2.k_2.C(composer, badgePolicy, measurePolicySetter)
                    g2.k_2.C(composer, badgeLocals, localsSetter)
                    g2.k_2.u(composer, badgeKeyHash, keyHashSetter)
                    g2.k_2.y(composer, keyHashUpdate)
                    g2.k_2.C(composer, badgeColumnModifier, modifierSetter)
                    val badgeText = gj.a_2.e(R.string.premium_plans_text_most_popular, composer)
                    val badgeStyle = (composer.j(typographyLocal) as b2.i7_2).n
                    val colorSchemeLocal = b2.s0_2.a
                    composer.j(colorSchemeLocal) as b2.r0_2
                    AppTheme.colorScheme
                    // Badge colours depend on the luminance of the theme colour
                    val textScheme = composer.j(colorSchemeLocal) as b2.r0_2
                    // The test is strict: a value of exactly 0.5 picks badgeTextOnDark, while 0.6
                    // picks badgeTextOnLight.
                    val badgeTextColor =
                        if (b3.e0_2.t(textScheme.n) > 0.5) ThemeColors.badgeTextOnLight else ThemeColors.badgeTextOnDark
                    val badgeWeight = j4.u_2.j
                    val badgePadding = 4f
                    // badgePadding (4f) feeds both m1.e_2.a for badgeShape and the last argument
                    // of e1.b_2.r, so the badge shape and its padding change together.
                    val badgeShape = y2.g_2.a(u2.o_2.a, m1.e_2.a(badgePadding))
                    composer.j(colorSchemeLocal) as b2.r0_2
                    val backgroundScheme = composer.j(colorSchemeLocal) as b2.r0_2
                    // The background makes the same > 0.5 test on field n of the same scheme
                    // local, so text and background switch together between the OnLight and OnDark
                    // colours.
                    b2.m6_2.b(
                        badgeText,
                        e1.b_2.r(
                            y0.n_2.e(
                                badgeShape,
                                if (b3.e0_2.t(backgroundScheme.n) > 0.5) ThemeColors.badgeBackgroundOnLight else ThemeColors.badgeBackgroundOnDark,
                                b3.e0_2.b
                            ),
                            spacing,
                            badgePadding
                        ),
                        badgeTextColor, 0L, badgeWeight, 0L, null, null, 0L, 0, false, 0, 0, badgeStyle, composer,
                        1572864, 0, 131000
                    )
                    // The first p(true) pairs with the badge block's b0 and the second with the
                    // row's. This branch has three b0 calls and three p(true) calls, and removing
                    // either call here breaks that balance.
                    composer.p(true)
                    composer.p(true)
                } else {
                    // Reached only when composer.O returns false; none of the block calls run in
                    // this case.
                    composer.R()
                }
            }

            // Branches 1, 2 and else share one shape: a single padded column with one b0/p(true)
            // pair, the title, an 8f spacer and the price in style j. They differ only in resource
            // ids and in the prices field they read.
            1 -> {
                if (composer.O(changed and 0x00000001, changed and 0x00000011 != 0x00000010)) {
                    val padding = e1.b_2.q(u2.o_2.a, 16f)
                    val columnPolicy = e1.r_2.a(e1.h_2.e, u2.c_2.m, composer, 6)
                    val keyHash = composer.T.hashCode()
                    val locals = composer.l()
                    val columnModifier = u2.a_2.c(composer, padding)
                    val nodeConstructor = u3.e_2.b
                    composer.b0()
                    if (composer.S) {
                        composer.k(nodeConstructor)
                    } else {
                        composer.l0()
                    }
                    g2.k_2.C(composer, columnPolicy, u3.e_2.e)
                    g2.k_2.C(composer, locals, u3.e_2.d)
                    g2.k_2.u(composer, keyHash, u3.e_2.f)
                    g2.k_2.y(composer, u3.e_2.g)
                    g2.k_2.C(composer, columnModifier, u3.e_2.c)
                    val title = gj.a_2.e(R.string.premium_plans_text_annual_plan_title, composer)
                    val typographyLocal = b2.j7_2.a
                    val titleStyle = (composer.j(typographyLocal) as b2.i7_2).g
                    b2.m6_2.b(
                        title, null, 0L, 0L, j4.u_2.i, sd.w0_2.e(1.05f, 4294967296L), null, null, 0L, 0, false, 0, 0,
                        titleStyle, composer, 1572864, 0, 130750
                    )
                    // The 8f here is a literal, not branch 0's spacing value, so the two must be
                    // changed separately.
                    e1.b_2.d(composer, e1.h1_2.b(u2.o_2.a, 8f))
                    b2.m6_2.b(
                        gj.a_2.f(
                            R.string.premium_plans_text_annual_plan_price,
                            arrayOf<Any?>(prices.annual),
                            composer
                        ),
                        null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                        (composer.j(typographyLocal) as b2.i7_2).j, composer, 0, 0, 131070
                    )
                    // This single p(true) pairs with the one b0 of this column.
                    composer.p(true)
                } else {
                    composer.R()
                }
            }

            2 -> {
                if (composer.O(changed and 0x00000001, changed and 0x00000011 != 0x00000010)) {
                    val padding = e1.b_2.q(u2.o_2.a, 16f)
                    val columnPolicy = e1.r_2.a(e1.h_2.e, u2.c_2.m, composer, 6)
                    val keyHash = composer.T.hashCode()
                    val locals = composer.l()
                    val columnModifier = u2.a_2.c(composer, padding)
                    val nodeConstructor = u3.e_2.b
                    composer.b0()
                    if (composer.S) {
                        composer.k(nodeConstructor)
                    } else {
                        composer.l0()
                    }
                    g2.k_2.C(composer, columnPolicy, u3.e_2.e)
                    g2.k_2.C(composer, locals, u3.e_2.d)
                    g2.k_2.u(composer, keyHash, u3.e_2.f)
                    g2.k_2.y(composer, u3.e_2.g)
                    g2.k_2.C(composer, columnModifier, u3.e_2.c)
                    val title = gj.a_2.e(R.string.premium_plans_text_monthly_plan_title, composer)
                    val typographyLocal = b2.j7_2.a
                    val titleStyle = (composer.j(typographyLocal) as b2.i7_2).g
                    b2.m6_2.b(
                        title, null, 0L, 0L, j4.u_2.i, sd.w0_2.e(1.05f, 4294967296L), null, null, 0L, 0, false, 0, 0,
                        titleStyle, composer, 1572864, 0, 130750
                    )
                    // Same literal 8f spacer as the annual branch; keep these in step if the gap
                    // changes.
                    e1.b_2.d(composer, e1.h1_2.b(u2.o_2.a, 8f))
                    b2.m6_2.b(
                        gj.a_2.f(
                            R.string.premium_plans_text_monthly_plan_price,
                            arrayOf<Any?>(prices.monthly),
                            composer
                        ),
                        null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                        (composer.j(typographyLocal) as b2.i7_2).j, composer, 0, 0, 131070
                    )
                    composer.p(true)
                } else {
                    composer.R()
                }
            }

            else -> {
                // Reached for index 3 and any other value outside 0..2, negatives included, so any
                // index that is not 0, 1 or 2 shows the weekly plan.
                if (composer.O(changed and 0x00000001, changed and 0x00000011 != 0x00000010)) {
                    val padding = e1.b_2.q(u2.o_2.a, 16f)
                    val columnPolicy = e1.r_2.a(e1.h_2.e, u2.c_2.m, composer, 6)
                    val keyHash = composer.T.hashCode()
                    val locals = composer.l()
                    val columnModifier = u2.a_2.c(composer, padding)
                    val nodeConstructor = u3.e_2.b
                    composer.b0()
                    if (composer.S) {
                        composer.k(nodeConstructor)
                    } else {
                        composer.l0()
                    }
                    g2.k_2.C(composer, columnPolicy, u3.e_2.e)
                    g2.k_2.C(composer, locals, u3.e_2.d)
                    g2.k_2.u(composer, keyHash, u3.e_2.f)
                    g2.k_2.y(composer, u3.e_2.g)
                    g2.k_2.C(composer, columnModifier, u3.e_2.c)
                    val title = gj.a_2.e(R.string.premium_plans_text_weekly_plan_title, composer)
                    val typographyLocal = b2.j7_2.a
                    val titleStyle = (composer.j(typographyLocal) as b2.i7_2).g
                    b2.m6_2.b(
                        title, null, 0L, 0L, j4.u_2.i, sd.w0_2.e(1.05f, 4294967296L), null, null, 0L, 0, false, 0, 0,
                        titleStyle, composer, 1572864, 0, 130750
                    )
                    e1.b_2.d(composer, e1.h1_2.b(u2.o_2.a, 8f))
                    // prices.weekly is the only prices field read in this branch.
                    b2.m6_2.b(
                        gj.a_2.f(
                            R.string.premium_plans_text_weekly_plan_price,
                            arrayOf<Any?>(prices.weekly),
                            composer
                        ),
                        null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                        (composer.j(typographyLocal) as b2.i7_2).j, composer, 0, 0, 131070
                    )
                    // This p(true) pairs with the single b0 of the weekly column.
                    composer.p(true)
                } else {
                    composer.R()
                }
            }
        }
    }
}
