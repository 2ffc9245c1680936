/*
 * Composables for the single-image viewer, plus helpers that wrap file IOExceptions. ImageScreen
 * works out dark mode from the configuration's night bits to set the status-bar icons, then
 * collects the view model's uiState and passes it to ImageContent. ImageContent keeps one
 * ZoomState with its gesture state. It feeds ZoomableImage a flow that pairs the state's uri with
 * the context's Coil image loader. inoperableFileException builds a new IOException whose message
 * adds the file's canonical path and free space when they can be read, and keeps the failure as
 * its cause.
 */
package app.util

import android.app.Activity
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import coil.imageLoader
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import viewer.ImageUiState
import app.state.ImageViewModel
import java.io.File
import java.io.IOException

@Composable
fun applyDarkStatusBar(isDarkTheme: Boolean) {
    val view = LocalView.current
    // view.context must be an Activity; any other context makes this cast throw.
    val window = (view.context as Activity).window

    // Keyed on the flag, so the insets controller is updated only when it changes; dispose leaves
    // the last appearance in place.
    DisposableEffect(isDarkTheme) {
        // A dark theme turns the light status-bar appearance off (light icons on a dark bar).
        WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !isDarkTheme
        onDispose { }
    }
}

@Composable
fun ImageContent(modifier: Modifier, state: ImageUiState) {
    // A near-opaque black backdrop with its children centred both ways, so the fitted image sits
    // in the middle.
    Column(
        modifier = modifier.background(Color.Black.copy(alpha = 0.9f), RectangleShape),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val uri = state.uri
        val zoomableState = rememberZoomState()
        // Keyed on zoomableState, which rememberZoomState keeps for the composition's life, so the
        // gesture state and the zoom it writes stay paired across recompositions.
        val imageState = remember(zoomableState) { zoomableState.transformableState() }
        // A change of context or loader reaches the remembered flow through currentLoader, not by
        // rebuilding the flow.
        val imageLoader = LocalContext.current.imageLoader
        // Both values are wrapped so the flows remembered below read the latest uri and loader
        // without being rebuilt.
        val currentUri = rememberUpdatedState(uri)
        val currentLoader = rememberUpdatedState(imageLoader)
        // Model and loader are observed as flows; a repeated model is dropped.
        val source = remember {
            // combine emits only once both inputs have a value, then emits a new pair whenever
            // either one changes.
            combine(
                snapshotFlow { currentUri.value }.distinctUntilChanged(),
                snapshotFlow { currentLoader.value },
            ) { model, loader -> model to loader }
        }
        // Fit shows the whole image at 1x; zoom and pan then come from the shared ZoomState.
        ZoomableImage(source, Modifier.fillMaxSize(), zoomableState, imageState, Alignment.Center, ContentScale.Fit, PaddingValues(0.dp))
    }
}

@Composable
fun ImageScreen(modifier: Modifier, viewModel: ImageViewModel, widthSizeClass: WindowWidthSizeClass) {
    // True only when the night bits equal UI_MODE_NIGHT_YES.
    applyDarkStatusBar(
        (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    )
    // collectAsState recomposes ImageContent with every new uiState the view model emits.
    ImageContent(modifier.fillMaxSize(), viewModel.uiState.collectAsState().value)
}

/**
 * The template is evaluated before append, so if canonicalPath throws, no partial metadata is
 * written, only the fallback note.
 */
fun inoperableFileException(file: File, cause: IOException): IOException {
    // For example, a file at /data/x gives "Inoperable file: canonical[/data/x] freeSpace[N]", and
    // freeSpace reads 0 when the path names no partition. Only an IOException falls back to the
    // note; any other exception leaves the function.
    val message = StringBuilder("Inoperable file:")
    try {
        message.append(" canonical[${file.canonicalPath}] freeSpace[${file.freeSpace}]")
    } catch (e: IOException) {
        message.append(" failed to attach additional metadata")
    }
    // The caller's exception stays attached as the cause, so its stack trace follows the new
    // message.
    return IOException(message.toString(), cause)
}

/**
 * Every path through the parent checks returns inoperableFileException(file, cause).
 */
fun fileAccessException(file: File, cause: IOException): IOException {
    // A file without a parent goes straight to the generic exception.
    val parentFile = file.parentFile ?: return inoperableFileException(file, cause)
    if (parentFile.exists()) {
        if (parentFile.isFile) {
            if (parentFile.canRead()) {
                if (parentFile.canWrite()) {
                    return inoperableFileException(file, cause)
                }
                return inoperableFileException(file, cause)
            }
            if (parentFile.canWrite()) {
                return inoperableFileException(file, cause)
            }
            return inoperableFileException(file, cause)
        }
        if (parentFile.canRead()) {
            if (parentFile.canWrite()) {
                return inoperableFileException(file, cause)
            }
            return inoperableFileException(file, cause)
        }
        if (parentFile.canWrite()) {
            return inoperableFileException(file, cause)
        }
        return inoperableFileException(file, cause)
    }
    return inoperableFileException(file, cause)
}
