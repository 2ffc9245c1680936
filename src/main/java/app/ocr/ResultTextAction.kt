/*
 * Turns one recognition result into a user action plus an analytics event name. invoke picks a
 * branch by mode, passes the extracted text to IntentLauncher to copy or share it, and then
 * reports a fixed event name. Because it is a () -> Unit, an instance can be used directly as a
 * click handler, with context, result and mode fixed when it is built.
 */
package app.ocr

import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.TextRecognitionResult
import dordeza.smart.text.recognizer.R
import android.content.Context
import app.util.IntentLauncher

/**
 * Runs one result action picked by mode, then reports its event name to onAction. Mode 0 copies, 1
 * shares the text, and any other value shares it as one paragraph.
 */
class ResultTextAction(
    val context: Context,
    val result: TextRecognitionResult,
    val onAction: (String) -> Unit,
    val mode: Int
) : () -> Unit {
    override fun invoke() {
        // eventName is a val that each branch assigns exactly once, so the compiler guarantees
        // that onAction always receives a name.
        val eventName: String
        when (this.mode) {
            0 -> {
                val text = this.result.extractedText
                val copiedString = this.context.getString(R.string.all_text_copied_to_clipboard)
                IntentLauncher.copyToClipboard(this.context, text, copiedString)
                eventName = "copy_result"
            }

            1 -> {
                val title = this.context.getString(R.string.all_text_share_text)
                val text = this.result.extractedText
                IntentLauncher.shareText(this.context, title, text)
                eventName = "share_result"
            }

            else -> {
                val title = this.context.getString(R.string.all_text_share_text)
                // Line breaks become spaces, so "a\nb" is shared as "a b".
                val text = this.result.extractedText.replace(oldValue = "\n", newValue = " ")
                IntentLauncher.shareText(this.context, title, text)
                eventName = "share_paragraph_result"
            }
        }
        // onAction runs only after the copy or share call has returned, so if IntentLauncher
        // throws, no event is reported.
        this.onAction(eventName)
    }
}
