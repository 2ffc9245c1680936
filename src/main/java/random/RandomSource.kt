/*
 * Gives RandomProvider a Random from the supplier, cast on each call.
 */
package random

import java.util.Random
import support.IndexedSupplier

class RandomSource : RandomProvider() {

    val randomHolder = IndexedSupplier(13)

    override fun createRandom(): Random = randomHolder.get() as Random
}
