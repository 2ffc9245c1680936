package dordeza.smart.text.recognition.model.billing

/** Whether the user holds the monthly subscription. */
data class StrMonthlySubscription(val entitled: Boolean)
