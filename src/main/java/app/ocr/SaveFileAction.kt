/*
 * Saves the given text through the view model's file helper, as a text file in mode 0 and as a PDF
 * in any other mode. After a save it shows a short success toast and, if shareAfterSave is set,
 * shares the saved file's URI. A null URI from the helper skips both the toast and the share.
 */
package app.ocr

import dordeza.smart.text.recognizer.R
import android.content.Context
import android.widget.Toast
import android.net.Uri
import app.util.IntentLauncher

class SaveFileAction(
    val viewModel: ResultViewModel,
    val context: Context,
    val shareAfterSave: Boolean,
    val mode: Int
) : (String) -> Unit {
    override fun invoke(text: String) {
        val uri: Uri?
        when (this.mode) {
            0 -> {
                uri = this.viewModel.fileHelper.saveAsTxt(text)
                // A null URI leaves the user with no message at all.
                if (uri != null) {
                    val message = this.context.getString(R.string.all_text_file_saved_successfully)
                    IntentLauncher.showToast(Toast.LENGTH_SHORT, this.context, message)
                    if (this.shareAfterSave) {
                        IntentLauncher.shareTextFile(this.context, uri)
                    }
                }
            }

            else -> {
                uri = this.viewModel.fileHelper.saveAsPdf(text)
                if (uri != null) {
                    val message = this.context.getString(R.string.all_text_file_saved_successfully)
                    IntentLauncher.showToast(Toast.LENGTH_SHORT, this.context, message)
                    if (this.shareAfterSave) {
                        // PDFs use the document share call, while mode 0 uses the text-file share
                        // call.
                        IntentLauncher.shareDocumentFile(this.context, uri)
                    }
                }
            }
        }
    }
}
