package app.home.ui

/** Suspends on the sheet state's hide call, then reports the dismissal matching `mode`. */
fun sheetDismissAction(
    sheetState: b2.v5_2,
    onAction: (Any) -> Unit,
    mode: Int,
): suspend hn.y_2.() -> Unit = {
    when (mode) {
        0 -> {
            // SheetDismissed is sent only after c() returns. The other branch sends SheetClosed.
            sheetState.c()
            onAction(SheetDismissed)
        }

        else -> {
            sheetState.c()
            onAction(SheetClosed)
        }
    }
}
