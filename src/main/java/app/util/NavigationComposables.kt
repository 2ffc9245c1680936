/*
 * Hosts the home navigation graph. HomeNavigationScreen connects a NavHost to the given controller
 * with four transition lambdas and a graph builder. parentEntry lets a destination reach the back
 * stack entry of its enclosing graph.
 */
package app.util

import dordeza.smart.text.recognition.navigation.HomeNestedNavigation
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.nav.NavGraphBuilderAction
import app.nav.converters.NavGraphLambda

@Suppress("UNCHECKED_CAST")
@Composable
fun HomeNavigationScreen(modifier: Modifier, navController: NavHostController, widthSizeClass: WindowWidthSizeClass) {
    val context = LocalContext.current
    val navigation = HomeNestedNavigation

    // Remembered without keys, so each transition object is created once and the same instances
    // reach NavHost on every recomposition.
    val enterTransition = remember { NavGraphLambda(16) }
    val exitTransition = remember { NavGraphLambda(22) }
    val popEnterTransition = remember { NavGraphLambda(24) }
    val popExitTransition = remember { NavGraphLambda(26) }
    // The graph builder is rebuilt only when the modifier, controller or width class changes.
    val graphBuilder = remember(modifier, navController, widthSizeClass) {
        // Receives the same controller, modifier and width class that key this remember, so the
        // builder never holds outdated values.
        NavGraphBuilderAction(navController, modifier, widthSizeClass, 0)
    }

    // The remembered objects reach NavHost through unchecked casts to the function types it
    // expects, so a mismatch would fail only when NavHost calls them.
    NavHost(
        navController,
        navigation,
        enterTransition = enterTransition as AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition,
        exitTransition = exitTransition as AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition,
        popEnterTransition = popEnterTransition as AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition,
        popExitTransition = popExitTransition as AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition,
        builder = graphBuilder as NavGraphBuilder.() -> Unit
    )
}

// Back stack entry of this entry's parent graph, looked up once per entry.
@Composable
fun NavBackStackEntry.parentEntry(navController: NavController): NavBackStackEntry {
    // The destination must sit inside a parent graph, and that graph's entry must be on the
    // controller's back stack when it is first looked up.
    val parentId = destination.parent!!.id
    return remember(this) { navController.getBackStackEntry(parentId) }
}
