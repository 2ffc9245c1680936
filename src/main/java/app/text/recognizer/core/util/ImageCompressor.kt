package app.text.recognizer.core.util

/** The recognizer screen's image compressor; nothing in the tree calls a member of it yet. */
class ImageCompressor
