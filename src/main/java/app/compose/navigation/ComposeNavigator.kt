package app.compose.navigation

import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

@Navigator.Name("composable")
class ComposeNavigator : Navigator<ComposeDestination>() {
    /**
     * Set true by popBackStack and false by navigate, so it tells whether the latest back stack
     * change was a pop.
     */
    val popInProgress = mutableStateOf(false)

    override fun createDestination() = ComposeDestination(navigator = this) {
    }


    override fun navigate(
        entries: List<NavBackStackEntry>,
        navOptions: NavOptions?,
        navigatorExtras: Extras?
    ) {
        entries.forEach { entry ->
            // Marks the previous top entry and the new entry as transitioning, unless the entry
            // is already both on the back stack and in transition, then pushes it
            state.pushWithTransition(entry)
        }
        // Cleared only after every entry is pushed, so a forward navigation is never left marked
        // as a pop.
        popInProgress.value = false
    }

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        state.popWithTransition(popUpTo, savedState)
        // Set after the pop is applied to the state, not before.
        popInProgress.value = true
    }
    fun dismissEntry(entry: NavBackStackEntry) {
        // Adds the entry to the transitions in progress and moves it to STARTED;
        // throws if the entry is not in the back stack
        state.prepareForTransition(entry)
    }
}
