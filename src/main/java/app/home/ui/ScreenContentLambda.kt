/*
 * Dispatches on index to one of thirty bodies that share a two-argument, untyped signature, so one
 * class can stand in for many different callbacks. Most bodies take p1 as a g2.u_2 named composer
 * and p2 as an Int of flag bits, make one call through m6_2.b with a string resource or through
 * l2_2.a with a drawable and a description, and return Unit. A few bodies follow another shape:
 * they compare or increment values, or combine mn.u_2 and mn.x_2 objects. Most bodies cast with
 * as, so passing the wrong argument types for an index throws ClassCastException.
 */
package app.home.ui

import app.dispatch.i2_2
import dordeza.smart.text.recognizer.R
import app.render.l2_2
import app.render.m6_2
import com.google.android.gms.internal.play_billing.p1_2
import e1.h1_2
import gj.a_2
import app.work.j1_2

/**
 * Several small composable and coroutine-context lambdas merged into one class; [index] selects
 * the body that runs.
 */
class ScreenContentLambda(
    private val index: Int
) : (Any?, Any?) -> Any? {
    /**
     * The return type is Any? because bodies return different things. The composer-and-flags
     * branches return Unit, 8 returns a Boolean and 17 an Int. Branch 22 returns an Int, p1 or an
     * mn.u_2, and 7, 23, 24 and 25 return whatever their own calls or casts produce.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?
    ): Any? {
        return when (index) {
            0 -> {
                val composer = p1 as g2.u_2
                val changed = p2 as Int
                // The second argument is true unless the two lowest bits of changed are exactly
                // binary 10. For example, changed = 2 gives (2 and 3) = 2, so false, while 0, 1 or
                // 3 give true; the first argument is just bit 0. Every branch of this shape below
                // uses the same test.
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    // The resolved string goes first, the remaining arguments are fixed zero, null
                    // and false values plus fixed trailing integers. Branches 11, 12, 15, 18, 21,
                    // 26 and else repeat this call with other strings.
                    m6_2.b(
                        a_2.e(R.string.home_btn_new, composer), null, 0L, 0L, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 262142
                    )
                } else {
                    // R is reached only when O returns false, so no m6_2.b call happens on that
                    // path.
                    composer.R()
                }
                Unit
            }

            1 -> {
                val composer = p1 as g2.u_2
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    // The icon branches pass a drawable from p1_2.b and a description string from
                    // a_2.e. Branches 1, 9, 10, 13, 14, 16, 19, 20, 27 and 28 differ only in those
                    // two resources.
                    l2_2.a(
                        p1_2.b(R.drawable.ic_add, composer, 0),
                        a_2.e(R.string.home_cd_new, composer), null, 0L, composer, 8, 12
                    )
                } else {
                    composer.R()
                }
                Unit
            }

            2 -> {
                val composer = p1 as g2.u_2
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    // Branches 2 to 5 build this same modifier from u2.o_2.a and 28, pass it
                    // third, and end with 392 and 8 instead of 8 and 12; only the drawable and
                    // description change.
                    val modifier = h1_2.f(u2.o_2.a, 28)
                    l2_2.a(
                        p1_2.b(R.drawable.ic_youtube_circle, composer, 0),
                        a_2.e(R.string.more_options_cd_follow_youtube, composer), modifier, 0L, composer, 392, 8
                    )
                } else {
                    composer.R()
                }
                Unit
            }

            3 -> {
                val composer = p1 as g2.u_2
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    val modifier = h1_2.f(u2.o_2.a, 28)
                    l2_2.a(
                        p1_2.b(R.drawable.ic_instagram_circle, composer, 0),
                        a_2.e(R.string.more_options_cd_follow_instagram, composer), modifier, 0L, composer, 392, 8
                    )
                } else {
                    composer.R()
                }
                Unit
            }

            4 -> {
                val composer = p1 as g2.u_2
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    val modifier = h1_2.f(u2.o_2.a, 28)
                    l2_2.a(
                        p1_2.b(R.drawable.ic_twitter_circle, composer, 0),
                        a_2.e(R.string.more_options_cd_follow_x, composer), modifier, 0L, composer, 392, 8
                    )
                } else {
                    composer.R()
                }
                Unit
            }

            5 -> {
                val composer = p1 as g2.u_2
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    val modifier = h1_2.f(u2.o_2.a, 28)
                    l2_2.a(
                        p1_2.b(R.drawable.ic_threads_circle, composer, 0),
                        a_2.e(R.string.more_options_cd_follow_threads, composer), modifier, 0L, composer, 392, 8
                    )
                } else {
                    composer.R()
                }
                Unit
            }

            6 -> {
                val composer = p1 as g2.u_2
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    // Unlike the other icon branches, the fourth argument is not 0L. It comes from
                    // b3.u_2.b with 0.8f and the q field of what composer.j returns for b2.s0_2.a,
                    // and the cast to b2.r0_2 throws if that lookup yields another type.
                    l2_2.a(
                        p1_2.b(R.drawable.ic_copy, composer, 0),
                        a_2.e(R.string.home_cd_copy_text, composer), null,
                        b3.u_2.b(0.8f, (composer.j(b2.s0_2.a) as b2.r0_2).q), composer, 8, 4
                    )
                } else {
                    composer.R()
                }
                Unit
            }

            7 -> {
                val composer = p1 as g2.u_2
                // Index 7 reads only p1. X runs before the state is created and p(false) after it,
                // so the creation sits between that pair of calls, and the state is returned
                // rather than Unit.
                composer.X(1418972605)
                val state = e1.b_2.e(0)
                composer.p(false)
                state
            }

            8 -> {
                // Uses equals, so two nulls give true and a null paired with a non-null gives
                // false.
                p1 == p2
            }

            9 -> {
                val composer = p1 as g2.u_2
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    l2_2.a(
                        p1_2.b(R.drawable.ic_share, composer, 0),
                        a_2.e(R.string.details_cd_share_text, composer), null, 0L, composer, 8, 12
                    )
                } else {
                    composer.R()
                }
                Unit
            }

            10 -> {
                val composer = p1 as g2.u_2
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    l2_2.a(
                        p1_2.b(R.drawable.ic_subject, composer, 0),
                        a_2.e(R.string.result_cd_share_paragraph_result, composer), null, 0L, composer, 8, 12
                    )
                } else {
                    composer.R()
                }
                Unit
            }

            11 -> {
                val composer = p1 as g2.u_2
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    m6_2.b(
                        a_2.e(R.string.all_text_export_as_pdf, composer), null, 0L, 0L, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 262142
                    )
                } else {
                    composer.R()
                }
                Unit
            }

            12 -> {
                val composer = p1 as g2.u_2
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    m6_2.b(
                        a_2.e(R.string.all_text_export_as_txt, composer), null, 0L, 0L, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 262142
                    )
                } else {
                    composer.R()
                }
                Unit
            }

            13 -> {
                val composer = p1 as g2.u_2
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    l2_2.a(
                        p1_2.b(R.drawable.ic_edit, composer, 0),
                        a_2.e(R.string.result_cd_edit_result, composer), null, 0L, composer, 8, 12
                    )
                } else {
                    composer.R()
                }
                Unit
            }

            14 -> {
                val composer = p1 as g2.u_2
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    l2_2.a(
                        p1_2.b(R.drawable.ic_copy, composer, 0),
                        a_2.e(R.string.details_cd_copy_text, composer), null, 0L, composer, 8, 12
                    )
                } else {
                    composer.R()
                }
                Unit
            }

            15 -> {
                val composer = p1 as g2.u_2
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    m6_2.b(
                        a_2.e(R.string.details_screen_title, composer), null, 0L, 0L, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 262142
                    )
                } else {
                    composer.R()
                }
                Unit
            }

            16 -> {
                val composer = p1 as g2.u_2
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    l2_2.a(
                        p1_2.b(R.drawable.ic_arrow_back, composer, 0),
                        a_2.e(R.string.all_cd_back_icon, composer), null, 0L, composer, 8, 12
                    )
                } else {
                    composer.R()
                }
                Unit
            }

            // Index 17 ignores p2 and returns p1 plus one, so 4 gives 5; a non-Int p1 throws, and
            // Int.MAX_VALUE wraps to Int.MIN_VALUE.
            17 -> {
                (p1 as Int) + 1
            }

            18 -> {
                val composer = p1 as g2.u_2
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    m6_2.b(
                        a_2.e(R.string.edit_details_screen_title, composer), null, 0L, 0L, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, composer, 0, 0, 262142
                    )
                } else {
                    composer.R()
                }
                Unit
            }

            19 -> {
                val composer = p1 as g2.u_2
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    l2_2.a(
                        p1_2.b(R.drawable.ic_arrow_back, composer, 0),
                        a_2.e(R.string.all_cd_back_icon, composer), null, 0L, composer, 8, 12
                    )
                } else {
                    composer.R()
                }
                Unit
            }

            20 -> {
                val composer = p1 as g2.u_2
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    l2_2.a(
                        p1_2.b(R.drawable.ic_done, composer, 0),
                        a_2.e(R.string.edit_result_cd_update_text, composer), null, 0L, composer, 8, 12
                    )
                } else {
                    composer.R()
                }
                Unit
            }

            21 -> {
                val composer = p1 as g2.u_2
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    m6_2.b(
                        a_2.e(R.string.edit_details_text_text, composer), null, 0L, 0L, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 262142
                    )
                } else {
                    composer.R()
                }
                Unit
            }

            // When p2 is an mn.u_2, a p1 that is not an Int counts as 1, so null gives 2. A p1 of
            // 0 returns p2 itself, and any other Int n gives n + 1, for example 3 gives 4. When p2
            // is anything else, p1 is returned unchanged, whatever its type.
            22 -> {
                val nodeBuilder = p2
                if (nodeBuilder is mn.u_2) {
                    (p1 as? Int ?: 1).let { if (it == 0) nodeBuilder else it + 1 }
                } else {
                    p1
                }
            }

            23 -> {
                // As binds tighter than ?:, so p1 is cast first. A non-null p1 that is not an
                // mn.u_2 throws, and a non-null mn.u_2 is returned. Only a null p1 falls back to
                // p2, which is returned when it is an mn.u_2 and otherwise gives null.
                p1 as mn.u_2? ?: p2.let { if (it is mn.u_2) it else null }
            }

            24 -> {
                val builder = p1 as mn.x_2
                val nodeBuilder = p2
                // A p2 that is not an mn.u_2 leaves builder untouched; either way builder itself
                // is returned.
                if (nodeBuilder is mn.u_2) {
                    // Both b and c are written at the slot d held before the increment, so the id
                    // and its node builder share one position. For example, d = 2 fills slot 2 of
                    // each and leaves d = 3.
                    val nodeId = nodeBuilder.b(builder.a)
                    val originalRootsIndex = builder.d
                    builder.b[originalRootsIndex] = nodeId
                    builder.d = originalRootsIndex + 1
                    builder.c[originalRootsIndex] = nodeBuilder
                }
                builder
            }

            25 -> {
                // p1 is ignored; the cast smart-casts p2 to j1_2 for the next line and throws if
                // p2 has another type.
                p2 as j1_2
                // The second argument is true only when the value in p2.f equals i2_2.Vertical;
                // that value is cast to i2_2 first, so another type there throws.
                dm.o_2.m(p2.a.h(), (p2.f.value as i2_2) == i2_2.Vertical)
            }

            26 -> {
                val composer = p1 as g2.u_2
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    m6_2.b(
                        a_2.e(R.string.edit_result_screen_title, composer), null, 0L, 0L, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, composer, 0, 0, 262142
                    )
                } else {
                    composer.R()
                }
                Unit
            }

            27 -> {
                val composer = p1 as g2.u_2
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    l2_2.a(
                        p1_2.b(R.drawable.ic_arrow_back, composer, 0),
                        a_2.e(R.string.all_cd_back_icon, composer), null, 0L, composer, 8, 12
                    )
                } else {
                    composer.R()
                }
                Unit
            }

            28 -> {
                val composer = p1 as g2.u_2
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    l2_2.a(
                        p1_2.b(R.drawable.ic_done, composer, 0),
                        a_2.e(R.string.edit_result_cd_update_text, composer), null, 0L, composer, 8, 12
                    )
                } else {
                    composer.R()
                }
                Unit
            }

            else -> {
                // Reached by 29 and by any index outside 0 to 28, including negatives, so an
                // unexpected index runs this text body instead of failing.
                val composer = p1 as g2.u_2
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    m6_2.b(
                        a_2.e(R.string.edit_result_text_text, composer), null, 0L, 0L, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 262142
                    )
                } else {
                    composer.R()
                }
                Unit
            }
        }
    }
}
