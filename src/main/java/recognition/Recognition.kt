/*
 * Adapts the result screen's action object to a nullable callback and builds the result bar's
 * button icons once as composable lambdas. A null onAction throws NullPointerException before any
 * action is made.
 */
package recognition

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ocr.ResultTextAction
import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.TextRecognitionResult
import dordeza.smart.text.recognizer.R

/** The result bar's copy (0), share (1) and share-as-one-paragraph (2) actions. */
fun ResultAction(context: Context, result: TextRecognitionResult, onAction: ((Any?) -> Unit)?, mode: Int) =
    ResultTextAction(context, result, onAction!!, mode)

/** The icons of the result bar's share, share-as-one-paragraph and edit buttons. */
object ResultBarIcons {
    // Content descriptions come from string resources, so screen readers can announce each button.
    val first: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.ic_share), stringResource(R.string.all_text_share_text))
    }
    val second: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.ic_share_paragraph), stringResource(R.string.result_cd_share_paragraph_result))
    }
    // Uses the bundled material vector icon rather than a drawable resource.
    val last: @Composable () -> Unit = {
        Icon(Icons.Default.Edit, stringResource(R.string.details_cd_edit))
    }
}
