/*
 * A composable card, drawn inside a column the caller provides, that offers the annual plan at a
 * discount. From top to bottom it shows a title row with a close icon, a fixed-size discount
 * animation, the struck-through original price, the discounted price, a claim button and a
 * subscription note. All behaviour is delegated: each button calls the supplied callbacks in a
 * fixed order and logs a fixed analytics event name. Every text comes from a string resource,
 * formatted with one of the two price strings.
 */
package app.premium

import dordeza.smart.text.recognizer.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.components.PrimaryButton
import app.components.AppIconButton

/**
 * Content of the card offering the discounted annual plan
 * @param originalPrice the original price of the annual plan (before discount)
 * @param discountedPrice the price of the annual plan (after discount)
 * @param onClaimClick handles the click on the claim button
 * @param onCloseClick handles the closing of the card
 * @param onLogEvent logs the name of an analytics event for each click
 * @param onLeaveClick leaves the screen when the card is closed
 */
class DiscountOfferCard(
    private val originalPrice: String,
    private val discountedPrice: String,
    private val onClaimClick: () -> Unit,
    private val onCloseClick: () -> Unit,
    private val onLogEvent: (String) -> Unit,
    private val onLeaveClick: () -> Unit,
) {

    /**
     * Drawn inside the caller's ColumnScope. Both prices arrive as already formatted strings and
     * are inserted into string resources, so no currency formatting happens here.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // The 16.dp padding surrounds the whole card, and wrapContentHeight lets it grow with long
        // translated texts.
        Column(
            modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title row has 16.dp of start padding and none at the end, so the title is
            // indented further than the card content while the icon sits at the card's inner end
            // edge.
            Row(
                modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(start = 16.dp, end = 0.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the title all the width the icon leaves, which keeps the close
                // icon at the row's end however long the title is.
                Text(
                    text = stringResource(R.string.premium_plans_text_special_discount),
                    modifier = Modifier.weight(1f).wrapContentHeight(),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.ExtraBold,
                    style = MaterialTheme.typography.bodyLarge,
                )
                // Closing runs onCloseClick and then onLeaveClick, so one tap both dismisses the
                // card and leaves the screen. The event is logged last, after both callbacks have
                // returned.
                AppIconButton(
                    onClick = {
                        onCloseClick()
                        onLeaveClick()
                        onLogEvent("close_click_discount_dialog_premium_plans")
                    },
                    modifier = Modifier.wrapContentSize(),
                    icon = R.drawable.ic_close,
                    buttonContentDescription = stringResource(R.string.all_cd_close)
                )
            }
            // The spacers set the vertical rhythm: 16.dp around the animation, 8.dp between the
            // two prices, 24.dp before the button and 10.dp before the note.
            Spacer(modifier = Modifier.height(16.dp))
            // The animation is given a fixed 250 by 140 dp area between two 16.dp spacers.
            showDiscountAnimation(Modifier.width(250.dp).height(140.dp))
            Spacer(modifier = Modifier.height(16.dp))
            // The original price is struck through and dimmed to 75% alpha so it reads as the
            // price before discount.
            Text(
                text = stringResource(
                    R.string.premium_plans_text_original_price,
                    originalPrice
                ),
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.75f),
                textDecoration = TextDecoration.LineThrough,
                textAlign = TextAlign.Center,
            )
            // The 8.dp gap is much smaller than the 24.dp gap before the button, so the two prices
            // read as one block.
            Spacer(modifier = Modifier.height(8.dp))
            // The discounted price is the largest and boldest figure, at 20.sp ExtraBold.
            Text(
                text = stringResource(
                    R.string.premium_plans_text_discounted_price,
                    discountedPrice
                ),
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                fontSize = 20.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge,
            )
            // Unlike the close icon, the claim button never calls onLeaveClick, so claiming
            // dismisses the card but keeps the screen open.
            Spacer(modifier = Modifier.height(24.dp))
            // Runs claim, then close, so the card is dismissed once the purchase has started, then
            // logs the click.
            PrimaryButton(
                onClick = {
                    onClaimClick()
                    onCloseClick()
                    onLogEvent("claim_now_click_discount_dialog_premium_plans")
                },
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                text = stringResource(R.string.premium_plans_btn_claim_now),
                contentPadding = PaddingValues(
                    start = 24.dp,
                    top = 12.dp,
                    end = 24.dp,
                    bottom = 12.dp,
                ),
            )
            // labelSmall at 75% alpha matches the dimming of the original price, so both read as
            // secondary text beneath the button.
            Spacer(modifier = Modifier.height(10.dp))
            // The subscription note is formatted with originalPrice, not discountedPrice.
            Text(
                text = stringResource(
                    R.string.premium_plans_text_discount_dialog_subscription_note,
                    originalPrice
                ),
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.75f),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}
