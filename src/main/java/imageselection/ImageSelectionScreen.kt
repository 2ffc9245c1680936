/*
 * Shows the image selection screen with an empty-state column and a back-arrow top bar, and starts
 * the ML Kit document scanner either by itself or from the select button. ImageSelectionScreen
 * collects the view model state and passes it, with a bound handleEvent, to ImageSelectionContent,
 * which remembers the scanner options and an activity-result launcher. A scanned or imported page
 * comes back through the launcher and goes to the view model as ImageSelectedEvent. Two effects
 * keyed on state flags start a scan when isScreenNavigatedFromHome is set, and call
 * onNavigateToResult and then send NavigatedToResult when navigateToResult is set.
 */
@file:JvmName("ImageSelectionScreenKt")

package imageselection

import dordeza.smart.text.recognizer.R

import android.app.Activity
import android.content.Context

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.components.PrimaryButton
import app.util.findActivity

import coil.compose.AsyncImage

import com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning
import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult

/**
 * Empty-state column: image, a "no image selected" text and a button that asks for an image.
 */
@Composable
fun EmptyImageSelection(modifier: Modifier, onEvent: (ImageSelectionEvent) -> Unit, onSelectImageClick: () -> Unit) {
    // The one spacing value sets the column padding and both spacer heights, so all three gaps
    // stay equal.
    val spacing = 16f
    Column(
        modifier.padding(spacing.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Children start from a fresh Modifier rather than the parameter, so the caller's modifier
        // and the padding apply only to the column itself.
        val baseModifier = Modifier
        val imageModifier = baseModifier.size(220.dp)
        // A null contentDescription leaves the image without an accessibility label.
        AsyncImage(model = R.drawable.img_empty_state_image_selection, contentDescription = null, modifier = imageModifier)
        Spacer(baseModifier.height(spacing.dp))
        Text(stringResource(R.string.image_selection_text_no_image_selected), textAlign = TextAlign.Center)
        Spacer(baseModifier.height(spacing.dp))
        // The click first calls onSelectImageClick, which in ImageSelectionContent launches the
        // scanner, and only then reports ScreenEventLogged to the view model.
        PrimaryButton(
            onClick = {
                onSelectImageClick()
                onEvent(ScreenEventLogged("select_image_click_image_selection"))
            },
            text = stringResource(R.string.image_selection_btn_select_image)
        )
    }
}

/**
 * Screen body that wires the document scanner launcher, the scan effect and the navigation effect
 * around one scaffold.
 */
@Composable
fun ImageSelectionContent(modifier: Modifier, state: ImageSelectionState, onEvent: (ImageSelectionEvent) -> Unit, onNavigateToResult: () -> Unit,
        onBackClick: () -> Unit) {
    // The context captured here lets both the automatic scan and the button reach an activity
    // through findActivity in launchDocumentScanner.
    val context = LocalContext.current
    // Scanner options are built once and kept in the composition
    val options = remember {
        // With a page limit of 1, the launcher callback's firstOrNull sees at most one page.
        GmsDocumentScannerOptions.Builder().setGalleryImportAllowed(true).setPageLimit(1)
            .setResultFormats(GmsDocumentScannerOptions.RESULT_FORMAT_JPEG)
            .setScannerMode(GmsDocumentScannerOptions.SCANNER_MODE_FULL).build()
    }
    // The scanned (or picked) page goes to the view model, which reads it and asks for the result.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
        val page = GmsDocumentScanningResult.fromActivityResultIntent(result.data)?.pages?.firstOrNull()
        // The callback needs both a success code and a page; a cancelled scan, or a result with no
        // pages, sends no event.
        if (result.resultCode == Activity.RESULT_OK && page != null) onEvent(ImageSelectedEvent(page.imageUri))
    }
    val navigatedFromHome = state.isScreenNavigatedFromHome
    // Keyed on isScreenNavigatedFromHome, so a change of that flag runs the scan effect again.
    LaunchedEffect(navigatedFromHome) {
        // If the flag is true on the first composition, the scanner opens without a tap. If it is
        // false, the effect does nothing until the flag changes.
        if (navigatedFromHome) launchDocumentScanner(context, options, launcher)
    }
    // The navigation effect runs again only when navigateToResult changes. A change from false to
    // true navigates once, and a value that stays true does not navigate again.
    val navigateToResult = state.navigateToResult
    LaunchedEffect(navigateToResult) {
        if (navigateToResult) {
            // Navigation starts before NavigatedToResult is sent, so the view model hears of it
            // only after onNavigateToResult returns.
            onNavigateToResult()
            onEvent(NavigatedToResult)
        }
    }
    // Only the Scaffold gets the caller's modifier, and the top bar gets a fresh one. Only the
    // content column receives innerPadding, which keeps it clear of the top bar.
    Scaffold(modifier, topBar = { ImageSelectionTopBar(Modifier, onBackClick) }) { innerPadding ->
        EmptyImageSelection(Modifier.padding(innerPadding).fillMaxSize(), onEvent) {
            // The button uses the same launchDocumentScanner call, with the same remembered
            // options and launcher, as the automatic scan.
            launchDocumentScanner(context, options, launcher)
        }
    }
}

/**
 * Collects the view model state and forwards it with a stable event handler to
 * ImageSelectionContent.
 */
@Composable
fun ImageSelectionScreen(modifier: Modifier, textRecognitionScopedImageSelectionViewModel: ImageSelectionViewModel,
        onNavigateToResult: () -> Unit, onBackClick: () -> Unit) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new value recomposes this function through the delegated state.
    val state by textRecognitionScopedImageSelectionViewModel.uiState.collectAsStateWithLifecycle()
    // The bound handleEvent reference is passed as onEvent, so every event from the content
    // reaches this view model instance.
    ImageSelectionContent(modifier, state, textRecognitionScopedImageSelectionViewModel::handleEvent, onNavigateToResult, onBackClick)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ImageSelectionTopBar(modifier: Modifier, onBackClick: () -> Unit) {
    // The empty title lambda leaves only the back icon in the bar.
    TopAppBar(title = {}, modifier = modifier, navigationIcon = {
        IconButton(onClick = onBackClick) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.all_cd_back_icon))
        }
    })
}

/**
 * Asks the scanner for its start intent and hands a successful sender to the launcher.
 */
fun launchDocumentScanner(context: Context, options: GmsDocumentScannerOptions, launcher: ActivityResultLauncher<IntentSenderRequest>) {
    // When findActivity finds no activity, the function returns before asking for a scan intent,
    // so nothing opens.
    val activityContext = context.findActivity() ?: return
    // Only success is handled here. The sender is passed to the launcher, and a failed task starts
    // nothing.
    GmsDocumentScanning.getClient(options).getStartScanIntent(activityContext)
        .addOnSuccessListener { launcher.launch(IntentSenderRequest.Builder(it).build()) }
}
