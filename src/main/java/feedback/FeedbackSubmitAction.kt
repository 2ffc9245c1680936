/*
 * Validates the feedback form's three fields when invoked and sends the request only if all of
 * them pass. It reads and writes MutableState holders passed in from the form, so the fields that
 * share them see each valid flag and error text it sets. On success it calls onSubmitFeedback,
 * then onDismissRequest, then logs the submit event.
 */
package feedback

import dordeza.smart.text.recognition.ui.sendfeedback.model.SendFeedbackRequest
import dordeza.smart.text.recognizer.R
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.Patterns
import androidx.compose.runtime.MutableState

class FeedbackSubmitAction(
    val context: Context,
    val screenshot: Bitmap?,
    val nameState: MutableState<String>,
    val nameValidState: MutableState<Boolean>,
    val nameErrorState: MutableState<String>,
    val emailState: MutableState<String>,
    val emailValidState: MutableState<Boolean>,
    val emailErrorState: MutableState<String>,
    val messageState: MutableState<String>,
    val messageValidState: MutableState<Boolean>,
    val messageErrorState: MutableState<String>,
    val consentState: MutableState<Boolean>,
    val extractedText: String,
    val onDismissRequest: () -> Unit,
    val onLogAnalyticsEvent: (String) -> Unit,
    val onSubmitFeedback: (request: SendFeedbackRequest, sendLogsEnabled: Boolean, bitmap: Bitmap?, extractedText: String) -> Unit
) : () -> Unit {
    /**
     * All three checks run before their results are combined, so one tap gives every invalid field
     * its error text, not just the first one.
     */
    override fun invoke() {
        nameValidState.value = nameState.value.isBlank().not()
        if (!nameValidState.value) {
            nameErrorState.value = context.getString(R.string.send_feedback_error_name_empty)
        }
        // An email is valid if it is blank (it is optional), or if it matches
        // Patterns.EMAIL_ADDRESS.
        emailValidState.value =
            emailState.value.isBlank() || Patterns.EMAIL_ADDRESS.matcher(emailState.value)
                .matches()
        if (!emailValidState.value) {
            emailErrorState.value = context.getString(R.string.send_feedback_error_email_invalid)
        }
        messageValidState.value = messageState.value.isBlank().not()
        if (!messageValidState.value) {
            messageErrorState.value = context.getString(R.string.send_feedback_error_message_empty)
        }
        val isAllValid =
            nameValidState.value && emailValidState.value && messageValidState.value
        if (isAllValid) {
            // device_info joins the Build fields: a maker "X" with model "Y" on Android 14 gives
            // "X - Y (Android 14)".
            val feedbackRequest = SendFeedbackRequest(
                name = nameState.value,
                message = messageState.value,
                email = emailState.value,
                app_version = "2.54 (60)",
                device_info = "${Build.MANUFACTURER} - ${Build.MODEL} (Android ${Build.VERSION.RELEASE})"
            )
            // The consent flag is passed as sendLogsEnabled, and the screenshot, which may be
            // null, goes along unchanged.
            onSubmitFeedback(feedbackRequest, consentState.value, screenshot, extractedText)
            onDismissRequest()
            onLogAnalyticsEvent("submit_click_send_feedback")
        }
    }
}
