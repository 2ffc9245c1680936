/*
 * View helpers for the recognizer screen: showing or removing views, and linking addresses and
 * phone numbers in text.
 */
package app.text.recognizer.core

import android.content.Context
import android.graphics.Color
import android.text.util.Linkify
import android.view.View
import com.google.android.material.color.MaterialColors
import io.github.armcha.autolink.AutoLinkTextView

/**
 * GONE also frees the view's layout space.
 */
fun View.makeGone() {
    visibility = View.GONE
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

/** Makes the web addresses, e-mail addresses and phone numbers in the text tappable links. */
fun AutoLinkTextView.applyAutoLinks(context: Context) {
    autoLinkMask = Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS
    // Falls back to blue when the theme has no colorPrimary.
    setLinkTextColor(MaterialColors.getColor(context, androidx.appcompat.R.attr.colorPrimary, Color.BLUE))
}
