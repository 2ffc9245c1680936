/*
 * Fills an open export menu with its items and picks the set by kind. Kind 1 hands everything to
 * DetailsExportMenuItems, kind 5 draws the PDF and TXT items here, and any other kind draws
 * nothing. Each item's click runs an ExportAction that holds the download callback, the result,
 * handleEvent and expanded.
 */
package app.home.ui

import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.TextRecognitionResult
import dordeza.smart.text.recognizer.R
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.export.DetailsExportMenuItems
import app.ocr.ExportAction

/**
 * The export menu's PDF and TXT items. Kind 1 is the details screen's menu ([state] is the
 * HomeState), kind 5 the recognition result's ([state] is the TextRecognitionResult).
 */
class ExportMenuItems(
    private val expanded: MutableState<Boolean>,
    private val handleEvent: Function1<*, Unit>,
    private val state: Any,
    private val onTxt: Function1<*, Unit>,
    private val onPdf: Function1<*, Unit>,
    private val kind: Int,
) {
    @Composable
    operator fun invoke() {
        // The cast throws ClassCastException when state is not a HomeState.
        if (kind == 1) return DetailsExportMenuItems(expanded, handleEvent, state as HomeState, onTxt, onPdf)
        if (kind != 5) return
        // In the same way, a state that is not a TextRecognitionResult throws here, during
        // composition.
        val result = state as TextRecognitionResult
        // PDF comes first and passes 0 as ExportAction's last value; the TXT item passes 1.
        DropdownMenuItem(
            text = { Text(stringResource(R.string.result_text_export_pdf)) },
            onClick = { ExportAction(onPdf, result, handleEvent, expanded, 0).invoke() },
            leadingIcon = { Icon(painterResource(R.drawable.ic_pdf), null) },
        )
        DropdownMenuItem(
            text = { Text(stringResource(R.string.result_text_export_txt)) },
            onClick = { ExportAction(onTxt, result, handleEvent, expanded, 1).invoke() },
            leadingIcon = { Icon(painterResource(R.drawable.ic_txt), null) },
        )
    }
}
