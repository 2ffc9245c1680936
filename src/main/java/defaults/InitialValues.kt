/*
 * Every invoke returns a new MutableState holding false, whatever kind holds.
 */
package defaults

import androidx.compose.runtime.mutableStateOf

/** Kind 3: the closed state of the result bar's export menu. */
class InitialValues(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = mutableStateOf(false)
}
