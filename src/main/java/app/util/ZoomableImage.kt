/*
 * Pinch-to-zoom image display. ZoomState holds the scale and offset as Compose state, and its
 * transformableState turns each gesture into new values. ZoomableImage applies those values
 * through a graphicsLayer on an AsyncImage whose model and Coil loader come from a flow. The layer
 * reads the state inside its block, so zoom and pan redraw the image without recomposing it.
 */
package app.util

import android.net.Uri
import androidx.compose.foundation.gestures.TransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import coil.ImageLoader
import coil.compose.AsyncImage
import kotlinx.coroutines.flow.Flow

/** The viewer's zoom, 1x to 5x, and how far the zoomed image is moved. */
class ZoomState {
    var scale by mutableFloatStateOf(1f)
    var offset by mutableStateOf(Offset.Zero)

    /** Pinch zooms, drag moves; back at 1x the image is centred again. */
    fun transformableState() = TransformableState { zoom, pan, _ ->
        scale = (scale * zoom).coerceIn(1f, 5f)
        // For example, scale 2 with zoom 0.4 gives 0.8, which is clamped to 1, so the offset snaps
        // back to zero. Above 1x the pan adds to the offset without bounds, and rotation (the
        // third argument) is ignored.
        offset = if (scale == 1f) Offset.Zero else offset + pan
    }
}

/**
 * There are no keys, so one ZoomState lives as long as this call site stays in composition.
 */
@Composable
fun rememberZoomState() = remember { ZoomState() }

/** The image that [source] names, loaded by its loader, zoomed and moved by the gestures on it. */
@Composable
fun ZoomableImage(
    source: Flow<Pair<Uri?, ImageLoader>>,
    modifier: Modifier,
    zoomState: ZoomState,
    gestures: TransformableState,
    alignment: Alignment,
    contentScale: ContentScale,
    contentPadding: PaddingValues,
) {
    // The initial null returns early, so nothing draws until the flow's first pair; a null uri
    // inside a pair still reaches AsyncImage as its model.
    val (model, imageLoader) = source.collectAsState(null).value ?: return
    AsyncImage(
        model = model,
        contentDescription = null,
        imageLoader = imageLoader,
        modifier = modifier.padding(contentPadding).transformable(gestures).graphicsLayer {
            scaleX = zoomState.scale
            scaleY = zoomState.scale
            translationX = zoomState.offset.x
            translationY = zoomState.offset.y
        },
        alignment = alignment,
        contentScale = contentScale,
    )
}
