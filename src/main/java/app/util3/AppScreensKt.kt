package app.util3

import android.app.Activity
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import viewer.ImageViewModel
import java.io.File
import java.io.IOException

@Composable
fun applyDarkStatusBar(useDarkIcons: Boolean) {
    val view = LocalView.current
    // view.context must be an Activity; any other context makes this cast throw.
    val window = (view.context as Activity).window

    // Keyed on the flag, so the insets controller is updated only when it changes; dispose leaves
    // the last appearance in place.
    DisposableEffect(useDarkIcons) {
        // The flag is inverted: passing true turns light status-bar appearance off.
        WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !useDarkIcons
        onDispose { }
    }
}

@Composable
fun ImageContent(modifier: Modifier, state: ImageUiState) {
    Column(
        modifier = modifier.background(b3.u_2.b(0.9f, b3.u_2.b), b3.e0_2.b),
        verticalArrangement = e1.h_2.e,
        horizontalAlignment = u2.c_2.m,
    ) {
        val uri = state.uri
        val zoomableState = vn.g1_2.e()
        val imageState = remember(zoomableState) { vn.e1_2(zoomableState) }
        val imageLoader = i9.a_2.a(LocalContext.current)
        // Both values are wrapped so the flows remembered below read the latest uri and loader
        // without being rebuilt.
        val currentUri = rememberUpdatedState(uri)
        val currentLoader = rememberUpdatedState(imageLoader)
        // Model and loader are observed as flows; repeated models are dropped by the loader's equality check.
        val source = remember {
            wn.c_2(
                kn.g_2(snapshotFlow { currentUri.value }, j9.q_2.a::equals),
                snapshotFlow { currentLoader.value },
            )
        }
        vn.g1_2.a(source, e1.h1_2.c, imageState, u2.c_2.e, s3.i_2.c, vn.c_2(), PaddingValues(0.dp))
    }
}

@Composable
fun ImageScreen(modifier: Modifier, viewModel: ImageViewModel, index: Int) {
    // True only when the night bits equal UI_MODE_NIGHT_YES.
    applyDarkStatusBar(
        (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    )
    ImageContent(e1.h1_2.c, viewModel.uiState.collectAsState().value)
}

/**
 * The template is evaluated before append, so if canonicalPath throws, no partial metadata is
 * written, only the fallback note.
 */
fun inoperableFileException(file: File, cause: IOException): IOException {
    val message = StringBuilder("Inoperable file:")
    try {
        message.append(" canonical[${file.canonicalPath}] freeSpace[${file.freeSpace}]")
    } catch (e: IOException) {
        message.append(" failed to attach additional metadata")
    }
    return IOException(message.toString(), cause)
}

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
