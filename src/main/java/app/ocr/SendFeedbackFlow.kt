/*
 * Sends a feedback form to the feedback API, either as text fields alone or with a JPEG screenshot
 * and a cached text file attached. sendFeedback builds the plain-text parts first and then picks a
 * branch. With attachments, it writes the bitmap into the cache directory on the IO dispatcher,
 * looks up the text file through fileHelper, sends, and then deletes the files it used. Any
 * exception ends up at the outer catch and is logged.
 */
package app.ocr

import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.CompressedImage
import dordeza.smart.text.recognition.ui.sendfeedback.model.SendFeedbackRequest
import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class SendFeedbackFlow(
    private val sendFeedbackRequest: SendFeedbackRequest,
    private val hasScreenshot: Boolean,
    private val originalBitmap: Bitmap?,
    private val uploadUseCase: TextRecognitionUseCase,
    private val textFileName: String
) {
    /**
     * The try is an expression, so the result is the send call's value on success, or whatever
     * Logger.log returns after a failure.
     */
    suspend fun sendFeedback(): Any? {

        return try {

            val requestParams = sendFeedbackRequest.run {
                // Every field goes as a text/plain part keyed by its form name, and the same map
                // is shared by both branches.
                hashMapOf(
                    "name" to name.toRequestBody("text/plain".toMediaTypeOrNull()),
                    "message" to message.toRequestBody("text/plain".toMediaTypeOrNull()),
                    "email" to email.toRequestBody("text/plain".toMediaTypeOrNull()),
                    "platform" to platform.toRequestBody("text/plain".toMediaTypeOrNull()),
                    "app_version" to app_version.toRequestBody("text/plain".toMediaTypeOrNull()),
                    "device_info" to device_info.toRequestBody("text/plain".toMediaTypeOrNull()),
                )
            }

            // The screenshot is attached only when the flag is set and the bitmap is non-null; if
            // either is missing, the send goes text-only with both file parts null.
            if (!hasScreenshot || originalBitmap == null) {

                uploadUseCase.feedbackApi.send(
                    "YOUR_FEEDBACK_API_KEY",
                    null,
                    null,
                    requestParams
                )
            } else {

                // Write the screenshot to a file off the main thread
                val compressedImage = withContext(Dispatchers.IO) {
                    val context = uploadUseCase.context
                    val file = File(context.cacheDir, "${System.currentTimeMillis()}.jpg")
                    file.outputStream().use {
                        // JPEG quality 80 on Bitmap's 0 to 100 scale.
                        originalBitmap.compress(Bitmap.CompressFormat.JPEG, 80, it)
                    }
                    CompressedImage(file = file, uri = Uri.fromFile(file))
                }

                val imagePart = MultipartBody.Part.createFormData(
                    "image",
                    compressedImage.file.name,
                    compressedImage.file.asRequestBody("image/*".toMediaTypeOrNull())
                )

                // getOrNull turns a failed cache read into null, so the send still goes ahead
                // without a text file part.
                val textPart =
                    uploadUseCase.fileHelper.readCache(
                        uploadUseCase.context,
                        textFileName
                    ).getOrNull()

                val textFilePart = textPart?.let {
                    MultipartBody.Part.createFormData(
                        "textFile",
                        textPart.name,
                        textPart.asRequestBody("text/plain".toMediaTypeOrNull())
                    )
                }

                try {
                    uploadUseCase.feedbackApi.send(
                        "YOUR_FEEDBACK_API_KEY",
                        imagePart,
                        textFilePart,
                        requestParams
                    )
                } finally {
                    // Both temporary files are deleted whether or not send succeeds.
                    File(compressedImage.file.absolutePath).delete()
                    textPart?.delete()
                }
            }
        } catch (exception: Exception) {
            Logger.log(exception.toString())
        }
    }
}
