package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** The Activity behind this context, looking through its wrappers; null when there is none. */
fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
