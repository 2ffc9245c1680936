package dordeza.smart.text.recognition.ui.newtextrecognition.result.model

import android.net.Uri

/**
 * The recognized text, the image it was read from, and the id of its history row. imagePath is what
 * the thumbnail and the image viewer load; without one it is the image uri as a string.
 */
data class TextRecognitionResult(
    val extractedText: String,
    val imageUri: Uri,
    val recognizedTextId: Long,
    val imagePath: String = imageUri.toString()
)
