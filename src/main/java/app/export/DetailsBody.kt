/*
 * Adapters between typed Compose callers and ResultScreenContent and its helpers, which take
 * untyped, nullable callbacks. Callbacks are widened to (Any?) -> Unit by unchecked casts on the
 * way in and asserted non-null with !! on the way out, so a missing callback throws
 * NullPointerException where it is unwrapped. ExportMenuContent is a composable lambda object that
 * joins the current composition through composed. The Composer extensions give callers access to
 * runtime calls, some of them internal.
 */
package app.export

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.unit.dp
import app.compose.composed
import app.home.ui.HomeState
import dordeza.smart.text.recognition.ui.home.details.DetailsEvent
import recognition.ResultBarIcons

// What ResultScreenContent (code in compiled form) calls under names of its own.

/**
 * The details body, drawn where DetailsContent builds it: ResultScreenContent's variant 0 run in
 * this composition, with no padding of its own (DetailsContent pads it below the top bar).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun DetailsBody(
    state: HomeState,
    onImageClick: (String) -> Unit,
    handleEvent: (DetailsEvent) -> Unit,
    defaultExportFormat: String,
    onPdf: (String) -> Unit,
    onTxt: (String) -> Unit,
    onEditClick: () -> Unit,
) = ResultScreenContent(
    state, onImageClick as ((Any?) -> Unit)?, handleEvent as ((Any?) -> Unit)?, defaultExportFormat,
    onPdf as ((Any?) -> Unit)?, onTxt as ((Any?) -> Unit)?, onEditClick as (() -> Unit)?,
).invoke(PaddingValues(0.dp), currentComposer, 0)

/** The details bar's share (1) and share-as-one-paragraph (2) actions. */
fun DetailsAction(context: Context, state: HomeState, onEvent: ((Any?) -> Unit)?, kind: Int) =
    CopyClickAction(context, state, onEvent!!, kind)

/** The icons of the details bar's share, share-as-one-paragraph and edit buttons. */
object DetailsBarIcons {
    // Copied from ResultBarIcons when this object is first accessed.
    val first = ResultBarIcons.first
    val second = ResultBarIcons.second
    val last = ResultBarIcons.last
}

/** The export button's content, ExportButtonContent, taking its callbacks in the bar's order. */
class ExportMenuContent(
    val kind: Int,
    val expanded: MutableState<Any?>,
    val state: Any,
    val format: String?,
    val onPdf: ((Any?) -> Unit)?,
    val onEvent: ((Any?) -> Unit)?,
    val onTxt: ((Any?) -> Unit)?,
) : (Composer, Int) -> Unit {
    /**
     * The runtime calls this as a composable body. composed hands it the same composer, so
     * ExportButtonContent becomes part of the current composition instead of a new one; composed
     * passes 0 as the changed flags.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) = composer.composed {
        // The callbacks are reordered here: this class holds them as onPdf, onEvent, onTxt, while
        // ExportButtonContent takes onEvent, onTxt, onPdf. The trailing () invokes what it
        // returns. Each !! throws NullPointerException if the format or a callback is null.
        ExportButtonContent(kind, expanded as MutableState<Boolean>, state, format!!, onEvent!!, onTxt!!, onPdf!!)()
    }
}

/**
 * Calls the runtime's shouldExecute with the two arguments swapped into the runtime's order; the
 * result says whether the group's body runs or may be skipped.
 */
@OptIn(androidx.compose.runtime.InternalComposeApi::class)
fun Composer.shouldExecute(flags: Int, parametersChanged: Boolean) = shouldExecute(parametersChanged, flags)

/** Closes the node (true) or the replace group (false) opened last. */
fun Composer.end(node: Boolean) = if (node) endNode() else endReplaceGroup()

/**
 * The composition locals in effect at the composer's current position, read through an internal
 * runtime property.
 */
@OptIn(androidx.compose.runtime.InternalComposeApi::class)
fun Composer.currentLocals() = currentCompositionLocalMap

/**
 * A getter, so each read returns the scheme's primary color at that moment.
 */
val ColorScheme.primaryColor get() = primary

/** The top padding in dp. */
fun PaddingValues.topPadding() = calculateTopPadding().value
