package app.smart.text.recognition.repository

/** The data side of the older TextRecognizerViewModel; its callers ask nothing of it yet. */
class TextRecognizerRepository
