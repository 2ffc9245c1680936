/*
 * Renders the feedback sheet's name, email and message fields, a share-results switch and a submit
 * button. All of them are bound to MutableState objects the caller owns, so edits reach the caller
 * at once and survive recomposition. The validity and error-text states are only read here, never
 * written. They go to FeedbackSubmitAction along with every other state, the bitmap, the extracted
 * text and the callbacks, and that action becomes the button's handler. Field labels come from
 * FeedbackBottomSheet.
 */
package feedback

import dordeza.smart.text.recognition.ui.sendfeedback.model.SendFeedbackRequest
import dordeza.smart.text.recognizer.R
import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.components.AppIconButton
import app.components.PrimaryButton

/** Content of the "report a problem" bottom sheet (FeedbackSheetContent, written from its compiled form); each …Error holds the error text of its field. */
class FeedbackForm(
    val context: Context, val bitmap: Bitmap?, val name: MutableState<String>, val email: MutableState<String>,
    val message: MutableState<String>, val shareResults: MutableState<Boolean>, val isNameValid: MutableState<Boolean>, val nameError: MutableState<String>,
    val isEmailValid: MutableState<Boolean>, val emailError: MutableState<String>, val isMessageValid: MutableState<Boolean>, val messageError: MutableState<String>,
    val extractedText: String, val onDismiss: () -> Unit, val onLogAnalyticsEvent: (String) -> Unit,
    val onSend: (request: SendFeedbackRequest, sendLogsEnabled: Boolean, bitmap: Bitmap?, extractedText: String) -> Unit
) {
    /**
     * As an operator, invoke lets an instance be called like a composable function, for example
     * form().
     */
    @Composable
    operator fun invoke() {
        // Read during composition so the Done handler below can use it later.
        val focusManager = LocalFocusManager.current
        // Spacing is kept as plain floats and turned into Dp at each use: 24 at the sides, the top
        // and before the button; 16 at the bottom, after the header and around the toggle row; 4
        // after the email field and above the toggle row.
        val largeSpace = 24f
        val mediumSpace = 16f
        val smallSpace = 4f
        // The padding values are 24 for the first three sides and 16 for the last.
        Column(
            Modifier.fillMaxWidth().verticalScroll(rememberScrollState())
                .padding(largeSpace.dp, largeSpace.dp, largeSpace.dp, mediumSpace.dp)
        ) {
            // Header: title and close button
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                val title = stringResource(R.string.send_feedback_text_report_a_problem)
                // weight(1f) gives the title all the width the close button leaves, pushing the
                // button to the row's end.
                Text(title, Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
                AppIconButton(onDismiss, icon = R.drawable.ic_close, buttonContentDescription = stringResource(R.string.all_cd_back_icon))
            }
            Spacer(Modifier.height(mediumSpace.dp))

            // Name field
            // The field is marked as an error whenever isNameValid is false, and its error text
            // shows below it.
            val nameIsError = !isNameValid.value
            // Typing does not reset isNameValid, so a shown error stays until the flag is set
            // elsewhere. Next moves focus on through the default keyboard action, since no
            // KeyboardActions is given.
            OutlinedTextField(
                name.value, { name.value = it }, Modifier.fillMaxWidth(), label = FeedbackBottomSheet.nameLabel,
                supportingText = { if (nameIsError) Text(nameError.value) }, isError = nameIsError, singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
                shape = MaterialTheme.shapes.medium
            )

            // Email field
            val emailIsError = !isEmailValid.value
            // KeyboardType.Email only picks an email keyboard; the text itself is not checked
            // here.
            OutlinedTextField(
                email.value, { email.value = it }, Modifier.fillMaxWidth(), label = FeedbackBottomSheet.emailLabel,
                supportingText = { if (emailIsError) Text(emailError.value) }, isError = emailIsError, singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
                shape = MaterialTheme.shapes.medium
            )
            Spacer(Modifier.height(smallSpace.dp))

            // Message field
            val messageIsError = !isMessageValid.value
            // The message box has a fixed height of 150 rather than the full-width-only modifier
            // used by the other fields. Done on its keyboard clears the focus.
            OutlinedTextField(
                message.value, { message.value = it }, Modifier.fillMaxWidth().height(150.dp),
                label = FeedbackBottomSheet.messageLabel, supportingText = { if (messageIsError) Text(messageError.value) },
                isError = messageIsError,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                shape = MaterialTheme.shapes.medium
            )

            // Share-results toggle row
            // The checked value, role and toggle handler sit on the whole row's modifier; the
            // switch at the end of the row only shows the value.
            Row(
                Modifier.padding(top = smallSpace.dp).fillMaxWidth()
                    .toggleable(shareResults.value, role = Role.Switch) { shareResults.value = it }
                    .padding(vertical = mediumSpace.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) leaves the switch its own width, and the end padding keeps 16 between
                // the texts and the switch.
                Column(Modifier.weight(1f).padding(end = mediumSpace.dp)) {
                    val localColors = MaterialTheme.colorScheme
                    // The explicit 20 fontSize overrides the size in titleLarge, since direct
                    // parameters win over the style.
                    Text(
                        stringResource(R.string.send_feedback_text_share_results_title), Modifier.fillMaxWidth(),
                        color = localColors.onSurface, fontSize = 20.sp, style = MaterialTheme.typography.titleLarge
                    )
                    Spacer(Modifier.height(2.dp))
                    // The description uses the title's colour at 0.7 alpha and size 14, against 20 for the
                    // title.
                    Text(
                        stringResource(R.string.send_feedback_text_share_results_desc),
                        color = localColors.onSurface.copy(alpha = 0.7f), fontSize = 14.sp
                    )
                }
                // With a null onCheckedChange the switch handles no clicks itself, so a tap
                // anywhere on the row, the switch included, flips shareResults once.
                Switch(shareResults.value, null)
            }

            // Submit button
            Spacer(Modifier.height(largeSpace.dp))
            // stringResource is composable, so the label is read here and not inside the click
            // action.
            val submitText = stringResource(R.string.send_feedback_btn_submit)
            // Rebuilt on each recomposition; it gets the MutableState objects rather than their
            // values, so it can read the input as it stands when the button is pressed.
            val action = FeedbackSubmitAction(context, bitmap, name, isNameValid, nameError, email, isEmailValid, emailError,
                message, isMessageValid, messageError, shareResults, extractedText, onDismiss, onLogAnalyticsEvent, onSend)
            PrimaryButton(action, Modifier.fillMaxWidth(), submitText)
        }
    }
}
