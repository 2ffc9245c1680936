package dordeza.smart.text.recognition.ui.newtextrecognition.result.model

import android.net.Uri
import java.io.File

/** The image file that is uploaded for recognition, and the uri it is kept under in the history. */
data class CompressedImage(val file: File, val uri: Uri)
