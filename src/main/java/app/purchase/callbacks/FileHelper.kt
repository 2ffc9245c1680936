/*
 * Exports text as a file in an exports folder in the app's documents storage and returns a
 * shareable content Uri, or null after recording the failure. save does the file work for both
 * formats, and pdf builds the whole PDF by hand as windows-1252 text. Cached files are looked up
 * by name.
 */
package app.purchase.callbacks

import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.nio.charset.Charset

/**
 * Saves a text as a .txt or .pdf file among the app's documents, shared through its file provider,
 * and keeps attachments in the cache folder. A file that cannot be written is reported to
 * [crashlytics].
 */
class FileHelper(private val context: Context, private val crashlytics: FirebaseCrashlytics) {

    /** The saved file's content uri, or null when the file could not be written. */
    fun saveAsTxt(text: String): Uri? = save("txt") { it.writeText(text) }

    /** Writes the text in Helvetica 12 on A4 pages (595 x 842 points) with 40-point margins. */
    fun saveAsPdf(text: String): Uri? = save("pdf") { it.writeBytes(pdf(text)) }

    /** A file kept in the cache folder under [name], or a failure when there is none. */
    fun readCache(context: Context, name: String): Result<File> = runCatching {
        // Fails with FileNotFoundException for a missing path or a directory, and uses the context
        // passed in rather than the constructor's.
        File(context.cacheDir, name).also { if (!it.isFile) throw java.io.FileNotFoundException(it.path) }
    }

    private fun save(extension: String, write: (File) -> Unit): Uri? = try {
        // Falls back to internal files storage when getExternalFilesDir returns null.
        val folder = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) ?: context.filesDir, "exports")
        folder.mkdirs()
        // Named by the current millisecond, so two saves of one format in the same millisecond
        // write the same file.
        val file = File(folder, "${System.currentTimeMillis()}.$extension")
        write(file)
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    } catch (exception: Exception) {
        crashlytics.recordException(exception)
        null
    }

    private fun pdf(text: String): ByteArray {
        // About 95 characters of Helvetica 12 fit in the 515-point line; 62 lines fit on a page.
        val lines = text.split('\n').flatMap { line -> if (line.isEmpty()) listOf("") else line.chunked(95) }
        val pages = lines.chunked(62).ifEmpty { listOf(emptyList()) }
        val objects = mutableListOf("<< /Type /Catalog /Pages 2 0 R >>", "", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>")
        // Backslashes are escaped before parentheses, or else the backslashes added for the
        // parentheses would be doubled.
        val kids = pages.map { page ->
            val stream = page.joinToString("\n", "BT /F1 12 Tf 14 TL 40 802 Td\n", "\nET") { line ->
                "(" + line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj T*"
            }
            objects.add("<< /Length ${stream.toByteArray(WIN_ANSI).size} >>\nstream\n$stream\nendstream")
            // After the stream is added, objects.size is the stream's number, since numbers are
            // list index plus one: catalog 1, pages 2, font 3. So the first page gets stream 4 and
            // page 5.
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents ${objects.size} 0 R >>")
            "${objects.size} 0 R"
        }
        objects[1] = "<< /Type /Pages /Kids [${kids.joinToString(" ")}] /Count ${kids.size} >>"
        val out = StringBuilder("%PDF-1.4\n")
        // Offsets are byte counts in the same encoding as the output, so they match the written
        // file.
        val offsets = objects.mapIndexed { index, body ->
            out.toString().toByteArray(WIN_ANSI).size.also { out.append("${index + 1} 0 obj\n$body\nendobj\n") }
        }
        val xref = out.toString().toByteArray(WIN_ANSI).size
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        // Each entry is exactly 20 bytes, as the cross-reference table requires.
        offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toString().toByteArray(WIN_ANSI)
    }

    private companion object {
        val WIN_ANSI: Charset = Charset.forName("windows-1252")
    }
}
