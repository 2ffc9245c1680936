package feedback

import dordeza.smart.text.recognition.ui.sendfeedback.model.SendFeedbackRequest
import android.content.Context
import android.graphics.Bitmap
import app.render.h1_2
import app.render.v5_2
import app.render.w3
import app.dispatch2.p_2
import app.dispatch2.u_2
import app.dispatch2.y0_2
import initializers.StateInitializer
import lambdas.IndexedLambda
import compose.saveable.i_2
import restart.FeedbackSheetRestart
import v3.n0_2

object FeedbackBottomSheet {
    @JvmField
    val hiddenSpec: o2.d_2 = o2.d_2(IndexedLambda(15), false, 729756683)

    @JvmField
    val collapsedSpec: o2.d_2 = o2.d_2(IndexedLambda(16), false, 1339370100)

    @JvmField
    val expandedSpec: o2.d_2 = o2.d_2(IndexedLambda(17), false, 1263531539)

    /**
     * Builds the feedback sheet: nine form holders, then a dismiss callback, then w3.a with the
     * content.
     */
    @JvmStatic
    fun showFeedbackSheet(
        bottomSheetState: v5_2,
        bitmap: Bitmap?,
        extractedText: String,
        onLogAnalyticsEvent: (eventName: String) -> Unit,
        onDismissRequest: () -> Unit,
        onSubmitFeedback: (request: SendFeedbackRequest, sendLogsEnabled: Boolean, bitmap: Bitmap?, extractedText: String) -> Unit,
        composer: u_2,
        changed: Int
    ) {
        composer.Z(1984741949)
        // Each parameter adds its "changed" or "unchanged" bits to the dirty mask.
        val dirty = changed or (if (composer.f(bottomSheetState)) 4 else 2) or
            (if (composer.h(bitmap)) 32 else 16) or (if (composer.f(extractedText)) 256 else 128) or
            (if (composer.h(onLogAnalyticsEvent)) 2048 else 1024) or
            (if (composer.h(onDismissRequest)) 16384 else 8192) or
            (if (composer.h(onSubmitFeedback)) 131072 else 65536)
        // 0x12493 keeps bit 0 and the six "unchanged" bits. 74898 is 2+16+128+1024+8192+65536, so
        // the second argument is false only when every parameter reported unchanged and bit 0 is
        // clear.
        if (composer.O(dirty and 1, (dirty and 0x12493) != 74898)) {
            val context = composer.j(n0_2.b) as Context
            // Each slot read below is compared by identity with this marker.
            val empty = p_2.a

            // A StateInitializer is built and stored via i0 only when the read returns the marker;
            // otherwise the value read is used. All nine holders follow this pattern, each with
            // its own index.
            var nameInit: Any? = composer.L()
            if (nameInit === empty) {
                nameInit = StateInitializer(16)
                composer.i0(nameInit)
            }
            val nameState = i_2.e(arrayOf<Any?>(), nameInit as () -> Any?, composer) as y0_2<*>

            var nameErrorInit: Any? = composer.L()
            if (nameErrorInit === empty) {
                nameErrorInit = StateInitializer(21)
                composer.i0(nameErrorInit)
            }
            val nameErrorState = i_2.e(arrayOf<Any?>(), nameErrorInit as () -> Any?, composer) as y0_2<*>

            var nameValidInit: Any? = composer.L()
            if (nameValidInit === empty) {
                nameValidInit = StateInitializer(22)
                composer.i0(nameValidInit)
            }
            val nameValidState = i_2.e(arrayOf<Any?>(), nameValidInit as () -> Any?, composer) as y0_2<*>

            var emailInit: Any? = composer.L()
            if (emailInit === empty) {
                emailInit = StateInitializer(23)
                composer.i0(emailInit)
            }
            val emailState = i_2.e(arrayOf<Any?>(), emailInit as () -> Any?, composer) as y0_2<*>

            var emailErrorInit: Any? = composer.L()
            if (emailErrorInit === empty) {
                emailErrorInit = StateInitializer(24)
                composer.i0(emailErrorInit)
            }
            val emailErrorState = i_2.e(arrayOf<Any?>(), emailErrorInit as () -> Any?, composer) as y0_2<*>

            var emailValidInit: Any? = composer.L()
            if (emailValidInit === empty) {
                emailValidInit = StateInitializer(25)
                composer.i0(emailValidInit)
            }
            val emailValidState = i_2.e(arrayOf<Any?>(), emailValidInit as () -> Any?, composer) as y0_2<*>

            var messageInit: Any? = composer.L()
            if (messageInit === empty) {
                messageInit = StateInitializer(17)
                composer.i0(messageInit)
            }
            val messageState = i_2.e(arrayOf<Any?>(), messageInit as () -> Any?, composer) as y0_2<*>

            var messageErrorInit: Any? = composer.L()
            if (messageErrorInit === empty) {
                messageErrorInit = StateInitializer(18)
                composer.i0(messageErrorInit)
            }
            val messageErrorState = i_2.e(arrayOf<Any?>(), messageErrorInit as () -> Any?, composer) as y0_2<*>

            var messageValidInit: Any? = composer.L()
            if (messageValidInit === empty) {
                messageValidInit = StateInitializer(19)
                composer.i0(messageValidInit)
            }
            val messageValidState = i_2.e(arrayOf<Any?>(), messageValidInit as () -> Any?, composer) as y0_2<*>

            var consentInit: Any? = composer.L()
            if (consentInit === empty) {
                consentInit = StateInitializer(20)
                composer.i0(consentInit)
            }
            val consentState = i_2.e(arrayOf<Any?>(), consentInit as () -> Any?, composer) as y0_2<*>

            // 0xe000 covers the three bits for onDismissRequest, and 16384 is its "changed" flag,
            // so the wrapper is rebuilt when the callback changes. Checking only the marker would
            // keep a value built from an earlier onDismissRequest.
            val dismissChanged = (dirty and 0xe000) == 16384
            var onDismiss: Any? = composer.L()
            if (dismissChanged || onDismiss === empty) {
                onDismiss = h1_2(14, onDismissRequest)
                composer.i0(onDismiss)
            }
            // (dirty shl 6) and 0x380 shifts the bits for bottomSheetState up six places: a
            // "changed" 4 becomes 256 and an "unchanged" 2 becomes 128.
            w3.a(
                onDismiss as () -> Unit, null, bottomSheetState, 0.0f, false, null, 0L, 0L, 0.0f, 0L, null,
                IndexedLambda(18), null,
                o2.i_2.c(
                    1668116635,
                    FeedbackSheetContent(
                        context, bitmap, nameState, emailState, nameErrorState, nameValidState,
                        emailErrorState, messageErrorState, messageState, consentState, emailValidState,
                        messageValidState, extractedText, onDismissRequest, onLogAnalyticsEvent, onSubmitFeedback
                    ),
                    composer
                ),
                composer, (dirty shl 6) and 0x380, 5114
            )
        } else {
            composer.R()
        }
        // The restart object gets the original `changed`, not `dirty`, so the bits computed here
        // are not carried into it. Nothing is stored when r() returns null.
        val scope = composer.r()
        if (scope != null) {
            scope.d = FeedbackSheetRestart(
                bottomSheetState, bitmap, extractedText, onLogAnalyticsEvent, onDismissRequest,
                onSubmitFeedback, changed
            )
        }
    }
}
