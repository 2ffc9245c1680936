/*
 * Draws the body of the sheet that offers a paid plan or a rewarded ad. Content lays out an image,
 * an explanation and two buttons in a centered column. The subscribe button gets a remembered
 * click action built from the three callbacks, and the watch-ad button gets the progress flag and
 * the ad callback. Because showProgress is a plain constructor value, the caller must build a new
 * instance to change it.
 */
package app.home.ui

import dordeza.smart.text.recognizer.R
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.common.AppImage
import app.components.PrimaryButton

/**
 * The subscribe, hide and log callbacks feed the subscribe button; showProgress and onWatchAd feed
 * only the watch-ad button.
 */
class SubscribeSheetContent(
    private val onSubscribe: () -> Unit,
    private val onHideSheet: () -> Unit,
    private val onLogEvent: (String) -> Unit,
    private val showProgress: Boolean,
    private val onWatchAd: () -> Unit
) {
    @Composable
    fun ColumnScope.Content() {
        // Fills the sheet's width with 16 dp padding on each side and centers every child
        // horizontally.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Decorative: the null contentDescription makes accessibility services skip the image.
            AppImage(
                model = R.drawable.img_subscription,
                modifier = Modifier.size(200.dp),
                contentDescription = null
            )

            Spacer(Modifier.height(16.dp))

            // The centered explanation sits between fixed 16 dp and 24 dp gaps above the buttons.
            Text(
                text = stringResource(R.string.subscribe_or_watch_ad_text_details),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
            )

            Spacer(Modifier.height(24.dp))

            // The click action is remembered against all three callbacks. It keeps one identity
            // across recompositions and is rebuilt only when one of them changes: it goes to the
            // plans, hides the sheet, then logs subscribe_click_sowa.
            PrimaryButton(
                onClick = remember(onSubscribe, onHideSheet, onLogEvent) {
                    ClickLogAction(onSubscribe, onHideSheet, onLogEvent, 2)
                },
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.subscribe_or_watch_ad_btn_subscribe),
                contentPadding = PaddingValues(vertical = 12.dp)
            )

            Spacer(Modifier.height(12.dp))

            // While the ad loads (showProgress), WatchAdButton shows progress. It receives the same
            // logger as the sheet.
            WatchAdButton(
                modifier = Modifier.fillMaxWidth(),
                showProgress = showProgress,
                onLogEvent = onLogEvent,
                onWatchAd = onWatchAd
            )
        }
    }
}
