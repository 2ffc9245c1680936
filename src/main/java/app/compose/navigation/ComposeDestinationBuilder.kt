/*
 * Collects a composable destination's content and four optional transition lambdas, then produces
 * a ComposeDestination carrying them. The base NavDestinationBuilder calls instantiateDestination
 * to create the object with the navigator and content, and build then copies the enter, exit,
 * pop-enter and pop-exit transitions onto it. All four transitions must therefore be assigned on
 * the builder before build is called.
 */
package app.compose.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestinationBuilder
import kotlin.reflect.KClass

/**
 * Builds a [ComposeDestination] that carries its composable content and its transitions.
 */
class ComposeDestinationBuilder(
    val composeNavigator: ComposeNavigator,
    route: KClass<*>,
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) : NavDestinationBuilder<ComposeDestination>(composeNavigator, route, emptyMap()) {

    var enterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?)? = null
    var exitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?)? = null
    var popEnterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?)? = null
    var popExitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?)? = null

    /**
     * The transitions are copied after super.build() has created the destination, so reassigning a
     * builder field after build does not change the returned destination.
     */
    override fun build(): ComposeDestination {
        return super.build().apply {
            this.enterTransition = this@ComposeDestinationBuilder.enterTransition
            this.exitTransition = this@ComposeDestinationBuilder.exitTransition
            this.popEnterTransition = this@ComposeDestinationBuilder.popEnterTransition
            this.popExitTransition = this@ComposeDestinationBuilder.popExitTransition
        }
    }

    override fun instantiateDestination(): ComposeDestination {
        return ComposeDestination(composeNavigator, content)
    }

}
