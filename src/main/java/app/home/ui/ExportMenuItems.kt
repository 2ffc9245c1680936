package app.home.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.export.DetailsExportMenuItems

/**
 * The export menu's PDF and TXT items. Kind 1 is the details screen's menu ([state] is the
 * HomeState); the recognition result's kind comes with that screen.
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
        if (kind == 1) DetailsExportMenuItems(expanded, handleEvent, state as HomeState, onTxt, onPdf)
    }
}
