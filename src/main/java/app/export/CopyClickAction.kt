/*
 * Turns a click on the details text into one action chosen by kind. Each branch reads the text of
 * the state's last clicked recognized text, passes it to IntentLauncher with a localized string,
 * and then sends a DetailsAnalyticsEvent to onEvent.
 */
package app.export

import dordeza.smart.text.recognition.ui.home.details.DetailsEvent
import dordeza.smart.text.recognizer.R

import android.content.Context

import app.home.ui.HomeState
import app.util.IntentLauncher

/**
 * Click action on the details text: [kind] 0 copies it, 1 shares it as is and any other
 * value shares it as one paragraph. Each action reports its analytics event.
 */
class CopyClickAction(
    private val context: Context,
    private val state: HomeState,
    private val onEvent: (DetailsEvent) -> Unit,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                // The !! requires a clicked recognized text before invoke, or it throws a
                // NullPointerException.
                val text = this.state.lastClickedRecognizedText!!.text
                val string = context.getString(R.string.all_text_copied_to_clipboard)
                IntentLauncher.copyToClipboard(context, text, string)
                this.onEvent(DetailsAnalyticsEvent("copy_click_details"))
            }

            1 -> {
                val string = context.getString(R.string.all_text_share_text)
                IntentLauncher.shareText(context, string, this.state.lastClickedRecognizedText!!.text)
                this.onEvent(DetailsAnalyticsEvent("share_click_details"))
            }

            else -> {
                // Any kind other than 0 or 1, such as 2 or -1, lands here.
                val string = context.getString(R.string.all_text_share_text)
                // Line breaks become spaces, so "a\nb" is shared as "a b".
                IntentLauncher.shareText(
                    context, string, this.state.lastClickedRecognizedText!!.text.replace("\n", " ")
                )
                this.onEvent(DetailsAnalyticsEvent("share_paragraph_result_click_details"))
            }
        }
    }
}
