/*
 * Draws the export button's face and its dropdown for two screens. The icon depends only on
 * defaultExportFormat. The menu opens and closes through expanded, a MutableState the caller owns
 * and shares with the items, so a tap on an item can close the menu. The menu body is an
 * ExportMenuItems built from the same arguments. Kind 0 maps to its kind 1 and every other kind to
 * its kind 5, so state must be a HomeState when kind is 0 and a TextRecognitionResult otherwise,
 * or the cast inside ExportMenuItems throws.
 */
package app.export

import dordeza.smart.text.recognition.model.DefaultExportFormat
import dordeza.smart.text.recognizer.R

import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import app.home.ui.ExportMenuItems

/**
 * Content of the export button: an icon for the default export format followed by a
 * dropdown menu shown while [expanded] is true. [kind] 0 is used on the details screen,
 * any other value on the recognition result screen.
 */
class ExportButtonContent(
    private val kind: Int,
    private val expanded: MutableState<Boolean>,
    private val state: Any,
    private val defaultExportFormat: String,
    private val handleEvent: Function1<*, Unit>,
    private val onDownloadStringAsTxtFile: Function1<*, Unit>,
    private val onDownloadStringAsPdfFile: Function1<*, Unit>,
) {

    /**
     * expanded.value is read during composition, so a write to it from the dismiss handler or from
     * an item recomposes this content and shows or hides the menu.
     */
    @Composable
    operator fun invoke() {
        // Both branches draw the same icon and menu. They differ only in the last value passed to
        // ExportMenuItems: 1 here and 5 below.
        when (kind) {
            0 -> {
                // NONE shows the generic download icon. PDF shows the PDF icon, and any other
                // string, even an unknown one, falls through to the TXT icon.
                if (defaultExportFormat == DefaultExportFormat.NONE.value) {
                    // Every icon uses the same content description, whatever the format, so the
                    // spoken text never says which format is the default.
                    Icon(
                        painter = painterResource(R.drawable.ic_download),
                        contentDescription = stringResource(R.string.result_cd_share_paragraph_result)
                    )
                } else {
                    Icon(
                        painter = painterResource(
                            if (defaultExportFormat == DefaultExportFormat.PDF.value) R.drawable.ic_pdf
                            else R.drawable.ic_txt
                        ),
                        contentDescription = stringResource(R.string.result_cd_share_paragraph_result)
                    )
                }
                // Menu visibility follows expanded. A dismiss sets it false, and the items get the
                // same state so they can close the menu too.
                DropdownMenu(
                    expanded = expanded.value,
                    onDismissRequest = { expanded.value = false }
                ) {
                    // The trailing call runs the built item content inside this menu's scope.
                    ExportMenuItems(
                        expanded, handleEvent, state, onDownloadStringAsTxtFile, onDownloadStringAsPdfFile, 1
                    )()
                }
            }

            else -> {
                // The icon is chosen by the same three-way rule as in the kind 0 branch: NONE,
                // then PDF, then any other string as TXT.
                if (defaultExportFormat == DefaultExportFormat.NONE.value) {
                    Icon(
                        painter = painterResource(R.drawable.ic_download),
                        contentDescription = stringResource(R.string.result_cd_share_paragraph_result)
                    )
                } else {
                    Icon(
                        painter = painterResource(
                            if (defaultExportFormat == DefaultExportFormat.PDF.value) R.drawable.ic_pdf
                            else R.drawable.ic_txt
                        ),
                        contentDescription = stringResource(R.string.result_cd_share_paragraph_result)
                    )
                }
                // A tap outside the menu only clears expanded: no event is sent and nothing is
                // exported.
                DropdownMenu(
                    expanded = expanded.value,
                    onDismissRequest = { expanded.value = false }
                ) {
                    // Kind 5 makes ExportMenuItems cast state to TextRecognitionResult and draw
                    // the PDF and TXT items itself.
                    ExportMenuItems(
                        expanded, handleEvent, state, onDownloadStringAsTxtFile, onDownloadStringAsPdfFile, 5
                    )()
                }
            }
        }
    }
}
