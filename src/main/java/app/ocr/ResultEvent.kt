package app.ocr

import dordeza.smart.text.recognition.ui.sendfeedback.model.SendFeedbackRequest
import android.graphics.Bitmap

/** What the result screen and its dialogs tell ResultViewModel (the Java events extend it too). */
abstract class ResultEvent

/** Hides the feedback sheet. */
data object HideSendFeedbackSheetEvent : ResultEvent()

/** Shows the star-rating dialog. */
data object ShowStarRatingDialogEvent : ResultEvent()

/** Shows the feedback sheet ("report a problem"). */
data object ShowSendFeedbackSheetEvent : ResultEvent()

/** An analytics event, logged under its name. */
data class NamedEvent(val eventName: String) : ResultEvent()

/** The sharing-options dialog was seen: it is not shown again. */
data object SharingOptionsDialogShownEvent : ResultEvent()

/** Sends the feedback form, with the image and the text when [showImage] is set. */
data class SubmitFeedbackEvent(
    val sendFeedbackRequest: SendFeedbackRequest,
    val showImage: Boolean,
    val image: Bitmap?,
    val extractedText: String,
) : ResultEvent()

/** The recognized text was edited: the result shows [updatedText]. */
data class TextUpdatedEvent(val updatedText: String) : ResultEvent()
