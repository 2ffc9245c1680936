/*
 * Handles the recognizer toolbar: copy puts the text on the clipboard, and share offers it to
 * other apps through a chooser.
 */
package app.text.recognizer.core.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import dordeza.smart.text.recognition.fragment.TextRecognizerFragment
import dordeza.smart.text.recognizer.R

/** The toolbar's copy and share of the recognized text. */
class MenuItemClickListener(val fragment: TextRecognizerFragment) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // With no text yet, every item reports itself unhandled.
        val text = fragment.recognizedText?.text ?: return false
        when (item.itemId) {
            // The clip gets no label.
            R.id.menuCopy -> fragment.requireContext().getSystemService(ClipboardManager::class.java)
                .setPrimaryClip(ClipData.newPlainText(null, text))
            // The chooser has no title.
            R.id.menuShare -> fragment.startActivity(
                Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null)
            )
            else -> return false
        }
        return true
    }
}
