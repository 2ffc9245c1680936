package dordeza.smart.text.recognition.ui.newtextrecognition.result.model

/** The result screen's Remote Config values. */
data class ResultRemoteConfigValues(val onDeviceExtractionDelayMs: Long, val cloudExtractionDelayMs: Long)
