package app.smart.text.recognition.repository

/** The data side of the older MainViewModel; its callers ask nothing of it yet. */
class MainRepository
