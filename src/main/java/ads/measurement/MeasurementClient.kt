/*
 * Turns the platform MeasurementManager's callback-based calls into suspend functions. In
 * getMeasurementApiStatus, registerSource and registerTrigger, a cancellable coroutine is
 * suspended and the manager gets an e_2 built around the continuation, so the caller resumes once
 * the platform answers. The abstract class holds only the manager given at construction.
 * registerSourceRequest goes through a0_2.k instead of calling the manager itself.
 */
package ads.measurement

import android.adservices.measurement.MeasurementManager
import android.net.Uri
import android.view.InputEvent
import androidx.lifecycle.q_2
import com.applovin.impl.ha_2
import hn.a0_2
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.suspendCancellableCoroutine
import app.sdk.e_2

abstract class MeasurementClient(val mMeasurementManager: MeasurementManager) {

    open suspend fun deleteRegistrations(request: DeletionRequest) {
        suspendCancellableCoroutine<Unit> {
            val manager = mMeasurementManager
            // This call always fails
            throw NullPointerException()
        }
    }

    /**
     * The status Int is whatever value the platform delivers to the receiver that wraps this
     * continuation.
     */
    open suspend fun getMeasurementApiStatus(): Int = suspendCancellableCoroutine { continuation ->
        mMeasurementManager.getMeasurementApiStatus(ha_2(2), e_2(continuation))
    }

    /**
     * A null event is passed to the manager unchanged.
     */
    open suspend fun registerSource(uri: Uri, event: InputEvent?) {
        suspendCancellableCoroutine<Unit> { continuation ->
            mMeasurementManager.registerSource(uri, event, ha_2(2), e_2(continuation))
        }
    }

    /**
     * Whatever a0_2.k returns is handed straight back, so the caller suspends only if it returns
     * the suspension marker.
     */
    open suspend fun registerSourceRequest(request: SourceRequest) {
        // Runs the registration inside its own coroutine scope
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            a0_2.k(q_2(this@MeasurementClient, null, 10), continuation)
        }
    }

    open suspend fun registerTrigger(uri: Uri) {
        suspendCancellableCoroutine<Unit> { continuation ->
            mMeasurementManager.registerTrigger(uri, ha_2(2), e_2(continuation))
        }
    }

    open suspend fun registerWebSource(request: WebSourceRequest) {
        suspendCancellableCoroutine<Unit> {
            val manager = mMeasurementManager
            // This call always fails
            throw NullPointerException()
        }
    }

    open suspend fun registerTriggerRequest(request: TriggerRequest) {
        suspendCancellableCoroutine<Unit> {
            val manager = mMeasurementManager
            // This call always fails
            throw NullPointerException()
        }
    }
}
