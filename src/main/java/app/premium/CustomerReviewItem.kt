/*
 * Shows one of five customer reviews, picked by index, through showCustomerReviewCard with a
 * 310.dp width and a height that wraps its content. Each branch reads a name string and a review
 * text string with context.getString on every call, so the text follows the current resources of
 * the passed Context.
 */
package app.premium

import dordeza.smart.text.recognizer.R
import android.content.Context
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun CustomerReviewItem(context: Context, index: Int) {
    // Indices 0 to 3 map to reviews one to four in order. Every other value, such as 4, 7 or -1,
    // falls to else and shows review five.
    when (index) {
        0 -> {
            // All five branches pass the same 310f width. Keep them equal when adding or
            // changing a review.
            showCustomerReviewCard(
                Modifier.width(310.dp).wrapContentHeight(),
                context.getString(R.string.premium_plans_text_customer_review_one_name),
                context.getString(R.string.premium_plans_text_customer_review_one_text),
            )
        }

        1 -> {
            // The name and the text of a branch must come from the same review number, or a review
            // text would appear under the wrong name.
            showCustomerReviewCard(
                Modifier.width(310.dp).wrapContentHeight(),
                context.getString(R.string.premium_plans_text_customer_review_two_name),
                context.getString(R.string.premium_plans_text_customer_review_two_text),
            )
        }

        2 -> {
            showCustomerReviewCard(
                Modifier.width(310.dp).wrapContentHeight(),
                context.getString(R.string.premium_plans_text_customer_review_three_name),
                context.getString(R.string.premium_plans_text_customer_review_three_text),
            )
        }

        3 -> {
            showCustomerReviewCard(
                Modifier.width(310.dp).wrapContentHeight(),
                context.getString(R.string.premium_plans_text_customer_review_four_name),
                context.getString(R.string.premium_plans_text_customer_review_four_text),
            )
        }

        else -> {
            // Review five is the only fallback, so a sixth review needs its own numbered branch
            // before else rather than a change here.
            showCustomerReviewCard(
                Modifier.width(310.dp).wrapContentHeight(),
                context.getString(R.string.premium_plans_text_customer_review_five_name),
                context.getString(R.string.premium_plans_text_customer_review_five_text),
            )
        }
    }
}
