package app.premium

import dordeza.smart.text.recognizer.R
import android.content.Context

/**
 * Shows one customer review chosen by index. The reviewer name and review text both come from the
 * stored context.
 */
class CustomerReviewItem(val context: Context, val index: Int) :
    rm.f<g1.c_2, g2.u_2, Int, Unit> {
    /**
     * p1 is never read, and p2 and p3 are only renamed.
     */
    override fun invoke(p1: g1.c_2, p2: g2.u_2, p3: Int) {
        val composer = p2
        val changed = p3
        // Indexes 0 to 3 map to reviews one to four. Every other value, including negative ones,
        // shows review five.
        when (index) {
            0 -> {
                if (composer.O(changed and 0x00000001, changed and 0x00000011 != 0x00000010)) {
                    // All five branches pass the same 310f width and the same trailing 6. Keep
                    // them equal when adding or changing a review.
                    showPlanDetailsDialog(
                        e1.h1_2.l(e1.h1_2.j(u2.o_2.a, 310f)),
                        context.getString(R.string.premium_plans_text_customer_review_one_name),
                        context.getString(R.string.premium_plans_text_customer_review_one_text),
                        composer,
                        6
                    )
                } else {
                    composer.R()
                }
            }

            1 -> {
                if (composer.O(changed and 0x00000001, changed and 0x00000011 != 0x00000010)) {
                    showPlanDetailsDialog(
                        e1.h1_2.l(e1.h1_2.j(u2.o_2.a, 310f)),
                        context.getString(R.string.premium_plans_text_customer_review_two_name),
                        context.getString(R.string.premium_plans_text_customer_review_two_text),
                        composer,
                        6
                    )
                } else {
                    composer.R()
                }
            }

            2 -> {
                if (composer.O(changed and 0x00000001, changed and 0x00000011 != 0x00000010)) {
                    showPlanDetailsDialog(
                        e1.h1_2.l(e1.h1_2.j(u2.o_2.a, 310f)),
                        context.getString(R.string.premium_plans_text_customer_review_three_name),
                        context.getString(R.string.premium_plans_text_customer_review_three_text),
                        composer,
                        6
                    )
                } else {
                    composer.R()
                }
            }

            3 -> {
                if (composer.O(changed and 0x00000001, changed and 0x00000011 != 0x00000010)) {
                    showPlanDetailsDialog(
                        e1.h1_2.l(e1.h1_2.j(u2.o_2.a, 310f)),
                        context.getString(R.string.premium_plans_text_customer_review_four_name),
                        context.getString(R.string.premium_plans_text_customer_review_four_text),
                        composer,
                        6
                    )
                } else {
                    composer.R()
                }
            }

            else -> {
                if (composer.O(changed and 0x00000001, changed and 0x00000011 != 0x00000010)) {
                    showPlanDetailsDialog(
                        e1.h1_2.l(e1.h1_2.j(u2.o_2.a, 310f)),
                        context.getString(R.string.premium_plans_text_customer_review_five_name),
                        context.getString(R.string.premium_plans_text_customer_review_five_text),
                        composer,
                        6
                    )
                } else {
                    composer.R()
                }
            }
        }
    }
}
