package feedback

import dordeza.smart.text.recognition.ui.sendfeedback.model.SendFeedbackRequest
import dordeza.smart.text.recognizer.R
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.Patterns
import app.dispatch2.y0_2
import zm.j_2

/**
 * Click handler for the feedback form: checks name, email and message, and submits only if all
 * three pass.
 */
class FeedbackSubmitAction(
    val context: Context,
    val screenshot: Bitmap?,
    val nameState: y0_2<String>,
    val nameValidState: y0_2<Boolean>,
    val nameErrorState: y0_2<String>,
    val emailState: y0_2<String>,
    val emailValidState: y0_2<Boolean>,
    val emailErrorState: y0_2<String>,
    val messageState: y0_2<String>,
    val messageValidState: y0_2<Boolean>,
    val messageErrorState: y0_2<String>,
    val consentState: y0_2<Boolean>,
    val extractedText: String,
    val onDismissRequest: () -> Unit,
    val onLogAnalyticsEvent: (String) -> Unit,
    val onSubmitFeedback: (request: SendFeedbackRequest, sendLogsEnabled: Boolean, bitmap: Bitmap?, extractedText: String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // All three checks run on every click with no early return, so each invalid field gets its
        // error text at once.
        nameValidState.value = j_2.E(nameState.value).not()
        if (!nameValidState.value) {
            nameErrorState.value = context.getString(R.string.send_feedback_error_name_empty)
        }
        // An email is valid if it passes the same j_2.E test that fails a name, or if it matches
        // Patterns.EMAIL_ADDRESS.
        emailValidState.value =
            j_2.E(emailState.value) || Patterns.EMAIL_ADDRESS.matcher(emailState.value)
                .matches()
        if (!emailValidState.value) {
            emailErrorState.value = context.getString(R.string.send_feedback_error_email_invalid)
        }
        messageValidState.value = j_2.E(messageState.value).not()
        if (!messageValidState.value) {
            messageErrorState.value = context.getString(R.string.send_feedback_error_message_empty)
        }
        val isAllValid =
            nameValidState.value && emailValidState.value && messageValidState.value
        if (isAllValid) {
            val feedbackRequest = SendFeedbackRequest(
                name = nameState.value,
                message = messageState.value,
                email = emailState.value,
                versionName = "2.54 (60)",
                deviceInfo = "${Build.MANUFACTURER} - ${Build.MODEL} (Android ${Build.VERSION.RELEASE})"
            )
            // consentState becomes sendLogsEnabled. onDismissRequest runs only after
            // onSubmitFeedback returns, and the event is logged last.
            onSubmitFeedback(feedbackRequest, consentState.value, screenshot, extractedText)
            onDismissRequest()
            onLogAnalyticsEvent("submit_click_send_feedback")
        }
    }
}
