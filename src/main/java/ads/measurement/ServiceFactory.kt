/*
 * This function object's mode, fixed at construction, picks what invoke builds from the stored
 * context. Mode 0 gives a measurement client, mode 1 a topics manager wrapper with flag 0, and
 * mode 2 the same wrapper with flag 1. Any other mode finds the hosting activity, reads its window
 * color mode, resets the window to the default mode and returns an action holding the old value.
 * The invoke argument is only cast; its value is never used.
 */
package ads.measurement

import ads.topics.SdkVersionedTopicsManager
import android.adservices.measurement.MeasurementManager
import android.adservices.topics.TopicsManager
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import app.dispatch.j0_2
import window.WindowColorMode
import app.ui.WindowColorModeAction

class ServiceFactory(
    val context: Context,
    val mode: Int
) : (Any?) -> Any? {
    override fun invoke(option: Any?): Any {
        when (this.mode) {
            0 -> {
                // The cast throws a ClassCastException when the argument is not a Context, even
                // though the stored context is used instead.
                option as Context
                return MeasurementClientImpl(MeasurementManager.get(this.context))
            }

            1 -> {
                option as Context
                return SdkVersionedTopicsManager(TopicsManager.get(this.context), 0)
            }

            2 -> {
                option as Context
                return SdkVersionedTopicsManager(TopicsManager.get(this.context), 1)
            }

            else -> {
                option as j0_2
                var baseContext: Context = this.context
                // Unwrap context wrappers until the hosting activity is reached
                while (baseContext !is Activity) {
                    if (baseContext !is ContextWrapper) {
                        throw IllegalArgumentException("Could not find activity!")
                    }
                    baseContext = baseContext.baseContext
                }
                val activity: Activity = baseContext as Activity

                // The mode is read before the reset on the next line, so the returned action keeps
                // the value the window had beforehand.
                val colorMode = WindowColorMode.getColorMode(activity.window)
                WindowColorMode.setColorModeDefault(activity.window)

                return WindowColorModeAction(activity, colorMode)
            }
        }
    }
}
