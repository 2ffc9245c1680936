/*
 * Every invoke returns a new MutableState holding false, whatever kind holds.
 */
package factories

import androidx.compose.runtime.mutableStateOf

/** Kind 24: the closed state of the details bar's export menu. */
class ValueFactory(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = mutableStateOf(false)
}
