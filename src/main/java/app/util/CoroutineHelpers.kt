package app.util

import coroutines.BaseContinuation
import app.continuation.InterceptedContinuation
import app.dispatch.Continuation2
import app.dispatch.EmptyContext
import app.functions.BinaryAction
import app.intrinsics.ContextWrapper
import app.intrinsics.DispatchedCoroutine
import app.intrinsics.UnconfinedCoroutine
import app.intrinsics.UnconfinedWrapper

/**
 * A block that is a BaseContinuation builds its own coroutine via create; any other block is
 * wrapped according to whether completion runs in EmptyContext.
 */
fun createCoroutineUnintercepted(
    probeCompletion: Continuation2<Any?>,
    completion: Continuation2<Any?>,
    block: BinaryAction
): Continuation2<Any?> {
    if (block is BaseContinuation) {
        return block.create(probeCompletion, completion)
    }
    val context = completion.context
    return if (context === EmptyContext) {
        UnconfinedCoroutine(completion, probeCompletion, block)
    } else {
        DispatchedCoroutine(completion, context, block, probeCompletion)
    }
}

fun intercepted(continuation: Continuation2<Any?>): Continuation2<Any?> {
    val intercepted = continuation as? InterceptedContinuation
    // Falls back to the given continuation when it is not an InterceptedContinuation or when
    // intercepted() returns null.
    return intercepted?.intercepted() ?: continuation
}

// Returns null for empty text, a leading sign other than a single '+', a non-digit or an overflow.
fun parseUInt(s: String): UInt? {
    CharUtils.checkRadix(10)
    val length = s.length
    if (length == 0) return null

    var start = 0
    val firstChar = s[0]
    // Any first character below '0' is a sign candidate; only '+' is accepted, and never on its
    // own.
    if (firstChar < '0') {
        if (length == 1 || firstChar != '+') return null
        start = 1
    }

    val radix = 10
    // Starts at the bound for the largest radix and is narrowed to this radix once it is exceeded.
    var maxUntilOverflow = 119304647
    var result = 0
    for (i in start until length) {
        // Character.digit also accepts non-ASCII decimal digits, so those parse as well.
        val digit = Character.digit(s[i], radix)
        if (digit < 0) return null
        // Flipping the sign bit makes signed comparison order values as unsigned.
        if (result xor Int.MIN_VALUE > maxUntilOverflow xor Int.MIN_VALUE) {
            // The bound is narrowed once; exceeding the narrowed bound means multiplying would
            // overflow.
            if (maxUntilOverflow != 119304647) return null
            maxUntilOverflow = (0xFFFFFFFFL / radix).toInt()
            if (result xor Int.MIN_VALUE > maxUntilOverflow xor Int.MIN_VALUE) return null
        }
        val multiplied = result * radix
        result = digit + multiplied
        // An unsigned sum smaller than one addend has wrapped; "4294967296" reaches 4294967290 +
        // 6, wraps to 0 and returns null.
        if (result xor Int.MIN_VALUE < multiplied xor Int.MIN_VALUE) return null
    }
    return result.toUInt()
}

// Returns null for empty text, a leading sign other than a single '+', a non-digit or an overflow.
fun parseULong(s: String): ULong? {
    CharUtils.checkRadix(10)
    val length = s.length
    if (length == 0) return null

    var start = 0
    val firstChar = s[0]
    if (firstChar < '0') {
        if (length == 1 || firstChar != '+') return null
        start = 1
    }

    val radix = 10L
    // Starts at the bound for the largest radix and is narrowed to this radix once it is exceeded.
    var maxUntilOverflow = 512409557603043100L
    var result = 0L
    for (i in start until length) {
        val digit = Character.digit(s[i], radix.toInt())
        if (digit < 0) return null
        if (result xor Long.MIN_VALUE > maxUntilOverflow xor Long.MIN_VALUE) {
            if (maxUntilOverflow != 512409557603043100L) return null
            // Unsigned division of the largest unsigned value by the radix.
            if (radix < 0L) {
                maxUntilOverflow = if (Long.MAX_VALUE < (radix xor Long.MIN_VALUE)) 0L else 1L
            } else {
                // Halving the signed maximum and doubling approximates the unsigned division; the
                // remainder check adds the last one. For 10: 1844674407370955160, remainder 15 ≥
                // 10, so 1844674407370955161.
                val quotient = Long.MAX_VALUE / radix shl 1
                maxUntilOverflow = quotient +
                    (if (((-1L - quotient * radix) xor Long.MIN_VALUE) >= (radix xor Long.MIN_VALUE)) 1L else 0L)
            }
            if (result xor Long.MIN_VALUE > maxUntilOverflow xor Long.MIN_VALUE) return null
        }
        val multiplied = result * radix
        result = (digit.toLong() and 0xFFFFFFFFL) + multiplied
        // A sum below the product has wrapped past the unsigned maximum.
        if (result xor Long.MIN_VALUE < multiplied xor Long.MIN_VALUE) return null
    }
    return result.toULong()
}

/**
 * The wrapper follows the same EmptyContext split as createCoroutineUnintercepted; the block's
 * result is returned as is.
 */
fun startUnintercepted(block: BinaryAction, receiver: Any?, completion: Continuation2<Any?>): Any? {
    val context = completion.context
    val wrapped = if (context === EmptyContext) {
        UnconfinedWrapper(completion)
    } else {
        ContextWrapper(completion, context)
    }
    return block.invoke(receiver, wrapped)
}
