package dordeza.smart.text.recognition.ui.sendfeedback.model

/** The feedback form; each field is sent as a form field of the same name. */
data class SendFeedbackRequest(
    val name: String,
    val message: String,
    val email: String,
    val app_version: String,
    val device_info: String,
    val platform: String = "Android"
)
