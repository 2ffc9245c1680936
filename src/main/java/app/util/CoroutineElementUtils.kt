/*
 * Gives a single coroutine context element the same plus, get, fold and minusKey behavior as a
 * full context. plus folds each element of the other context into this one, dropping duplicates by
 * key and keeping any ContinuationInterceptor last. The abstract class asks subclasses for
 * reflective lookups on a type.
 */
package app.util

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

abstract class CoroutineElementUtils {
    companion object {
        /**
         * Elements from the right-hand context win. Their key is removed from the accumulator
         * before they are appended.
         */
        operator fun Element.plus(context: CoroutineContext): CoroutineContext =
            if (context === EmptyCoroutineContext) this else // fast path -- avoid lambda creation
                context.fold<CoroutineContext>(this) { acc, element ->
                    val removed = acc.minusKey(element.key)
                    // If removing the key leaves nothing, the element on its own is the new
                    // accumulator.
                    if (removed === EmptyCoroutineContext) element else {
                        // make sure interceptor is always last in the context (and thus is fast to get when present)
                        val interceptor = removed[ContinuationInterceptor]
                        if (interceptor == null) removed + element else {
                            val left = removed.minusKey(ContinuationInterceptor)
                            if (left === EmptyCoroutineContext) element + interceptor else
                                left + element + interceptor
                        }
                    }
                }

        /**
         * A single element can only match its own key.
         */
        operator fun Element.get(key: Key<*>): Element? =
            if (this.key == key) this else null

        fun <R> Element.fold(initial: R, operation: (R, Element) -> R): R =
            operation(initial, this)

        /**
         * Removing its own key leaves an empty context; any other key leaves the element
         * unchanged.
         */
        fun Element.minusKey(key: Key<*>): CoroutineContext =
            if (this.key == key) EmptyCoroutineContext else this
    }

    abstract fun accessorFor(type: Class<*>, field: Field): Method

    abstract fun constructorFor(type: Class<*>): Constructor<*>

    abstract fun componentNamesOf(type: Class<*>): Array<String>

    abstract fun supports(type: Class<*>): Boolean
}
