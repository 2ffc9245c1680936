/*
 * Writes each message at error priority under the tag Logger and returns what Log.e returns.
 */
package logging

import android.util.Log

/** Logs what the app cannot do anything else with, such as a feedback that could not be sent. */
object Logger {
    fun log(message: String): Int = Log.e("Logger", message)
}
