/*
 * Builds a no-argument callback from one recognized text and a mode flag, so a click handler can
 * run the clipboard or share action later.
 */
package app.home.ui

import dordeza.smart.text.recognition.model.RecognizedText
import dordeza.smart.text.recognizer.R
import android.content.Context
import app.util.IntentLauncher

/** Copies (mode 0) or shares (any other mode) a recognized text, then logs the matching event. */
class RecognizedTextAction(
    val context: Context,
    val text: RecognizedText,
    val onLogEvent: (String) -> Unit,
    val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                IntentLauncher.copyToClipboard(context, text.text, context.getString(R.string.all_text_copied_to_clipboard))
                onLogEvent("copy_recognized_text_home")
            }

            else -> {
                IntentLauncher.shareText(
                    context,
                    context.getString(R.string.all_text_share_text),
                    text.text
                )
                // Each branch logs its own event name, so copy and share can be told apart, and
                // each does so only after its launcher call returns.
                onLogEvent("share_recognized_text_home")
            }
        }
    }
}
