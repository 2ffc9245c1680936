/*
 * Registers an always-enabled back callback bound to the lifecycle owner and hands it to the
 * lambda, so the handler can disable or remove it. requireProvidedValue throws
 * NullPointerException on null.
 */
package app.util

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.LifecycleOwner

fun OnBackPressedDispatcher.addOnBackPressedCallback(
    lifecycleOwner: LifecycleOwner,
    onBackPressed: (OnBackPressedCallback) -> Unit
) {
    addCallback(
        lifecycleOwner,
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed(this)
            }
        }
    )
}

fun requireProvidedValue(value: Any?) {
    if (value == null) {
        throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}
