/*
 * Static helpers, callable from Java, that turn app actions into system calls: the clipboard,
 * toasts, chooser intents for sharing text or files and for opening files by MIME type, and Custom
 * Tabs for web pages. Every launch, including the tab's, adds FLAG_ACTIVITY_NEW_TASK when the
 * context is not an Activity, such as the application context. File intents grant the chosen app
 * read access to the uri.
 */
package app.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

/** Clipboard, toasts, sharing, and opening files and web pages. */
object IntentLauncher {

    /** Copies the text and confirms it with [message], which is also the clip's label. */
    @JvmStatic
    fun copyToClipboard(context: Context, text: String, message: String) {
        context.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText(message, text))
        showToast(Toast.LENGTH_SHORT, context, message)
    }

    /** [duration] is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    @JvmStatic
    fun showToast(duration: Int, context: Context, message: String) =
        Toast.makeText(context, message, duration).show()

    /**
     * The chooser, titled with title, lists the apps that accept plain text; the text travels in
     * EXTRA_TEXT.
     */
    @JvmStatic
    fun shareText(context: Context, title: String, text: String) = start(
        context,
        Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), title)
    )

    /**
     * The MIME type decides which apps the chooser offers; openPdfFile differs only in that type.
     */
    @JvmStatic
    fun openTxtFile(context: Context, uri: Uri) = openFile(context, uri, "text/plain")

    @JvmStatic
    fun openPdfFile(context: Context, uri: Uri) = openFile(context, uri, "application/pdf")

    @JvmStatic
    fun shareTextFile(context: Context, uri: Uri) = shareFile(context, uri, "text/plain")

    @JvmStatic
    fun shareDocumentFile(context: Context, uri: Uri) = shareFile(context, uri, "application/pdf")

    /** Opens the URL in the app that handles it, a browser or the site's own app. */
    @JvmStatic
    fun openUrl(context: Context, url: String) = start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /** Opens the URL in a browser tab whose toolbar has the colour resource [colorRes]. */
    @JvmStatic
    fun openUrlWithColor(colorRes: Int, context: Context, url: String) =
        openUrlWithToolbarColor(ContextCompat.getColor(context, colorRes), context, url)

    /** Opens the URL in a browser tab whose toolbar has the ARGB colour [toolbarColor]. */
    @JvmStatic
    fun openUrlWithToolbarColor(toolbarColor: Int, context: Context, url: String) {
        val tab = CustomTabsIntent.Builder()
            .setDefaultColorSchemeParams(CustomTabColorSchemeParams.Builder().setToolbarColor(toolbarColor).build())
            .build()
        // launchUrl does not go through start, so the same new-task rule is applied here on the
        // tab's own intent.
        if (context !is Activity) tab.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        tab.launchUrl(context, Uri.parse(url))
    }

    /** Opens this app's store page, to rate it, with the ARGB toolbar colour. */
    @JvmStatic
    fun openStorePage(context: Context, toolbarColor: Int) = openUrlWithToolbarColor(
        toolbarColor, context, "https://play.google.com/store/apps/details?id=${context.packageName}"
    )

    /**
     * The chooser gets no title, and the read grant on the inner intent lets the app the user
     * picks read the uri.
     */
    private fun openFile(context: Context, uri: Uri, mimeType: String) = start(
        context,
        Intent.createChooser(
            Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), null
        )
    )

    /**
     * The file travels in EXTRA_STREAM with the same read grant, so the receiving app can open the
     * uri.
     */
    private fun shareFile(context: Context, uri: Uri, mimeType: String) = start(
        context,
        Intent.createChooser(
            Intent(Intent.ACTION_SEND).setType(mimeType).putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), null
        )
    )

    /** Outside an Activity the intent needs a task of its own. */
    private fun start(context: Context, intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A chooser always resolves, but openUrl's direct ACTION_VIEW throws
        // ActivityNotFoundException when no installed app handles the url.
        context.startActivity(intent)
    }
}
