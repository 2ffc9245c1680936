/*
 * Remembers a value across recomposition and saved instance state through rememberSaveable, using
 * the spread inputs as keys, so a changed input makes init run again.
 */
package saving

import androidx.compose.runtime.Composer
import androidx.compose.runtime.saveable.rememberSaveable
import app.compose.composed

object Saving {
    /** The value that [init] makes, kept across recreation while [inputs] stay the same. */
    @Suppress("UNCHECKED_CAST")
    fun rememberSaved(inputs: Array<Any?>, init: () -> Any?, composer: Composer): Any =
        composer.composed { rememberSaveable(*inputs, init = init as () -> Any) }
}
