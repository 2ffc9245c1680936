/*
 * Forwards node writes to the composer; every call records a change through composer.apply, and
 * none of these functions compare the value with an earlier one.
 */
package runtime

import androidx.compose.runtime.Composer

// Compose runtime calls under the names that code in compiled form uses.

/** Writes to the node that the composer has just created or reused. */
object Updater {
    fun <T, V> set(composer: Composer, value: V, block: T.(V) -> Unit) = composer.apply(value, block)

    fun <T> setHash(composer: Composer, hash: Int, block: T.(Int) -> Unit) = composer.apply(hash, block)

    /** Runs [block] on the node at every composition. */
    fun <T> init(composer: Composer, block: (T) -> Unit) = composer.apply<Unit, T>(Unit) { block(this) }
}
