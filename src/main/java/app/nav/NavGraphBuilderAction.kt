package app.nav

import dordeza.smart.text.recognition.navigation.Details
import dordeza.smart.text.recognition.navigation.EditDetails
import dordeza.smart.text.recognition.navigation.Home
import dordeza.smart.text.recognition.navigation.HomeNestedNavigation
import dordeza.smart.text.recognition.navigation.ImageSelection
import dordeza.smart.text.recognition.navigation.NewTextRecognition
import dordeza.smart.text.recognition.navigation.Onboarding
import dordeza.smart.text.recognition.navigation.PremiumPlans
import dordeza.smart.text.recognition.navigation.Settings
import dordeza.smart.text.recognition.navigation.SingleImageViewer

import app.dispatch.LambdaDispatcher
import d7.c0_2
import d7.z
import dm.o_2
import dm.v_2
import app.nav.converters.NavigationLambdas
import o2.d_2
import app.util3.ec_2
import app.util3.ib_2
import app.util3.lb_2
import u2.AppContext

// Builds the app's navigation graph (routeType 0) or the nested graph started at Home (any other routeType).
class NavGraphBuilderAction(
    @JvmField val navController: c0_2,
    @JvmField val context: AppContext,
    @JvmField val density: Int,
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
                lb_2.c(
                    navGraphBuilder,
                    HomeNestedNavigation::class,
                    Home,
                    NavGraphBuilderAction(navController, context, density, 1)
                )
                // NewTextRecognition is a nested graph that opens at ImageSelection.
                lb_2.c(
                    navGraphBuilder,
                    NewTextRecognition::class,
                    ImageSelection,
                    LambdaDispatcher(22, navController, context)
                )
                // The last NavGraphRouteContent argument selects the screen. Every route in both
                // branches uses a different value, from 0 to 5.
                val onboardingContent = d_2(NavGraphRouteContent(context, density, navController, 5), true, -1693797245)
                // This value is reused for every route that does not build its own deep-link list
                // from NavigationLambdas.
                val noDeepLinks = v_2.a
                ec_2.a(navGraphBuilder, Onboarding::class, noDeepLinks, null, null, null, null, onboardingContent)
                // Only SingleImageViewer gets transitions in this branch. Each instance is passed
                // twice to ec_2.a, so the paired slots share one object.
                val enterTransition = ScreenTransition(density, 1)
                val exitTransition = ScreenTransition(density, 0)
                val viewerContent = d_2(ComposableSingletons(context, density), true, -467858886)
                ec_2.a(
                    navGraphBuilder,
                    SingleImageViewer::class,
                    noDeepLinks,
                    enterTransition,
                    exitTransition,
                    enterTransition,
                    exitTransition,
                    viewerContent
                )
                val premiumDeepLinks = o_2.l(ib_2.b(NavigationLambdas(17)))
                val premiumContent = d_2(NavGraphRouteContent(context, density, navController, 0), true, -1508150725)
                ec_2.a(navGraphBuilder, PremiumPlans::class, premiumDeepLinks, null, null, null, null, premiumContent)
                val settingsContent = d_2(NavGraphRouteContent(context, density, navController, 1), true, 1746524732)
                ec_2.a(navGraphBuilder, Settings::class, noDeepLinks, null, null, null, null, settingsContent)
            }

            else -> {
                // Home is the only route in this branch with its own deep-link list. The other two
                // routes reuse v_2.a.
                val homeDeepLinks = o_2.l(ib_2.b(NavigationLambdas(20)))
                val navController = this.navController
                val context = this.context
                val density = this.density
                val homeContent = d_2(NavGraphRouteContent(navController, context, density, 2), true, -869988952)
                ec_2.a(navGraphBuilder, Home::class, homeDeepLinks, null, null, null, null, homeContent)
                // Details passes this one value in two transition slots and null in the other two.
                // The other routes in this branch pass null in all four.
                val detailsTransition = NavigationLambdas(21)
                val detailsContent = d_2(NavGraphRouteContent(navController, context, density, 3), true, 915904223)
                val noDeepLinks = v_2.a
                ec_2.a(
                    navGraphBuilder,
                    Details::class,
                    noDeepLinks,
                    null,
                    detailsTransition,
                    null,
                    detailsTransition,
                    detailsContent
                )
                val editDetailsContent = d_2(NavGraphRouteContent(navController, context, density, 4), true, 994025312)
                ec_2.a(navGraphBuilder, EditDetails::class, noDeepLinks, null, null, null, null, editDetailsContent)
            }
        }
    }
}
