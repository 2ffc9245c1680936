/*
 * parse wraps dm.g0_2.g's result in an AndroidContentType, and toStringArray copies that type's b
 * list back into an array. createFuture builds an i4_2 around a fresh f4_2 and links the two. It
 * then hands the f4_2 to the resolver's zza and returns the same i4_2.
 */
package app.util

import androidx.compose.ui.autofill.AndroidContentType
import androidx.compose.ui.autofill.ContentType
import com.google.android.gms.internal.play_billing.d2_2
import com.google.android.gms.internal.play_billing.e4_2
import com.google.android.gms.internal.play_billing.f4_2
import com.google.android.gms.internal.play_billing.g4_2
import com.google.android.gms.internal.play_billing.i4_2
import com.google.android.gms.internal.play_billing.j4_2

fun parse(value : String) : AndroidContentType
 = AndroidContentType(dm.g0_2.g(value))

/**
 * Only AndroidContentType receivers work; any other ContentType makes the cast throw
 * ClassCastException.
 */
fun `ContentType`.toStringArray() : Array<String>
 = (this as AndroidContentType).b.toTypedArray()

fun createFuture(resolver: g4_2): i4_2 {
    val completer = f4_2()
    completer.c = j4_2()
    val future = i4_2(completer)
    // The completer is linked to the future before the resolver receives it.
    completer.b = future
    // a holds the resolver's class until zza returns, and keeps it if zza throws.
    completer.a = resolver.javaClass
    try {
        // Only Exception is caught; an Error thrown by zza leaves createFuture.
        completer.a = resolver.zza(completer)
    } catch (e: Exception) {
        // A failing resolver completes the future exceptionally instead of throwing.
        val failure = d2_2(e)
        val helper = e4_2.f
        val delegate = future.b
        // d runs on delegate only when e returns true; in every case the same future is returned.
        if (helper.e(delegate, null, failure)) {
            e4_2.d(delegate)
        }
    }
    return future
}
