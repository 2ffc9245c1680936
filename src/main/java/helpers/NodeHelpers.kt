/*
 * Calls Updater.setHash on one composer and then Updater.init on a second, possibly different,
 * composer, always in that order.
 */
package helpers

import androidx.compose.runtime.Composer
import runtime.Updater

object NodeHelpers {
    /** The node's key hash, then the block run at every composition. */
    fun <T> setHashAndInit(hash: Int, composer: Composer, setHash: T.(Int) -> Unit, initComposer: Composer, init: (T) -> Unit) {
        Updater.setHash(composer, hash, setHash)
        Updater.init(initComposer, init)
    }
}
