/*
 * Bridges callback-based work into a suspended coroutine: one listener object acts as both a
 * Retrofit Callback and a Play services OnFailureListener, and every callback resumes the same
 * continuation.
 */
package app.ocr

import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes [continuation] with the outcome of a call, or with an empty string when a task fails.
 */
class CoroutineTaskListener(
    private val continuation: CancellableContinuation<Any?>
) : OnFailureListener, Callback<Any?> {

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        if (response.isSuccessful) {
            // A successful response with no body resumes with null, which the Any? continuation
            // type allows.
            continuation.resume(response.body())
        } else {
            // Non-2xx responses resume with an HttpException that carries the response, so the
            // awaiting coroutine throws.
            continuation.resumeWithException(HttpException(response))
        }
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        continuation.resumeWithException(t)
    }

    override fun onFailure(it: Exception) {
        continuation.resume("")
    }
}
