/*
 * Packs two floats into a long, with x in the high bits and y in the low bits, and wraps or
 * rethrows failures.
 */
package app.util

import app.core.Failure

fun packFloats(x: Float, y: Float): Long =
    (y.toRawBits().toLong() and 0xFFFFFFFFL) or (x.toRawBits().toLong() shl 32)

fun createFailure(exception: Throwable): Failure = Failure(exception)

fun throwOnFailure(result: Any?) {
    if (result is Failure) throw result.exception
}
