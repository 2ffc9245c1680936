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
    private val scanState: Context,
    private val detailsUi: HomeState,
    private val viewModel: (DetailsEvent) -> Unit,
    private val kind: Int,
) : () -> Unit {

    /**
     * Each branch performs its action first and reports the analytics event afterwards.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                // The text comes from the HomeState given at construction, not from any later
                // state.
                val text = this.detailsUi.lastClickedRecognizedText!!.text
                val context = this.scanState
                val string = context.getString(R.string.all_text_copied_to_clipboard)
                IntentLauncher.copyToClipboard(context, text, string)
                this.viewModel(ExportOptions("copy_click_details"))
            }

            1 -> {
                val context = this.scanState
                val string = context.getString(R.string.all_text_share_text)
                IntentLauncher.shareText(context, string, this.detailsUi.lastClickedRecognizedText!!.text)
                this.viewModel(ExportOptions("share_click_details"))
            }

            else -> {
                val context = this.scanState
                val string = context.getString(R.string.all_text_share_text)
                // Each newline becomes a space. For example, "a\nb" becomes "a b" and "a\n\nb"
                // becomes "a  b", with two spaces.
                IntentLauncher.shareText(
                    context, string, this.detailsUi.lastClickedRecognizedText!!.text.replace("\n", " ")
                )
                this.viewModel(ExportOptions("share_paragraph_result_click_details"))
            }
        }
    }
}
