/*
 * Holds function objects for the details body: a thumbnail click that passes the image URI string
 * to a selection callback, the thumbnail's image content, and a copy button that wraps
 * CopyClickAction. Each reads lastClickedRecognizedText or the callbacks from what it was built
 * with, so those must be set before it runs or composes.
 */
package widgets

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.compose.composed
import app.export.CopyClickAction
import app.home.ui.HomeState
import coil.compose.AsyncImage
import dordeza.smart.text.recognizer.R

// The details body's pieces that code in compiled form builds by kind (only the kinds it uses).

/**
 * Kind 8, the thumbnail's click: opens the image viewer on the text's image. The code gives it the
 * event handler too but names no analytics event for it, so none is logged.
 */
class ThumbnailClickAction(
    val onSelect: ((Any?) -> Unit)?,
    val state: HomeState,
    val onEvent: ((Any?) -> Unit)?,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // The URI string is passed unparsed; a null onSelect or a null lastClickedRecognizedText
        // throws NullPointerException when the click runs.
        onSelect!!(state.lastClickedRecognizedText!!.imageUriInString)
    }
}

/** Kind 3, the thumbnail card's content: the image of the last clicked text. */
class ThumbnailContent(val state: HomeState, val kind: Int) : (Any?, Composer, Int) -> Unit {
    /**
     * State is read when the content composes, so the image follows the text last clicked at that
     * time; a null lastClickedRecognizedText throws then.
     */
    override fun invoke(scope: Any?, composer: Composer, changed: Int) = composer.composed {
        // The parsed URI loads asynchronously; Crop scales the image to fill the card's bounds
        // while keeping its aspect ratio, cutting off the overflow.
        AsyncImage(
            model = Uri.parse(state.lastClickedRecognizedText!!.imageUriInString),
            contentDescription = stringResource(R.string.details_cd_image),
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
    }
}

/** Kind 6, the details bar's floating button: copies the text (CopyClickAction kind 0). */
class CopyButtonContent(
    val context: Context,
    val state: HomeState,
    val onEvent: ((Any?) -> Unit)?,
    val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.composed {
        // A new CopyClickAction is built on each composition with the current state; a null
        // onEvent throws when this composes, not when the button is clicked.
        FloatingActionButton(onClick = CopyClickAction(context, state, onEvent!!, 0)) {
            Icon(painterResource(R.drawable.ic_copy), stringResource(R.string.details_cd_copy))
        }
    }
}
