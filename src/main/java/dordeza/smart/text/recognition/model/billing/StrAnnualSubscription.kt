package dordeza.smart.text.recognition.model.billing

/** Whether the user holds the annual subscription. */
data class StrAnnualSubscription(val entitled: Boolean)
