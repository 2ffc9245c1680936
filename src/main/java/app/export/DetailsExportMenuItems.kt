/*
 * Draws the two export entries of the details menu. Each click builds an ExportToggleAction from
 * the matching export callback, the state, the event handler, the menu's expanded flag and a kind
 * number, then runs it at once.
 */
package app.export

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.home.ui.HomeState
import dordeza.smart.text.recognizer.R

/** The details export menu: each item closes the menu, exports the text and logs (ExportToggleAction 0 PDF, 1 TXT). */
@Composable
fun DetailsExportMenuItems(
    expanded: MutableState<Boolean>,
    handleEvent: Function1<*, Unit>,
    state: HomeState,
    onTxt: Function1<*, Unit>,
    onPdf: Function1<*, Unit>,
) {
    // A new action object is built on every click and used once; nothing of it is kept between
    // clicks.
    DropdownMenuItem(
        text = { Text(stringResource(R.string.details_text_export_pdf)) },
        onClick = { ExportToggleAction(onPdf, state, handleEvent, expanded, 0).invoke() },
        leadingIcon = { Icon(painterResource(R.drawable.ic_pdf), null) },
    )
    // Built like the PDF item; only the label, icon, callback and kind differ, and each kind must
    // stay with its own callback. The icons have no description, so screen readers read only the
    // item text.
    DropdownMenuItem(
        text = { Text(stringResource(R.string.details_text_export_txt)) },
        onClick = { ExportToggleAction(onTxt, state, handleEvent, expanded, 1).invoke() },
        leadingIcon = { Icon(painterResource(R.drawable.ic_txt), null) },
    )
}
