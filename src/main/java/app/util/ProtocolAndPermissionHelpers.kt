/*
 * Compose effect that requests a permission on a chosen lifecycle event, plus a parser from
 * protocol strings to OkHttp Protocol values.
 */
package app.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import java.io.IOException
import okhttp3.Protocol

@Composable
fun permissionLifecycleEffect(
    permissionState: ib.a_2,
    event: Lifecycle.Event = Lifecycle.Event.ON_RESUME
) {
    // One observer per permission state. With the default ON_RESUME, the request is launched again
    // every time the owner resumes.
    val observer = remember(permissionState) {
        LifecycleEventObserver { _, curEvent ->
            if (curEvent == event) {
                permissionState.launchPermissionRequest()
            }
        }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycle = lifecycleOwner.lifecycle
    // Re-keyed on lifecycle and observer: the old observer is removed before a new owner or state
    // attaches its own.
    DisposableEffect(lifecycle, observer) {
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}

@Throws(IOException::class)
fun String.toProtocol(): Protocol {
    // The match is exact, so "HTTP/1.1" or "h3" throws IOException, which @Throws exposes to Java
    // callers as a checked exception.
    return when (this) {
        "http/1.0" -> Protocol.HTTP_1_0
        "http/1.1" -> Protocol.HTTP_1_1
        "h2_prior_knowledge" -> Protocol.H2_PRIOR_KNOWLEDGE
        "h2" -> Protocol.HTTP_2
        "spdy/3.1" -> Protocol.SPDY_3
        "quic" -> Protocol.QUIC
        else -> throw IOException("Unexpected protocol: $this")
    }
}
