/*
 * Because they are typed State<Nothing>, Loading and Error fit any State<T> through out T; Error's
 * message may be null.
 */
package dordeza.smart.text.recognition.model

/** Where a piece of work stands: running, done with its result, or failed. */
sealed class State<out T> {
    object Loading : State<Nothing>()
    data class Success<T>(val data: T) : State<T>()
    data class Error(val message: String?) : State<Nothing>()
}
