/*
 * View helpers for visibility, a button's loading state and a short toast.
 */
package app.core.ui.common

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.google.android.material.button.MaterialButton

/**
 * GONE rather than INVISIBLE, so the view also gives up its space in the layout.
 */
fun hideView(view: View) {
    view.visibility = View.GONE
}

fun showView(view: View) {
    view.visibility = View.VISIBLE
}

/** An empty text puts the button in its loading state (spinner, disabled); a text ends it. */
fun setButtonLoading(button: MaterialButton, progressBar: ProgressBar, text: String) {
    button.text = text
    // The button stays disabled while loading, so taps during the wait do nothing. For example, ""
    // hides the label, disables the button and shows the bar; "Buy" reverses all three.
    button.isEnabled = text.isNotEmpty()
    progressBar.visibility = if (text.isEmpty()) View.VISIBLE else View.GONE
}

fun Context.showToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
