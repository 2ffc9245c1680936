package app.smart.text.recognition.repository

/** The data side of the older SubscribeOrWatchAdViewModel; its callers ask nothing of it yet. */
class SubscribeOrWatchAdRepository
