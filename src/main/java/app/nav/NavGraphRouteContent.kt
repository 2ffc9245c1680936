/*
 * Renders the screen for one navigation destination picked by caseIndex: premium plans, settings,
 * home, details, edit details, or onboarding for any other index. Each branch first gets its
 * ViewModels through ViewModelProvider.create with AppViewModelFactory, from
 * LocalViewModelStoreOwner or, for HomeViewModel, from the entry parentEntry returns. It then
 * builds callbacks bound to navController and a fixed index, keeps them in composer slots and
 * passes them to the screen cast to the function types it expects. Composer slots are read by
 * position, so the sequence of changed and rememberedValue calls in a branch must not vary between
 * compositions.
 */
package app.nav

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.compose.composed
import app.inject.AppViewModelFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.editdetails.EditDetailsRoute
import app.editdetails.EditDetailsViewModel
import app.export.DetailsRoute
import app.export.ExportViewModel
import app.home.ui.HomeScreen
import app.home.ui.HomeViewModel
import app.onboarding.OnboardingScreen
import app.onboarding.OnboardingViewModel
import app.premium.PaywallViewModel
import app.premium.PremiumScreen
import app.settings.SettingsScreen
import app.settings.SettingsViewModel
import app.util.parentEntry
import kotlin.jvm.functions.Function4

/**
 * Content of the screen destinations of the navigation graph; [caseIndex] selects the destination.
 * Each navigation callback is remembered in the composer and recreated when [navController] changes.
 */
class NavGraphRouteContent(
    val navController: NavController,
    val modifier: Modifier,
    val widthSizeClass: WindowWidthSizeClass,
    val caseIndex: Int,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    /**
     * Takes the same three values in a different parameter order and delegates to the primary
     * constructor, so both orders build identical instances.
     */
    constructor(
        modifier: Modifier,
        widthSizeClass: WindowWidthSizeClass,
        navController: NavController,
        caseIndex: Int,
    ) : this(
        navController,
        modifier,
        widthSizeClass,
        caseIndex,
    )

    /**
     * Called with the destination's back stack entry and the active composer, which is used
     * directly for slot reads and writes instead of remember blocks.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // Indices 0 to 4 map to fixed screens; any other value, such as 5 or -1, falls to the else
        // branch and shows onboarding.
        when (caseIndex) {
            0 -> {
                // A screen-scoped owner is required here; when none is provided, error throws
                // IllegalStateException and composition fails.
                val owner = composer.composed { LocalViewModelStoreOwner.current }
                    ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                // Owners that implement HasDefaultViewModelProviderFactory hand their default
                // extras to the factory; any other owner gives it CreationExtras.Empty.
                val extras = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
                // Asking the same owner for the same class returns the instance already held in
                // that owner's store, so recomposition reuses one PaywallViewModel instead of
                // building a new one.
                val paywallViewModel =
                    ViewModelProvider.create(owner, AppViewModelFactory, extras)[PaywallViewModel::class]

                // changed compares navController with the value saved in its slot on the last
                // composition and stores the new one, returning true on the first pass or after a
                // different controller arrives.
                val navControllerChanged = composer.changed(navController)
                var onNavigateUp = composer.rememberedValue()
                // Composer.Empty marks a slot not yet written; either condition rebuilds the
                // callback and stores it, otherwise the earlier instance is reused so the screen
                // keeps a stable reference.
                if (navControllerChanged || onNavigateUp === Composer.Empty) {
                    onNavigateUp = NavigationLambda(navController, 5)
                    composer.updateRememberedValue(onNavigateUp)
                }
                // The slot value is typed Any?, so the cast to () -> Unit requires
                // NavigationLambda to be a Function0 at runtime, or it throws ClassCastException.
                composer.composed { PremiumScreen(
                    modifier,
                    paywallViewModel,
                    widthSizeClass,
                    onNavigateUp as () -> Unit,
                ) }
            }
            1 -> {
                val owner = composer.composed { LocalViewModelStoreOwner.current }
                    ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val extras = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
                val settingsViewModel =
                    ViewModelProvider.create(owner, AppViewModelFactory, extras)[SettingsViewModel::class]

                // Same pattern as the premium branch, with index 2 for the settings back action.
                val navControllerChanged = composer.changed(navController)
                var onBackClick = composer.rememberedValue()
                if (navControllerChanged || onBackClick === Composer.Empty) {
                    onBackClick = NavigationLambda(navController, 2)
                    composer.updateRememberedValue(onBackClick)
                }
                composer.composed { SettingsScreen(
                    modifier,
                    settingsViewModel,
                    widthSizeClass,
                    onBackClick as () -> Unit,
                ) }
            }
            2 -> {
                // HomeViewModel is taken from the store of the entry parentEntry returns rather
                // than from LocalViewModelStoreOwner, and branches 2, 3 and 4 all obtain it this
                // way.
                val homeEntry = composer.composed { navBackStackEntry.parentEntry(navController) }
                val entryExtras = homeEntry?.defaultViewModelCreationExtras ?: CreationExtras.Empty
                val homeViewModel =
                    ViewModelProvider.create(homeEntry, AppViewModelFactory, entryExtras)[HomeViewModel::class]

                // Each callback gets its own changed check because changed also occupies a slot;
                // sharing one check would shift the position of every later slot.
                var navControllerChanged = composer.changed(navController)
                var onNavigateToNewTextRecognition = composer.rememberedValue()
                if (navControllerChanged || onNavigateToNewTextRecognition === Composer.Empty) {
                    // Indices 12 to 16 are given to the five plain callbacks passed to HomeScreen,
                    // in the order of its parameters.
                    onNavigateToNewTextRecognition = NavigationLambda(navController, 12)
                    composer.updateRememberedValue(onNavigateToNewTextRecognition)
                }
                navControllerChanged = composer.changed(navController)
                var onNavigateToDetails = composer.rememberedValue()
                if (navControllerChanged || onNavigateToDetails === Composer.Empty) {
                    onNavigateToDetails = NavigationLambda(navController, 13)
                    composer.updateRememberedValue(onNavigateToDetails)
                }
                navControllerChanged = composer.changed(navController)
                var onNavigateToSettings = composer.rememberedValue()
                if (navControllerChanged || onNavigateToSettings === Composer.Empty) {
                    onNavigateToSettings = NavigationLambda(navController, 14)
                    composer.updateRememberedValue(onNavigateToSettings)
                }
                navControllerChanged = composer.changed(navController)
                var onNavigateToPremiumPlans = composer.rememberedValue()
                if (navControllerChanged || onNavigateToPremiumPlans === Composer.Empty) {
                    onNavigateToPremiumPlans = NavigationLambda(navController, 15)
                    composer.updateRememberedValue(onNavigateToPremiumPlans)
                }
                navControllerChanged = composer.changed(navController)
                var onNavigateToOnboarding = composer.rememberedValue()
                if (navControllerChanged || onNavigateToOnboarding === Composer.Empty) {
                    onNavigateToOnboarding = NavigationLambda(navController, 16)
                    composer.updateRememberedValue(onNavigateToOnboarding)
                }
                navControllerChanged = composer.changed(navController)
                var onOpenDeepLink = composer.rememberedValue()
                if (navControllerChanged || onOpenDeepLink === Composer.Empty) {
                    // Index 2 takes ImageViewerNavigator's else branch, which casts its argument
                    // to Uri, matching the (Uri) -> Unit type HomeScreen expects; index 0 or 1
                    // would throw on the first call.
                    onOpenDeepLink = ImageViewerNavigator(navController, 2)
                    composer.updateRememberedValue(onOpenDeepLink)
                }
                composer.composed { HomeScreen(
                    modifier,
                    homeViewModel,
                    widthSizeClass,
                    onNavigateToNewTextRecognition as () -> Unit,
                    onNavigateToDetails as () -> Unit,
                    onNavigateToSettings as () -> Unit,
                    onNavigateToPremiumPlans as () -> Unit,
                    onNavigateToOnboarding as () -> Unit,
                    onOpenDeepLink as (Uri) -> Unit,
                ) }
            }
            3 -> {
                // This branch reads two stores: HomeViewModel from the parent entry and
                // ExportViewModel from the screen's own owner, so DetailsRoute gets both.
                val homeEntry = composer.composed { navBackStackEntry.parentEntry(navController) }
                val entryExtras = homeEntry?.defaultViewModelCreationExtras ?: CreationExtras.Empty
                val homeViewModel =
                    ViewModelProvider.create(homeEntry, AppViewModelFactory, entryExtras)[HomeViewModel::class]

                val owner = composer.composed { LocalViewModelStoreOwner.current }
                    ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val extras = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
                // ExportViewModel comes from the screen's own owner, so it is scoped to this
                // destination rather than to the parent entry.
                val exportViewModel =
                    ViewModelProvider.create(owner, AppViewModelFactory, extras)[ExportViewModel::class]

                // This must be a String-taking navigator (case 0), because DetailsRoute receives
                // it as (String) -> Unit.
                var navControllerChanged = composer.changed(navController)
                var onOpenImage = composer.rememberedValue()
                if (navControllerChanged || onOpenImage === Composer.Empty) {
                    onOpenImage = ImageViewerNavigator(navController, 0)
                    composer.updateRememberedValue(onOpenImage)
                }
                navControllerChanged = composer.changed(navController)
                var onNavigateToEditDetails = composer.rememberedValue()
                if (navControllerChanged || onNavigateToEditDetails === Composer.Empty) {
                    // Indices 6 and 7 give DetailsRoute its edit-details and back callbacks.
                    onNavigateToEditDetails = NavigationLambda(navController, 6)
                    composer.updateRememberedValue(onNavigateToEditDetails)
                }
                navControllerChanged = composer.changed(navController)
                var onBackClick = composer.rememberedValue()
                if (navControllerChanged || onBackClick === Composer.Empty) {
                    onBackClick = NavigationLambda(navController, 7)
                    composer.updateRememberedValue(onBackClick)
                }
                // Argument order follows DetailsRoute's parameters: export model before home
                // model, then the size class and the three callbacks.
                composer.composed { DetailsRoute(
                    modifier,
                    exportViewModel,
                    homeViewModel,
                    widthSizeClass,
                    onOpenImage as (String) -> Unit,
                    onNavigateToEditDetails as () -> Unit,
                    onBackClick as () -> Unit,
                ) }
            }
            4 -> {
                // Like the details branch, this pairs the parent-entry HomeViewModel with a
                // screen-scoped EditDetailsViewModel.
                val homeEntry = composer.composed { navBackStackEntry.parentEntry(navController) }
                val entryExtras = homeEntry?.defaultViewModelCreationExtras ?: CreationExtras.Empty
                val homeViewModel =
                    ViewModelProvider.create(homeEntry, AppViewModelFactory, entryExtras)[HomeViewModel::class]

                val owner = composer.composed { LocalViewModelStoreOwner.current }
                    ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val extras = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
                val editDetailsViewModel =
                    ViewModelProvider.create(owner, AppViewModelFactory, extras)[EditDetailsViewModel::class]

                val navControllerChanged = composer.changed(navController)
                var onBackClick = composer.rememberedValue()
                if (navControllerChanged || onBackClick === Composer.Empty) {
                    // Index 17 is a back callback distinct from the details branch's index 7, kept
                    // in this branch's own slot.
                    onBackClick = NavigationLambda(navController, 17)
                    composer.updateRememberedValue(onBackClick)
                }
                composer.composed { EditDetailsRoute(
                    modifier,
                    editDetailsViewModel,
                    homeViewModel,
                    widthSizeClass,
                    onBackClick as () -> Unit,
                ) }
            }
            else -> {
                // Fallback for every caseIndex outside 0 to 4; it uses only a screen-scoped
                // OnboardingViewModel.
                val owner = composer.composed { LocalViewModelStoreOwner.current }
                    ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val extras = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
                val onboardingViewModel =
                    ViewModelProvider.create(owner, AppViewModelFactory, extras)[OnboardingViewModel::class]

                // Indices 3 and 4 are remembered in this order, premium plans before up, and the
                // order must stay fixed across compositions.
                var navControllerChanged = composer.changed(navController)
                var onNavigateToPremiumPlans = composer.rememberedValue()
                if (navControllerChanged || onNavigateToPremiumPlans === Composer.Empty) {
                    onNavigateToPremiumPlans = NavigationLambda(navController, 3)
                    composer.updateRememberedValue(onNavigateToPremiumPlans)
                }
                navControllerChanged = composer.changed(navController)
                var onNavigateUp = composer.rememberedValue()
                if (navControllerChanged || onNavigateUp === Composer.Empty) {
                    onNavigateUp = NavigationLambda(navController, 4)
                    composer.updateRememberedValue(onNavigateUp)
                }
                // OnboardingScreen receives the two callbacks in the order they were remembered.
                composer.composed { OnboardingScreen(
                    modifier,
                    onboardingViewModel,
                    widthSizeClass,
                    onNavigateToPremiumPlans as () -> Unit,
                    onNavigateUp as () -> Unit,
                ) }
            }
        }
    }
}
