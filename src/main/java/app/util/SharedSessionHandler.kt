/*
 * Keeps one lazily resolved repository reference in a companion object and calls its b method
 * whenever its i flag is set. Subclasses supply per-window setup and state-change handling.
 */
package app.util

import android.view.View
import android.view.Window

abstract class SharedSessionHandler {
    companion object {
        lateinit var sharedSessionRepository: ri.a1_2

        fun ensureSharedSession() {
            // Every exception, whether from resolution or from b, is swallowed, so callers never
            // see a failure.
            try {
                // Resolved lazily once; if resolution throws, it stays uninitialized and is
                // retried on the next call.
                if (!::sharedSessionRepository.isInitialized) {
                    sharedSessionRepository =
                        (wf.f.c().b(ri.q_2::class.java) as ri.i_2).o.get() as ri.a1_2
                }
                if (sharedSessionRepository.i) {

                    sharedSessionRepository.b()
                }
            } catch (_: Exception) {
            }
        }
    }

    open fun setupWindow(window: Window) {}

    abstract fun updateSessionWindow(
        previousState: c0.i0_2,
        currentState: c0.i0_2,
        window: Window,
        view: View,
        viewIsFocused: Boolean,
        stateIsFocused: Boolean
    );
}
