/*
 * Builds the contents of a feedback form: a header with a title and a close icon button, then
 * name, email and message text fields, then a share-results toggle row, and finally a submit
 * button, all inside one outer column. Each field reads its text from a y0_2 holder and writes
 * edits back through a MutableStateSetter tagged 9, 10 or 11. The matching validity holder sets
 * the field's error flag, and together with the show-error holder it feeds a FeedbackFieldSupport.
 * Submitting hands every holder, the context, the bitmap, the result text and the three callbacks
 * to one FeedbackSubmitAction. The four composer.b0 openings are matched by four composer.p(true)
 * calls in nesting order.
 */
package feedback

import dordeza.smart.text.recognizer.R
import android.content.Context
import android.graphics.Bitmap
import app.render.e6_2
import app.render.i7_2
import app.render.j7_2
import app.render.l5_2
import app.render.m5_2
import app.render.m6_2
import app.render.n4_2
import app.render.r0_2
import app.render.s0_2
import c4.j_2
import cm.g0_2
import app.dispatch.MutableStateSetter
import e1.b_2
import e1.c1_2
import e1.f1_2
import e1.h1_2
import e1.h_2
import app.dispatch.k_2
import app.dispatch.p_2
import app.dispatch.u_2
import app.dispatch.y0_2
import lambdas.AppButtons
import app.work.o0_2
import app.work.p0_2
import rm.a_2
import rm.c_2
import rm.f
import rm.g_2
import app.util.w0_2
import u2.o_2
import u3.e_2
import v3.i1_2
import z2.l_2

/** Content of the "report a problem" bottom sheet. */
class FeedbackSheetContent(
    val context: Context, val bitmap: Bitmap?, val name: y0_2<String>, val email: y0_2<String>,
    val message: y0_2<String>, val shareResults: y0_2<Boolean>, val isNameValid: y0_2<Boolean>, val showNameError: y0_2<Boolean>,
    val isEmailValid: y0_2<Boolean>, val showEmailError: y0_2<Boolean>, val isMessageValid: y0_2<Boolean>, val showMessageError: y0_2<Boolean>,
    val resultText: String, val onDismiss: a_2, val onResult: c_2, val onSend: g_2
) : f {
    /**
     * Builds content only when composer.O approves the changed bits; otherwise it calls
     * composer.R. Both paths return g0_2.a.
     */
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as u_2
        val changed = changedArg as Int
        // Only bits 0 and 4 of changed are inspected. Example: changed = 16 gives (16 and 0x11) ==
        // 16, so the second argument is false and the first is 0. Changed = 0 makes the second
        // argument true.
        if (composer.O(changed and 1, (changed and 0x11) != 16)) {
            // The focus handle is read once here and is used only by the message field's done
            // action.
            val focusManager = composer.j(i1_2.i) as l_2
            val fillWidth = h1_2.a
            val sheetModifier = h1_2.l(fillWidth)
            val largeSpace = 24f
            val mediumSpace = 16f
            // The padding passes largeSpace (24) for three arguments and mediumSpace (16) for the
            // last one.
            val columnModifier = b_2.n(b_2.t(sheetModifier, largeSpace, largeSpace, largeSpace, mediumSpace))
            val topArrangement = h_2.c
            val startAlignment = u2.c_2.m
            val columnPolicy = e1.r_2.a(topArrangement, startAlignment, composer, 0)
            // The hash, the locals and the resolved modifier are captured before composer.b0 and
            // applied after it through k_2 with the e_2 setters. The header, the toggle row and
            // the text column repeat this same sequence.
            val columnHash = composer.T.hashCode()
            val columnLocals = composer.l()
            val columnModifierResolved = u2.a_2.c(composer, columnModifier)
            val nodeFactory = e_2.b
            composer.b0()
            // composer.S decides between passing nodeFactory to composer.k and calling
            // composer.l0. Either branch must run before the k_2 setter calls that follow.
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.l0()
            }
            val setMeasurePolicy = e_2.e
            // The e_2 setters are held in locals so that every nested container below reuses the
            // same setMeasurePolicy, setLocals, setHash, updateHash and setModifier.
            k_2.C(composer, columnPolicy, setMeasurePolicy)
            val setLocals = e_2.d
            k_2.C(composer, columnLocals, setLocals)
            val setHash = e_2.f
            k_2.u(composer, columnHash, setHash)
            val updateHash = e_2.g
            k_2.y(composer, updateHash)
            val setModifier = e_2.c
            k_2.C(composer, columnModifierResolved, setModifier)

            // Header: title and close button
            val headerModifier = h1_2.l(fillWidth)
            val centerVertically = u2.c_2.k
            val startArrangement = h_2.a
            // The toggle row is later built with this identical call: start arrangement, vertical
            // centering and 48.
            val headerPolicy = c1_2.a(startArrangement, centerVertically, composer, 48)
            val headerHash = composer.T.hashCode()
            val headerLocals = composer.l()
            val headerModifierResolved = u2.a_2.c(composer, headerModifier)
            composer.b0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.l0()
            }
            k_2.C(composer, headerPolicy, setMeasurePolicy)
            k_2.C(composer, headerLocals, setLocals)
            // Uses the same setHash and updateHash that the outer column passed separately to
            // k_2.u and k_2.y.
            h7.k_2.r(headerHash, composer, setHash, composer, updateHash)
            k_2.C(composer, headerModifierResolved, setModifier)
            val rowScope = f1_2.a
            // The title's modifier comes from f1_2.a with 1.0f on the row scope. The text column
            // in the toggle row uses the same call.
            val titleModifier = h1_2.l(f1_2.a(rowScope, 1.0f))
            val title = gj.a_2.e(R.string.send_feedback_text_report_a_problem, composer)
            val localTypography = j7_2.a
            m6_2.b(title, titleModifier, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, (composer.j(localTypography) as i7_2).g, composer, 0, 0, 131068)
            val dismiss = onDismiss
            val dismissChanged = composer.f(dismiss)
            var dismissAction = composer.L()
            val empty = p_2.a
            // Remembered lambdas are recreated only when their captured values change
            if (dismissChanged || dismissAction === empty) {
                // Wraps onDismiss with tag 13. The same dismiss value is also captured by
                // FeedbackSubmitAction and checked in the submit key list.
                dismissAction = b2.h1_2(13, dismiss)
                composer.i0(dismissAction)
            }
            AppButtons.iconButton(dismissAction as a_2, null, R.drawable.ic_close, 0L, gj.a_2.e(R.string.all_cd_back_icon, composer), composer, 0, 10)
            // Closes the header row. The outer column stays open until the last composer.p(true).
            composer.p(true)

            val modifierBase = o_2.a
            // Uses a gap of mediumSpace (16) here. Later gaps use 4 after the email field, 2
            // between the share texts and 24 before the submit button.
            b_2.d(composer, h1_2.b(modifierBase, mediumSpace))

            // Name field
            val nameState = name
            val nameValue = nameState.value
            val nameModifier = h1_2.l(fillWidth)
            val nameValidState = isNameValid
            // The error flag is the negation of the validity holder, so the field shows as an
            // error whenever isNameValid holds false.
            val nameIsError = !nameValidState.value
            val nameKeyboard = p0_2(1, 6, 114)
            val localShapes = m5_2.a
            val nameShape = (composer.j(localShapes) as l5_2).c
            val nameChanged = composer.f(nameState)
            var onNameChange = composer.L()
            if (nameChanged || onNameChange === empty) {
                // Tag 9 marks the name setter. The email, message and share setters use 10, 11 and
                // 12.
                onNameChange = MutableStateSetter(nameState, 9)
                composer.i0(onNameChange)
            }
            val nameChange = onNameChange as c_2
            val nameErrorState = showNameError
            // FeedbackFieldSupport receives both the validity and show-error holders plus index 0,
            // where email uses 1 and message uses 2. Each field passes its own distinct integer
            // key to o2.i_2.c.
            val nameSupport = o2.i_2.c(1399808222, FeedbackFieldSupport(nameValidState, nameErrorState, 0), composer)
            // Name and email pass null and true as the eleventh and twelfth arguments. The message
            // field passes its actions and false in those places.
            n4_2.a(nameValue, nameChange, nameModifier, false, null, FeedbackBottomSheet.nameLabel, nameSupport, nameIsError, null, nameKeyboard, null, true, 0, 0, nameShape, null, composer, 1573248,
                12583296, 6115256)

            // Email field
            val emailState = email
            val emailValue = emailState.value
            val emailModifier = h1_2.l(fillWidth)
            val emailValidState = isEmailValid
            val emailIsError = !emailValidState.value
            // Differs from the name field's p0_2(1, 6, 114) only in the first and last numbers.
            val emailKeyboard = p0_2(6, 6, 115)
            val emailShape = (composer.j(localShapes) as l5_2).c
            val emailChanged = composer.f(emailState)
            var onEmailChange = composer.L()
            if (emailChanged || onEmailChange === empty) {
                onEmailChange = MutableStateSetter(emailState, 10)
                composer.i0(onEmailChange)
            }
            val emailChange = onEmailChange as c_2
            val emailErrorState = showEmailError
            val emailSupport = o2.i_2.c(1013804679, FeedbackFieldSupport(emailValidState, emailErrorState, 1), composer)
            n4_2.a(emailValue, emailChange, emailModifier, false, null, FeedbackBottomSheet.emailLabel, emailSupport, emailIsError, null, emailKeyboard, null, true, 0, 0, emailShape, null, composer, 1573248,
                12583296, 6115256)

            val smallSpace = 4f
            b_2.d(composer, h1_2.b(modifierBase, smallSpace))

            // Message field
            val messageState = message
            val messageValue = messageState.value
            // The message field's modifier comes from h1_2.b with 150f, while the other fields use
            // h1_2.l(fillWidth).
            val messageModifier = h1_2.b(fillWidth, 150f)
            val messageValidState = isMessageValid
            val messageIsError = !messageValidState.value
            val messageKeyboard = p0_2(1, 7, 114)
            // focusManager is checked with composer.h rather than composer.f, the same way context
            // and bitmap are checked for the submit action.
            val focusChanged = composer.h(focusManager)
            var onDone = composer.L()
            if (focusChanged || onDone === empty) {
                // Wraps focusManager with tag 23. The resulting lambda is packed by o0_2 with 62
                // and passed only to the message field.
                onDone = kotlinx.serialization.internal.c_2(focusManager, 23)
                composer.i0(onDone)
            }
            val doneAction = onDone as c_2
            val messageActions = o0_2(doneAction, 62)
            val messageShape = (composer.j(localShapes) as l5_2).c
            val messageChanged = composer.f(messageState)
            var onMessageChange = composer.L()
            if (messageChanged || onMessageChange === empty) {
                onMessageChange = MutableStateSetter(messageState, 11)
                composer.i0(onMessageChange)
            }
            val messageChange = onMessageChange as c_2
            val messageErrorState = showMessageError
            val messageSupport = o2.i_2.c(937966118, FeedbackFieldSupport(messageValidState, messageErrorState, 2), composer)
            n4_2.a(messageValue, messageChange, messageModifier, false, null, FeedbackBottomSheet.messageLabel, messageSupport, messageIsError, null, messageKeyboard, messageActions, false, 0, 0, messageShape, null, composer, 1573248,
                12583296, 6049720)

            // Share-results toggle row
            val toggleBase = h7.k_2.o(modifierBase, smallSpace, composer, fillWidth)
            val shareState = shareResults
            val shareChecked = shareState.value
            val toggleRole = j_2(2)
            val shareChanged = composer.f(shareState)
            var onShareToggle = composer.L()
            if (shareChanged || onShareToggle === empty) {
                onShareToggle = MutableStateSetter(shareState, 12)
                composer.i0(onShareToggle)
            }
            // shareChecked, role j_2(2) and the tag-12 setter go into the row's modifier through
            // l1.b_2.b, so the whole row receives the setter.
            val toggleModifier = b_2.s(l1.b_2.b(toggleBase, shareChecked, toggleRole, onShareToggle as c_2), 0.0f, mediumSpace, 1)
            val togglePolicy = c1_2.a(startArrangement, centerVertically, composer, 48)
            val toggleHash = composer.T.hashCode()
            val toggleLocals = composer.l()
            val toggleModifierResolved = u2.a_2.c(composer, toggleModifier)
            composer.b0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.l0()
            }
            k_2.C(composer, togglePolicy, setMeasurePolicy)
            k_2.C(composer, toggleLocals, setLocals)
            h7.k_2.r(toggleHash, composer, setHash, composer, updateHash)
            k_2.C(composer, toggleModifierResolved, setModifier)
            // This weight matches the title's, with mediumSpace passed in the first padding slot.
            val textsModifier = b_2.s(h1_2.l(f1_2.a(rowScope, 1.0f)), mediumSpace, 0.0f, 2)
            val textsPolicy = e1.r_2.a(h_2.e, startAlignment, composer, 6)
            val textsHash = composer.T.hashCode()
            val textsLocals = composer.l()
            val textsModifierResolved = u2.a_2.c(composer, textsModifier)
            composer.b0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.l0()
            }
            k_2.C(composer, textsPolicy, setMeasurePolicy)
            k_2.C(composer, textsLocals, setLocals)
            h7.k_2.r(textsHash, composer, setHash, composer, updateHash)
            k_2.C(composer, textsModifierResolved, setModifier)
            val shareTitle = gj.a_2.e(R.string.send_feedback_text_share_results_title, composer)
            val shareTitleStyle = (composer.j(localTypography) as i7_2).g
            val shareTitleModifier = h1_2.l(fillWidth)
            val localColors = s0_2.a
            // The title color is r0_2.q at w0_2.b(20). The description below takes the same color
            // through b3.u_2.b with 0.7f, at w0_2.b(14).
            m6_2.b(shareTitle, shareTitleModifier, (composer.j(localColors) as r0_2).q, w0_2.b(20), null, 0L, null, null, 0L, 0, false, 0, 0, shareTitleStyle, composer,
                24624, 0, 131048)
            b_2.d(composer, h1_2.b(modifierBase, 2f))
            m6_2.b(gj.a_2.e(R.string.send_feedback_text_share_results_desc, composer), null,
                b3.u_2.b(0.7f, (composer.j(localColors) as r0_2).q), w0_2.b(14), null, 0L, null, null, 0L, 0, false, 0, 0, null,
                composer, 24576, 0, 262122)
            // This call closes the text column, and the next composer.p(true) closes the toggle
            // row.
            composer.p(true)
            // e6_2.a gets only the current share value, with null as its second argument. The
            // setter reaches the row only through its modifier.
            e6_2.a(shareState.value, null, false, null, composer, 48)
            composer.p(true)

            // Submit button
            b_2.d(composer, h1_2.b(modifierBase, largeSpace))
            val submitModifier = h1_2.l(fillWidth)
            val submitText = gj.a_2.e(R.string.send_feedback_btn_submit, composer)
            val submitContext = context
            val submitSend = onSend
            val submitBitmap = bitmap
            val submitResultText = resultText
            val submitOnResult = onResult
            // Kotlin's or on Booleans does not short-circuit, so all sixteen checks run on every
            // pass. Every value captured by FeedbackSubmitAction appears in this list. A captured
            // value left out of it would not trigger a rebuild, and the stored action would keep
            // its old value.
            val submitChanged = composer.f(nameState) or composer.f(nameValidState) or composer.f(nameErrorState) or
                composer.h(submitContext) or composer.f(emailState) or composer.f(emailValidState) or composer.f(emailErrorState) or
                composer.f(messageState) or composer.f(messageValidState) or composer.f(messageErrorState) or
                composer.f(submitSend) or composer.f(shareState) or composer.h(submitBitmap) or
                composer.f(submitResultText) or composer.f(dismiss) or composer.f(submitOnResult)
            var submitAction = composer.L()
            if (submitChanged || submitAction === empty) {
                // Receives the holders themselves, not values read from them during this pass.
                val action = FeedbackSubmitAction(submitContext, submitBitmap, nameState, nameValidState, nameErrorState, emailState, emailValidState, emailErrorState,
                    messageState, messageValidState, messageErrorState, shareState, submitResultText, dismiss, submitOnResult, submitSend)
                composer.i0(action)
                submitAction = action
            }
            // submitAction is cast to a_2 and given to the primary button together with the
            // fillWidth modifier and the submit string.
            AppButtons.primaryButton(submitAction as a_2, submitModifier, submitText, null, false, composer, 48, 120)
            // Closes the outer column. This is the last of the four closing calls.
            composer.p(true)
        } else {
            // Reached when composer.O returns false; none of the form is built on this pass.
            composer.R()
        }
        return g0_2.a
    }
}
