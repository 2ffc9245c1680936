/*
 * Map helpers: an entry check that treats null values exactly, and an iterator built lazily from a
 * suspending generator.
 */
package app.util

inline fun <K, V> Map<K, V>.containsEntry(element: Map.Entry<K, V>): Boolean {
    val value = get(element.key)
    return if (value != null) {
        value == element.value
    } else {
        // A null from get is ambiguous, so containsKey tells a stored null apart from a missing
        // key.
        element.value == null && containsKey(element.key)
    }
}

fun <T> buildIterator(block: suspend SequenceScope<T>.() -> Unit): Iterator<T> = iterator(block)
