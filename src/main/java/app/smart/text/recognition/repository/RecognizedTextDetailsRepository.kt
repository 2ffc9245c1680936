package app.smart.text.recognition.repository

/** The data side of the older RecognizedTextDetailsViewModel; its callers ask nothing of it yet. */
class RecognizedTextDetailsRepository
