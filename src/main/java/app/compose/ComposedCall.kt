package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs [content] with the composer that code in compiled form was handed, as a composable function
 * would call it, and returns its result.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Composer.composed(content: @Composable () -> T): T = (content as (Composer, Int) -> T)(this, 0)
