/*
 * Builds the coroutine block that closes a home modal sheet. HomeScreen launches it in its own
 * scope; the block animates the sheet away, then sends the hide event that matches the sheet.
 */
package app.home.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

/** Suspends on the sheet state's hide call, then reports the dismissal matching `mode`. */
@OptIn(ExperimentalMaterial3Api::class)
fun sheetDismissAction(
    sheetState: SheetState,
    onAction: (HomeEvent) -> Unit,
    mode: Int,
): suspend CoroutineScope.() -> Unit = {
    when (mode) {
        0 -> {
            // The subscription sheet's event is sent only after hide() returns. The other branch
            // closes the more-options sheet.
            sheetState.hide()
            onAction(HideSubscriptionSheet)
        }

        else -> {
            // If hide() is cancelled, it throws, so HideRecognizedTextSheet is never sent.
            sheetState.hide()
            onAction(HideRecognizedTextSheet)
        }
    }
}
