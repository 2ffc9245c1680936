/*
 * Registers the app's navigation destinations in a NavGraphBuilder. The class is itself the
 * builder lambda, and routeType chooses which set of destinations it adds. With routeType 0 it
 * nests two graphs, each filled by a new instance with routeType 1 or 2, then adds the top-level
 * screens. Every screen goes through the private add helper, which unchecked-casts its untyped
 * transition and content objects to the lambda types composable expects and passes a null size
 * transform.
 */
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
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLinkDslBuilder
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import androidx.navigation.navigation
import app.nav.converters.NavGraphLambda

// Builds the app's navigation graph (routeType 0), the new-recognition graph (2) or the nested graph
// started at Home (any other routeType).
class NavGraphBuilderAction(
    @JvmField val navController: NavHostController,
    @JvmField val modifier: Modifier,
    val widthSizeClass: WindowWidthSizeClass,
    @JvmField val routeType: Int
) : (NavGraphBuilder) -> Unit {

    /**
     * Runs once per graph build. Each branch registers its routes by class, and every route gets
     * an empty type map.
     */
    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        when (routeType) {
            0 -> {
                // The nested graph's start destination, Home, is registered by the new instance:
                // routeType 1 falls into the else branch, which adds Home.
                navGraphBuilder.navigation(
                    HomeNestedNavigation::class,
                    Home,
                    emptyMap(),
                    NavGraphBuilderAction(navController, modifier, widthSizeClass, 1)
                )
                // ImageSelection must be the route that branch 2 registers first, because it is
                // this graph's start destination.
                navGraphBuilder.navigation(
                    NewTextRecognition::class,
                    ImageSelection,
                    emptyMap(),
                    NavGraphBuilderAction(navController, modifier, widthSizeClass, 2)
                )
                // Index 5 here and indices 0 and 1 below select different NavGraphRouteContent
                // screens built from the same modifier, width class and controller.
                val onboardingContent = NavGraphRouteContent(modifier, widthSizeClass, navController, 5)
                // This value is reused for every route that does not build its own deep-link list
                // from NavGraphLambda.
                val noDeepLinks = emptyList<androidx.navigation.NavDeepLink>()
                // All four transitions are null, so Onboarding uses the NavHost's defaults.
                add(navGraphBuilder, Onboarding::class, noDeepLinks, null, null, null, null, onboardingContent)
                // Only SingleImageViewer gets transitions in this branch. Each instance is passed
                // twice to add, so the paired slots share one object.
                val enterTransition = ScreenTransition(widthSizeClass, 1)
                val exitTransition = ScreenTransition(widthSizeClass, 0)
                // Unlike the other route contents, this one gets no navController.
                val viewerContent = ImageViewerRouteContent(modifier, widthSizeClass)
                // The slot order is enter, exit, popEnter, popExit, so opening the viewer and
                // popping back to it use the same enter animation, and the same holds for exit.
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
                // PremiumPlans is the only route in this branch with a deep link. Its DSL block is
                // NavGraphLambda(17), cast to a deep-link builder extension.
                val premiumDeepLinks = listOf(navDeepLink(NavGraphLambda(17) as NavDeepLinkDslBuilder.() -> Unit))
                val premiumContent = NavGraphRouteContent(modifier, widthSizeClass, navController, 0)
                add(navGraphBuilder, PremiumPlans::class, premiumDeepLinks, null, null, null, null, premiumContent)
                // Settings reuses noDeepLinks and the default transitions.
                val settingsContent = NavGraphRouteContent(modifier, widthSizeClass, navController, 1)
                add(navGraphBuilder, Settings::class, noDeepLinks, null, null, null, null, settingsContent)
            }

            // The new-recognition screens, each with its own NewTextRecognitionRouteContent index.
            // Only Result gets a transition, passed in two slots.
            2 -> {
                // Indices 0, 1 and 2 pick the three NewTextRecognitionRouteContent screens, and
                // each gets the same controller and modifier.
                val selectionContent = NewTextRecognitionRouteContent(navController, modifier, 0)
                add(navGraphBuilder, ImageSelection::class, emptyList(), null, null, null, null, selectionContent)
                // One object fills both the exit and popExit slots of Result. Its enter and
                // popEnter are null, so they fall back to the NavHost's.
                val transition = NavGraphLambda(23)
                val resultContent = NewTextRecognitionRouteContent(navController, modifier, 1)
                add(navGraphBuilder, Result::class, emptyList(), null, transition, null, transition, resultContent)
                val editContent = NewTextRecognitionRouteContent(navController, modifier, 2)
                // EditResult gets a fresh empty deep-link list and the default transitions.
                add(navGraphBuilder, EditResult::class, emptyList(), null, null, null, null, editContent)
            }

            else -> {
                // Home is the only route in this branch with its own deep-link list. The other two
                // routes reuse emptyList<androidx.navigation.NavDeepLink>().
                val homeDeepLinks = listOf(navDeepLink(NavGraphLambda(20) as NavDeepLinkDslBuilder.() -> Unit))
                // This branch's NavGraphRouteContent calls put navController first, while the
                // routeType 0 branch puts it third. Indices 2 to 4 are used here, and 0, 1 and 5
                // in the root branch.
                val homeContent = NavGraphRouteContent(navController, modifier, widthSizeClass, 2)
                add(navGraphBuilder, Home::class, homeDeepLinks, null, null, null, null, homeContent)
                // Shared by the exit and popExit slots of Details, as Result does in branch 2.
                val detailsTransition = NavGraphLambda(21)
                val detailsContent = NavGraphRouteContent(navController, modifier, widthSizeClass, 3)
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
                // EditDetails reuses noDeepLinks with null transitions.
                val editDetailsContent = NavGraphRouteContent(navController, modifier, widthSizeClass, 4)
                add(navGraphBuilder, EditDetails::class, noDeepLinks, null, null, null, null, editDetailsContent)
            }
        }
    }
}

/** A screen destination of [builder], with its deep links and transitions (null: the NavHost's). */
@Suppress("UNCHECKED_CAST")
private fun add(
    builder: NavGraphBuilder,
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
