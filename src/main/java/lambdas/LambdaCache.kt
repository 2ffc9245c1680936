/*
 * Wraps a plain function object as a composable lambda remembered at the current composition point
 * under key, with tracking on, so recomposition reuses one instance and updates its block.
 */
package lambdas

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import app.compose.composed

object LambdaCache {
    /** [block] (a FunctionN whose last two parameters are the composer and the changed flags) as a composable lambda kept under [key]. */
    fun rememberLambda(key: Int, block: Any, composer: Composer): ComposableLambda =
        composer.composed { rememberComposableLambda(key, true, block) }
}
