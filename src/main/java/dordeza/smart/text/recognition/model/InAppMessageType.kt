/*
 * Two message kinds, each tied to the lowercase string held in configuration.
 */
package dordeza.smart.text.recognition.model

/** The kinds of in-app message; [value] is what Remote Config's inapp_message_type holds. */
enum class InAppMessageType(val value: String) {
    WARNING("warning"),
    INFO("info"),
}
