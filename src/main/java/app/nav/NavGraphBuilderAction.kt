package app.nav

import dordeza.smart.text.recognition.navigation.Details
import dordeza.smart.text.recognition.navigation.EditDetails
import dordeza.smart.text.recognition.navigation.EditResult
import dordeza.smart.text.recognition.navigation.Home
import dordeza.smart.text.recognition.navigation.HomeNestedNavigation
import dordeza.smart.text.recognition.navigation.ImageSelection
import dordeza.smart.text.recognition.navigation.NewTextRecognition
import dordeza.smart.text.recognition.navigation.Onboarding
import dordeza.smart.text.recognition.navigation.PremiumPlans
import dordeza.smart.text.recognition.navigation.Result
import dordeza.smart.text.recognition.navigation.Settings
import dordeza.smart.text.recognition.navigation.SingleImageViewer

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier as AppContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLinkDslBuilder
import androidx.navigation.NavGraphBuilder as z
import androidx.navigation.NavHostController as c0_2
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import androidx.navigation.navigation
import app.nav.converters.ArgConverter as NavigationLambdas

// Builds the app's navigation graph (routeType 0), the new-recognition graph (2) or the nested graph
// started at Home (any other routeType).
class NavGraphBuilderAction(
    @JvmField val navController: c0_2,
    @JvmField val context: AppContext,
    val density: WindowWidthSizeClass,
    @JvmField val routeType: Int
) : (z) -> Unit {

    override fun invoke(navGraphBuilder: z) {
        when (routeType) {
            0 -> {
                val navController = this.navController
                val context = this.context
                val density = this.density
                // Home's routes come from a second instance with routeType 1, which takes the else
                // branch. Passing 0 here would rebuild the top-level graph inside itself.
                navGraphBuilder.navigation(
                    HomeNestedNavigation::class,
                    Home,
                    emptyMap(),
                    NavGraphBuilderAction(navController, context, density, 1)
                )
                // NewTextRecognition is a nested graph that opens at ImageSelection.
                navGraphBuilder.navigation(
                    NewTextRecognition::class,
                    ImageSelection,
                    emptyMap(),
                    NavGraphBuilderAction(navController, context, density, 2)
                )
                // The last NavGraphRouteContent argument selects the screen. Every route in both
                // branches uses a different value, from 0 to 5.
                val onboardingContent = NavGraphRouteContent(context, density, navController, 5)
                // This value is reused for every route that does not build its own deep-link list
                // from NavigationLambdas.
                val noDeepLinks = emptyList<androidx.navigation.NavDeepLink>()
                add(navGraphBuilder, Onboarding::class, noDeepLinks, null, null, null, null, onboardingContent)
                // Only SingleImageViewer gets transitions in this branch. Each instance is passed
                // twice to ec_2.a, so the paired slots share one object.
                val enterTransition = ScreenTransition(density, 1)
                val exitTransition = ScreenTransition(density, 0)
                val viewerContent = ComposableSingletons(context, density)
                add(
                    navGraphBuilder,
                    SingleImageViewer::class,
                    noDeepLinks,
                    enterTransition,
                    exitTransition,
                    enterTransition,
                    exitTransition,
                    viewerContent
                )
                val premiumDeepLinks = listOf(navDeepLink(NavigationLambdas(17) as NavDeepLinkDslBuilder.() -> Unit))
                val premiumContent = NavGraphRouteContent(context, density, navController, 0)
                add(navGraphBuilder, PremiumPlans::class, premiumDeepLinks, null, null, null, null, premiumContent)
                val settingsContent = NavGraphRouteContent(context, density, navController, 1)
                add(navGraphBuilder, Settings::class, noDeepLinks, null, null, null, null, settingsContent)
            }

            // The new-recognition screens, each with its own NavGraphDialogContent index. Only
            // Result gets a transition, passed in two slots.
            2 -> {
                val selectionContent = NavGraphDialogContent(navController, context, 0)
                add(navGraphBuilder, ImageSelection::class, emptyList(), null, null, null, null, selectionContent)
                val transition = NavigationLambdas(23)
                val resultContent = NavGraphDialogContent(navController, context, 1)
                add(navGraphBuilder, Result::class, emptyList(), null, transition, null, transition, resultContent)
                val editContent = NavGraphDialogContent(navController, context, 2)
                add(navGraphBuilder, EditResult::class, emptyList(), null, null, null, null, editContent)
            }

            else -> {
                // Home is the only route in this branch with its own deep-link list. The other two
                // routes reuse emptyList<androidx.navigation.NavDeepLink>().
                val homeDeepLinks = listOf(navDeepLink(NavigationLambdas(20) as NavDeepLinkDslBuilder.() -> Unit))
                val navController = this.navController
                val context = this.context
                val density = this.density
                val homeContent = NavGraphRouteContent(navController, context, density, 2)
                add(navGraphBuilder, Home::class, homeDeepLinks, null, null, null, null, homeContent)
                // Details passes this one value in two transition slots and null in the other two.
                // The other routes in this branch pass null in all four.
                val detailsTransition = NavigationLambdas(21)
                val detailsContent = NavGraphRouteContent(navController, context, density, 3)
                val noDeepLinks = emptyList<androidx.navigation.NavDeepLink>()
                add(
                    navGraphBuilder,
                    Details::class,
                    noDeepLinks,
                    null,
                    detailsTransition,
                    null,
                    detailsTransition,
                    detailsContent
                )
                val editDetailsContent = NavGraphRouteContent(navController, context, density, 4)
                add(navGraphBuilder, EditDetails::class, noDeepLinks, null, null, null, null, editDetailsContent)
            }
        }
    }
}

/** A screen destination of [builder], with its deep links and transitions (null: the NavHost's). */
@Suppress("UNCHECKED_CAST")
private fun add(
    builder: z,
    route: kotlin.reflect.KClass<*>,
    deepLinks: List<androidx.navigation.NavDeepLink>,
    enter: Any?,
    exit: Any?,
    popEnter: Any?,
    popExit: Any?,
    content: Any,
) = builder.composable(
    route as kotlin.reflect.KClass<Any>, emptyMap(), deepLinks,
    enter as (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition)?,
    exit as (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition)?,
    popEnter as (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition)?,
    popExit as (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition)?,
    null,
    content as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
)
