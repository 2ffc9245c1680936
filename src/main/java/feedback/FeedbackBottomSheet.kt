package feedback

import dordeza.smart.text.recognition.ui.sendfeedback.model.SendFeedbackRequest
import dordeza.smart.text.recognizer.R
import android.graphics.Bitmap
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

@OptIn(ExperimentalMaterial3Api::class)
object FeedbackBottomSheet {
    /** The labels of the name, e-mail and message fields. */
    val nameLabel: @Composable () -> Unit = { Text(stringResource(R.string.send_feedback_label_name)) }

    val emailLabel: @Composable () -> Unit = { Text(stringResource(R.string.send_feedback_label_email)) }

    val messageLabel: @Composable () -> Unit = { Text(stringResource(R.string.send_feedback_label_message)) }

    /**
     * Builds the feedback sheet: ten form holders, then the modal sheet with the content.
     */
    @Composable
    fun showFeedbackSheet(
        bottomSheetState: SheetState,
        bitmap: Bitmap?,
        extractedText: String,
        onLogAnalyticsEvent: (eventName: String) -> Unit,
        onDismissRequest: () -> Unit,
        onSubmitFeedback: (request: SendFeedbackRequest, sendLogsEnabled: Boolean, bitmap: Bitmap?, extractedText: String) -> Unit
    ) {
        val context = LocalContext.current
        // Each field keeps its value, its error text and whether it is valid; the form starts
        // valid, so no error shows before the first submit. Sharing the results is opt-in.
        val nameState = rememberSaveable { mutableStateOf("") }
        val nameErrorState = rememberSaveable { mutableStateOf("") }
        val nameValidState = rememberSaveable { mutableStateOf(true) }
        val emailState = rememberSaveable { mutableStateOf("") }
        val emailErrorState = rememberSaveable { mutableStateOf("") }
        val emailValidState = rememberSaveable { mutableStateOf(true) }
        val messageState = rememberSaveable { mutableStateOf("") }
        val messageErrorState = rememberSaveable { mutableStateOf("") }
        val messageValidState = rememberSaveable { mutableStateOf(true) }
        val consentState = rememberSaveable { mutableStateOf(false) }
        ModalBottomSheet(onDismissRequest = onDismissRequest, sheetState = bottomSheetState) {
            FeedbackForm(
                context, bitmap, nameState, emailState, messageState, consentState,
                nameValidState, nameErrorState, emailValidState, emailErrorState,
                messageValidState, messageErrorState, extractedText, onDismissRequest, onLogAnalyticsEvent, onSubmitFeedback
            )()
        }
    }
}
