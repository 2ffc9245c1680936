package app.util3

import dordeza.smart.text.recognition.navigation.HomeNestedNavigation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.nav.NavGraphBuilderAction
import app.layouts.ContainerPolicies
import app.nav.converters.ArgConverter

@Composable
fun HomeNavigationScreen(modifier: Modifier, navController: NavController, index: Int) {
    val context = LocalContext.current
    val navigation = HomeNestedNavigation

    // Transition specs are created once per composition and kept across recompositions.
    val enterTransition = remember { ArgConverter(16) }
    val exitTransition = remember { ArgConverter(22) }
    val popEnterTransition = remember { ArgConverter(24) }
    val popExitTransition = remember { ArgConverter(26) }
    // The graph builder is rebuilt only when the modifier, controller or index changes.
    val graphBuilder = remember(modifier, navController, index) {
        NavGraphBuilderAction(navController, modifier, index, 0)
    }

    TransitionNavHost(
        navController,
        navigation,
        null,
        null,
        null,
        enterTransition,
        exitTransition,
        popEnterTransition,
        popExitTransition,
        graphBuilder
    )
}

@Composable
fun ContentContainer(modifier: Modifier, content: @Composable () -> Unit) {
    // The measure policy is created once and reused on recomposition.
    val measurePolicy = remember { ContainerPolicies.DEFAULT }
    Layout(content = content, modifier = modifier, measurePolicy = measurePolicy)
}

// Back stack entry of this entry's parent graph, looked up once per entry.
@Composable
fun NavBackStackEntry.parentEntry(navController: NavController): NavBackStackEntry {
    // Requires the destination to belong to a parent graph; a root destination throws here.
    val parentId = destination.parent!!.id
    return remember(this) { navController.getBackStackEntry(parentId) }
}
