/*
 * Bundles refresh, prepend and append states with source and nullable mediator states.
 */
package app.coroutine

data class CombinedLoadStates(
    val refresh: LoadState,
    val prepend: LoadState,
    val append: LoadState,
    val source: LoadStates,
    val mediator: LoadStates?,
)
