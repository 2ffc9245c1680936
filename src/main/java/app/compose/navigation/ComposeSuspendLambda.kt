/*
 * Runs one of several unrelated suspend actions chosen by index, with receiver, first and second
 * cast to whatever that branch expects, so a mismatched index and arguments throw at the cast. The
 * branches finish dialog transitions, turn scan and details UI state into one-shot events, start
 * two coroutines, give haptic feedback and a toast for a premium upgrade, decode a bitmap region
 * inside a trace section, and load image assets. Most branches return Unit; the coroutine branch
 * returns a Job and the region branch returns the decoded Bitmap.
 */
package app.compose.navigation

import dordeza.smart.text.recognizer.R
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Trace
import android.util.Base64
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.navigation.NavBackStackEntry
import details.DetailsUiState
import details.DoneHandled
import editor.EditorState
import editor.LoadText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import scan.MessageShown
import scan.ScanUiState
import util.AppUtils
import java.io.IOException

/**
 * Shared body of several suspend lambdas; [index] selects which one runs.
 */
@Suppress("UNCHECKED_CAST")
class ComposeSuspendLambda(
    var receiver: Any?,
    val first: Any?,
    val second: Any?,
    val index: Int
) : suspend (Any?) -> Any? {

    /**
     * Leaves receiver null, so it must be assigned before invoke for branches 0, 1, 2, 4, 5, 6, 7
     * and 8, which all cast it.
     */
    constructor(first: Any?, second: Any?, index: Int) : this(null, first, second, index)

    /**
     * p1 is read only by branch 3, as the coroutine scope, and by the fallback branch; the other
     * branches ignore it.
     */
    override suspend fun invoke(p1: Any?): Any? {
        when (index) {
            0 -> {
                val dialogNavigator = first as DialogNavigator
                val dialogsToDispose = second as SnapshotStateList<NavBackStackEntry>
                // Completes the transition of entries that are neither on the back stack nor waiting to be disposed
                for (entry in (receiver as State<Set<NavBackStackEntry>>).value) {
                    // For example, with back stack {A}, dispose list {B} and transition set {A, B,
                    // C}, only C is marked complete.
                    if (!dialogNavigator.state.backStack.value.contains(entry) && !dialogsToDispose.contains(entry)) {
                        dialogNavigator.state.markTransitionComplete(entry)
                    }
                }
                return Unit
            }
            1 -> {
                val message = (receiver as ScanUiState).message
                // MessageShown is sent only when a message exists, and only after its toast has
                // been shown.
                if (message != null) {
                    AppUtils.showToast(1, first as Context, message)
                    (second as (Any) -> Unit).invoke(MessageShown)
                }
                return Unit
            }
            2 -> {
                val uiState = first as ScanUiState
                val editorState = receiver as EditorState
                // Recognized text is loaded only into an empty editor, one with neither text nor
                // textId, so existing editor content is not replaced.
                if (editorState.text == null && editorState.textId == null) {
                    if (uiState.recognizedText != null) {
                        (second as (Any) -> Unit).invoke(
                            LoadText(uiState.recognizedText.id, uiState.recognizedText.text)
                        )
                    }
                }
                return Unit
            }
            3 -> {
                val scope = p1 as CoroutineScope
                val textState = first as o3.z
                val other = second as n1.y0_2
                // With CoroutineStart.UNDISPATCHED both coroutines run in the caller's thread up
                // to their first suspension; only the second Job is returned.
                scope.launch(start = CoroutineStart.UNDISPATCHED, block = n1.b0_2(textState, other, null, 1))
                return scope.launch(start = CoroutineStart.UNDISPATCHED, block = n1.b0_2(textState, other, null, 2))
            }
            4 -> {
                if ((receiver as DetailsUiState).isDone) {
                    (first as () -> Unit).invoke()
                    (second as (Any) -> Unit).invoke(DoneHandled)
                }
                return Unit
            }
            5 -> {
                // Reports the item once the animation has fully played
                if ((receiver as ua.h_2).g() >= 1.0f) {
                    (first as (Any?) -> Unit).invoke(second as u.a_2)
                }
                return Unit
            }
            6 -> {
                val context = first as Context
                val view = receiver as View
                // HapticFeedbackConstants.CONFIRM exists only from API 30, so older devices fall
                // back to VIRTUAL_KEY.
                if (Build.VERSION.SDK_INT >= 30) {
                    view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
                } else {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                }
                val string = context.getString(R.string.premium_plans_text_upgrading_to_premium)
                AppUtils.showToast(1, context, string)
                AppUtils.onPremiumPurchased(context)
                (second as (String) -> Unit).invoke("plan_purchased_premium_plans")
                return Unit
            }
            7 -> {
                val decoder = receiver as tn.f
                val region = first as t4.k_2
                val options = second as BitmapFactory.Options
                sd.vf_2.a("decodeRegion")
                val bitmap: Bitmap
                // Trace.endSection sits in finally so the open trace section is closed even when
                // decodeRegion or prepareToDraw throws.
                try {
                    bitmap = decoder.c.decodeRegion(b3.e0_2.x(region), options)
                    bitmap.prepareToDraw()
                } finally {
                    Trace.endSection()
                }
                return bitmap
            }
            8 -> {
                val composition = receiver as qa.a_2
                // Each asset gets at most one bitmap: an inline data URL is tried first, and the
                // assets folder only while f is still null.
                for (asset in (composition.c() as HashMap<*, *>).values) {
                    val imageAsset = asset as qa.m_2
                    val fileName = imageAsset.d
                    // Inline images are stored as base64 data URLs
                    if (imageAsset.f == null && fileName.startsWith("data:") && fileName.indexOf("base64,") > 0) {
                        try {
                            // Everything after the first comma is treated as base64, e.g.
                            // "data:image/png;base64,XYZ" yields "XYZ"; a malformed payload throws
                            // IllegalArgumentException, which is logged and leaves f null for the
                            // folder lookup.
                            val encoded = fileName.substring(fileName.indexOf(',') + 1)
                            val bytes = Base64.decode(encoded, Base64.DEFAULT)
                            val options = BitmapFactory.Options()
                            options.inScaled = true
                            options.inDensity = 160
                            imageAsset.f = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
                        } catch (e: IllegalArgumentException) {
                            cb.c_2.b("data URL did not have correct base64 format.", e)
                        }
                    }
                    val context = first as Context
                    val imageAssetsFolder = second as String?
                    if (imageAsset.f == null && imageAssetsFolder != null) {
                        val stream = try {
                            // The folder and file name are joined directly, so the folder needs
                            // its own trailing separator: "images/" and "a.png" give
                            // "images/a.png".
                            context.assets.open(imageAssetsFolder + fileName)
                        } catch (e: IOException) {
                            cb.c_2.b("Unable to open asset.", e)
                            // continue skips only this asset; the loop goes on with the next one.
                            continue
                        }
                        val bitmap: Bitmap? = try {
                            val options = BitmapFactory.Options()
                            options.inScaled = true
                            options.inDensity = 160
                            stream.use { BitmapFactory.decodeStream(it, null, options) }
                        } catch (e: IllegalArgumentException) {
                            cb.c_2.b("Unable to decode image.", e)
                            null
                        }
                        // decodeStream returns null for undecodable data, and then f stays null.
                        if (bitmap != null) {
                            imageAsset.f = cb.j_2.d(bitmap, imageAsset.a, imageAsset.b)
                        }
                    }
                }
                return Unit
            }
            else -> {
                (p1 as i6.a_2).e(first as i6.c_2, second as Long)
                return Unit
            }
        }
    }
}
