/*
 * Shared dp sizes for layouts: a cap on content width, and a button padding for each window width
 * class.
 */
package app.ui

import androidx.compose.ui.unit.dp

/** The widest a screen's content grows on wide windows; it is centred beyond that. */
val MaxContentWidth = 600.dp

/** Horizontal padding inside a screen's main button, on compact and on wider windows. */
val ButtonHorizontalPaddingCompact = 24.dp
val ButtonHorizontalPaddingExpanded = 48.dp
