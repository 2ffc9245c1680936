package app.purchase.callbacks

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Log
import app.api.FeedbackApi
import dordeza.smart.text.recognition.ui.sendfeedback.model.SendFeedbackRequest
import java.io.File
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Saves a text as a .txt or .pdf file in Downloads, keeps attachments in the cache folder and sends
 * the feedback form through [backend].
 */
class ResultChannel(private val context: Context, private val backend: FeedbackApi) {

    /** The saved file's content uri, or null below API 29 or when the file could not be written. */
    fun saveAsTxt(text: String): Uri? =
        save("txt", "text/plain") { it.write(text.toByteArray()) }

    /** Writes the text on A4 pages (595 x 842 points) with 40-point margins. */
    fun saveAsPdf(text: String): Uri? = save("pdf", "application/pdf") { out ->
        val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply { textSize = 12f }
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, 515)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL).build()
        val document = PdfDocument()
        var line = 0
        do {
            val page = document.startPage(PdfDocument.PageInfo.Builder(595, 842, document.pages.size + 1).create())
            val top = layout.getLineTop(line)
            var end = line
            while (end < layout.lineCount && layout.getLineBottom(end) - top <= 762) end++
            if (end == line) end++
            page.canvas.translate(40f, 40f - top)
            page.canvas.clipRect(0, top, 515, layout.getLineTop(end))
            layout.draw(page.canvas)
            document.finishPage(page)
            line = end
        } while (line < layout.lineCount)
        document.writeTo(out)
        document.close()
    }

    /** A file kept in the cache folder under [name], or a failure when there is none. */
    fun readCache(context: Context, name: String): Result<File> = runCatching {
        File(context.cacheDir, name).also { if (!it.isFile) throw java.io.FileNotFoundException(it.path) }
    }

    /**
     * Sends the form. With [showImage] and an [image], the screenshot and the [extractedText] go
     * with it as files, which are deleted once sent. A failure is logged, not thrown.
     */
    suspend fun sendFeedback(request: SendFeedbackRequest, showImage: Boolean, image: Bitmap?, extractedText: String) {
        try {
            val fields = with(request) {
                mapOf("name" to name, "message" to message, "email" to email, "platform" to platform,
                    "app_version" to app_version, "device_info" to device_info)
                    .mapValues { it.value.toRequestBody("text/plain".toMediaTypeOrNull()) }
            }
            if (!showImage || image == null) {
                backend.send("YOUR_FEEDBACK_API_KEY", null, null, fields)
                return
            }
            val stamp = System.currentTimeMillis()
            val screenshot = File(context.cacheDir, "$stamp.jpg")
            withContext(Dispatchers.IO) {
                screenshot.outputStream().use { image.compress(Bitmap.CompressFormat.JPEG, 80, it) }
                File(context.cacheDir, "$stamp.txt").writeText(extractedText)
            }
            val textFile = readCache(context, "$stamp.txt").getOrNull()
            backend.send(
                "YOUR_FEEDBACK_API_KEY",
                MultipartBody.Part.createFormData("image", screenshot.name, screenshot.asRequestBody("image/*".toMediaTypeOrNull())),
                textFile?.let { MultipartBody.Part.createFormData("textFile", it.name, it.asRequestBody("text/plain".toMediaTypeOrNull())) },
                fields
            )
            screenshot.delete()
            textFile?.delete()
        } catch (exception: Exception) {
            Log.w("ResultChannel", "feedback not sent", exception)
        }
    }

    /** Downloads is a MediaStore collection from API 29 on; below it nothing is saved. */
    private fun save(extension: String, mimeType: String, write: (OutputStream) -> Unit): Uri? {
        if (Build.VERSION.SDK_INT < 29) return null
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "${System.currentTimeMillis()}.$extension")
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        }
        val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values) ?: return null
        return try {
            resolver.openOutputStream(uri)!!.use(write)
            uri
        } catch (exception: Exception) {
            Log.w("ResultChannel", "file not saved", exception)
            resolver.delete(uri, null, null)
            null
        }
    }
}
