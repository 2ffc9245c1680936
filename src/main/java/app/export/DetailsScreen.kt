/*
 * Builds the details screen in two layers. DetailsRoute turns the export view model's preferences
 * and the given HomeViewModel's state into Compose state and remembered callbacks. DetailsContent
 * lays them out under a top bar that collapses on scroll. State flows down to DetailsBody, while
 * user actions come back up as DetailsEvent values or as SaveTextAction calls on the export view
 * model. Until the auto-export preference first emits, saved files are treated as opened after
 * saving.
 */
package app.export

import dordeza.smart.text.recognition.model.DefaultExportFormat
import dordeza.smart.text.recognition.ui.home.details.DetailsEvent
import dordeza.smart.text.recognizer.R
import app.home.ui.HomeState
import app.home.ui.HomeViewModel
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

/**
 * Lays out the details screen with a top bar that hides while the content scrolls. The body is
 * padded by the Scaffold's inner padding so it starts below the bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DetailsContent(
    modifier: Modifier,
    homeUiState: HomeState,
    defaultExportFormat: String,
    handleEvent: (DetailsEvent) -> Unit,
    onImageClick: (String) -> Unit,
    onDownloadStringAsTxtFile: (String) -> Unit,
    onDownloadStringAsPdfFile: (String) -> Unit,
    onEditClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    // The Scaffold needs this connection on its modifier. Without it, scrolling the content never
    // reaches the bar and the bar never collapses or reappears.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(rememberTopAppBarState())
    // innerPadding carries the top bar's current height, so as the bar collapses the padding
    // shrinks and the body moves up with it.
    Scaffold(
        modifier = modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            ActionBar(
                modifier = Modifier,
                scrollBehavior = scrollBehavior,
                onBackClick = onBackClick
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier.padding(innerPadding)
        ) {
            // These arguments are positional, and the PDF callback comes before the TXT one.
            // Swapping them would swap the two export actions.
            DetailsBody(
                homeUiState,
                onImageClick,
                handleEvent,
                defaultExportFormat,
                onDownloadStringAsPdfFile,
                onDownloadStringAsTxtFile,
                onEditClick
            )
        }
    }
}

/**
 * Collects the settings, history and home state, then builds callbacks that stay the same across
 * recompositions.
 */
@Composable
fun DetailsRoute(
    modifier: Modifier,
    detailsViewModel: ExportViewModel,
    homeNestedNavigationScopedHomeViewModel: HomeViewModel,
    widthSizeClass: WindowWidthSizeClass,
    onNavigateToSingleImageViewer: (String) -> Unit,
    onNavigateToEditDetails: () -> Unit,
    onBackClick: () -> Unit,
) {
    // Captured during composition because the save actions run later, from clicks, where
    // LocalContext cannot be read.
    val context = LocalContext.current
    // Whether a saved file is opened right after it was written.
    val openAfterSave = detailsViewModel.autoExportPref
        .collectAsState(initial = true).value
    // The selected texts come from the HomeViewModel passed in, not from the export view model.
    val uiState by homeNestedNavigationScopedHomeViewModel.uiState.collectAsState()
    // Until formatPref emits, NONE is used, so the generic download icon shows.
    val defaultExportFormat by detailsViewModel.formatPref
        .collectAsState(DefaultExportFormat.NONE.value)

    // Keyed on the view model, so one function instance is kept across recompositions.
    val handleEvent = remember(detailsViewModel) { detailsViewModel::handleEvent }
    // openAfterSave is part of the key because each action copies it when built. Without the
    // key, a changed setting would keep the old open-after-save value.
    val onDownloadStringAsTxt = remember(detailsViewModel, context, openAfterSave) {
        // Kind 0 saves as TXT and kind 1 saves as PDF.
        SaveTextAction(detailsViewModel, context, openAfterSave, 0)
    }
    // Same keys as the TXT action, so both are rebuilt together when the view model, the context
    // or the open-after-save setting changes.
    val onDownloadStringAsPdf =
        remember(detailsViewModel, context, openAfterSave) {
            // Kind 1 makes this the PDF action. It reaches DetailsContent as
            // onDownloadStringAsPdfFile and from there fills DetailsBody's PDF slot.
            SaveTextAction(detailsViewModel, context, openAfterSave, 1)
        }

    // Named arguments keep the TXT and PDF actions on their matching parameters. onEditClick and
    // onBackClick pass straight through from the caller's navigation.
    DetailsContent(
        modifier = modifier,
        homeUiState = uiState,
        defaultExportFormat = defaultExportFormat,
        handleEvent = handleEvent,
        onImageClick = onNavigateToSingleImageViewer,
        onDownloadStringAsTxtFile = onDownloadStringAsTxt,
        onDownloadStringAsPdfFile = onDownloadStringAsPdf,
        onEditClick = onNavigateToEditDetails,
        onBackClick = onBackClick
    )
}

/**
 * Takes the scroll behavior from its caller rather than creating one, because the same object must
 * also be attached to the Scaffold's nested scroll. A second behavior here would never receive the
 * scroll events.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ActionBar(modifier: Modifier, scrollBehavior: TopAppBarScrollBehavior, onBackClick: () -> Unit) {
    // The title is a fixed string resource, the same for every text shown. With the enterAlways
    // behavior the bar hides on scroll down and comes back on any scroll up.
    TopAppBar(
        title = {
            Text(
                text = stringResource(id = R.string.all_text_details)
            )
        },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onBackClick) {
                // The content description is read by accessibility services. The auto-mirrored
                // arrow flips in right-to-left layouts.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = stringResource(id = R.string.all_text_back)
                )
            }
        },
        scrollBehavior = scrollBehavior
    )
}
