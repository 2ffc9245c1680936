package app.export

import dordeza.smart.text.recognizer.R

import android.content.Context
import android.widget.Toast

import app.util.IntentLauncher

/**
 * Saves the extracted text as a TXT file ([kind] 0) or as a PDF file (any other value),
 * confirms it with a toast and opens the file when [openAfterSave] is true.
 */
class SaveTextAction(
    private val viewModel: ExportViewModel,
    private val context: Context,
    private val openAfterSave: Boolean,
    private val kind: Int,
) : (String) -> Unit {

    /**
     * A null uri means nothing was saved. In that case no toast is shown and no file is opened.
     */
    override fun invoke(extractedText: String) {
        when (kind) {
            0 -> {
                val uri = this.viewModel.fileHelper.saveAsTxt(extractedText)
                if (uri != null) {
                    val string = context.getString(R.string.all_text_file_saved_successfully)
                    IntentLauncher.showToast(Toast.LENGTH_SHORT, context, string)
                    // This is the open-after-save setting. It was copied when the action was
                    // built, so a change takes effect only once a new action is created.
                    if (this.openAfterSave) {
                        IntentLauncher.openTxtFile(context, uri)
                    }
                }
            }

            else -> {
                val uri = this.viewModel.fileHelper.saveAsPdf(extractedText)
                if (uri != null) {
                    val string = context.getString(R.string.all_text_file_saved_successfully)
                    IntentLauncher.showToast(Toast.LENGTH_SHORT, context, string)
                    if (this.openAfterSave) {
                        IntentLauncher.openPdfFile(context, uri)
                    }
                }
            }
        }
    }
}
