/*
 * Provides the composable content for the three screens of the new-recognition flow, with
 * caseIndex choosing the screen once at construction. Each branch gets its view models through
 * ViewModelProvider and AppViewModelFactory, mostly from the entry returned by parentEntry, so the
 * screens can share instances. It then builds NavigationLambda or ImageViewerNavigator callbacks
 * and keeps them in composer slots. Finally it composes the target screen with them. Slots are
 * read in call order, so each branch must keep the same sequence of changed and rememberedValue
 * calls on every recomposition.
 */
package app.nav

import androidx.compose.animation.AnimatedContentScope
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
import ui.editresult.editResultScreen
import ui.editresult.EditResultViewModel
import imageselection.ImageSelectionScreen
import imageselection.ImageSelectionViewModel
import app.ocr.ResultScreen
import app.ocr.ResultViewModel
import app.util.parentEntry
import kotlin.jvm.functions.Function4

/**
 * Content of the new-recognition graph's destinations; [caseIndex] selects the destination.
 * Each navigation callback is remembered in the composer and recreated when [navController] changes.
 */
class NewTextRecognitionRouteContent(
    val navController: NavController,
    val modifier: Modifier,
    val caseIndex: Int,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    /**
     * caseIndex is a val, so one instance always takes the same branch, and the number of composer
     * slots it reads stays the same across recompositions.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // caseIndex 0 shows the image selection and 1 the result screen. Every other value shows
        // the edit result screen.
        when (caseIndex) {
            // The selection view model is resolved against the entry parentEntry returns, which is
            // also how case 1 resolves it. Both screens therefore share one instance whenever
            // parentEntry gives the same entry.
            0 -> {
                // For a null entry the extras become CreationExtras.Empty; the entry itself still
                // goes to the lookup.
                val selectionEntry = composer.composed { navBackStackEntry.parentEntry(navController) }
                val entryExtras = selectionEntry?.defaultViewModelCreationExtras ?: CreationExtras.Empty
                // The class is the lookup key, so repeated calls on the same entry return the same
                // ImageSelectionViewModel instead of making a new one.
                val imageSelectionViewModel =
                    ViewModelProvider.create(selectionEntry, AppViewModelFactory, entryExtras)[ImageSelectionViewModel::class]

                // Callback blocks are matched to composer slots by call order, so their order must
                // stay fixed between recompositions. Each callback is rebuilt only when
                // navController changes or its slot is still empty.
                var navControllerChanged = composer.changed(navController)
                // On first composition this slot holds Composer.Empty, which forces the callback
                // to be created and stored.
                var onNavigateToResult = composer.rememberedValue()
                if (navControllerChanged || onNavigateToResult === Composer.Empty) {
                    // Kind 18 pushes the Result destination.
                    onNavigateToResult = NavigationLambda(navController, 18)
                    composer.updateRememberedValue(onNavigateToResult)
                }
                // changed is called again before each callback because every call uses its own
                // slot for the compared value. This keeps each callback paired with its own check.
                navControllerChanged = composer.changed(navController)
                var onBackClick = composer.rememberedValue()
                if (navControllerChanged || onBackClick === Composer.Empty) {
                    // Kind 19 is not listed in NavigationLambda, so it pops this screen with
                    // navigateUp.
                    onBackClick = NavigationLambda(navController, 19)
                    composer.updateRememberedValue(onBackClick)
                }
                // The casts hold because only NavigationLambda objects, which are () -> Unit, are
                // written to these two slots.
                composer.composed { ImageSelectionScreen(
                    modifier,
                    imageSelectionViewModel,
                    onNavigateToResult as () -> Unit,
                    onBackClick as () -> Unit,
                ) }
            }
            // Result screen: it gets its own ResultViewModel plus the selection view model,
            // through which it reads the selected image.
            1 -> {
                val resultEntry = composer.composed { navBackStackEntry.parentEntry(navController) }
                val resultExtras = resultEntry?.defaultViewModelCreationExtras ?: CreationExtras.Empty
                val resultViewModel =
                    ViewModelProvider.create(resultEntry, AppViewModelFactory, resultExtras)[ResultViewModel::class]

                // The image selection view model is looked up with the same back stack entry and
                // controller as the result view model above. Both are therefore tied to whatever
                // entry that call returns.
                val selectionEntry = composer.composed { navBackStackEntry.parentEntry(navController) }
                val selectionExtras = selectionEntry?.defaultViewModelCreationExtras ?: CreationExtras.Empty
                val imageSelectionViewModel =
                    ViewModelProvider.create(selectionEntry, AppViewModelFactory, selectionExtras)[ImageSelectionViewModel::class]

                // The four callbacks below are stored in a fixed order, one changed check and one
                // slot each: home, open image, edit result, image selection.
                var navControllerChanged = composer.changed(navController)
                var onNavigateToHome = composer.rememberedValue()
                if (navControllerChanged || onNavigateToHome === Composer.Empty) {
                    // Kind 9 navigates Home with options 27, which pops up to and including the
                    // existing Home entry. The new Home therefore replaces it and everything above
                    // it.
                    onNavigateToHome = NavigationLambda(navController, 9)
                    composer.updateRememberedValue(onNavigateToHome)
                }
                navControllerChanged = composer.changed(navController)
                var onOpenImage = composer.rememberedValue()
                if (navControllerChanged || onOpenImage === Composer.Empty) {
                    // Case 1 of ImageViewerNavigator takes a String, which matches the (String) ->
                    // Unit cast passed to ResultScreen.
                    onOpenImage = ImageViewerNavigator(navController, 1)
                    composer.updateRememberedValue(onOpenImage)
                }
                navControllerChanged = composer.changed(navController)
                var onNavigateToEditResult = composer.rememberedValue()
                if (navControllerChanged || onNavigateToEditResult === Composer.Empty) {
                    // Kind 10 pushes EditResult above the result screen.
                    onNavigateToEditResult = NavigationLambda(navController, 10)
                    composer.updateRememberedValue(onNavigateToEditResult)
                }
                navControllerChanged = composer.changed(navController)
                var onNavigateToImageSelection = composer.rememberedValue()
                if (navControllerChanged || onNavigateToImageSelection === Composer.Empty) {
                    // Kind 11 pops back to Home, which stays, before pushing NewTextRecognition.
                    onNavigateToImageSelection = NavigationLambda(navController, 11)
                    composer.updateRememberedValue(onNavigateToImageSelection)
                }
                composer.composed { ResultScreen(
                    modifier,
                    resultViewModel,
                    imageSelectionViewModel,
                    onNavigateToHome as () -> Unit,
                    onOpenImage as (String) -> Unit,
                    onNavigateToEditResult as () -> Unit,
                    onNavigateToImageSelection as () -> Unit,
                ) }
            }
            else -> {
                // ResultViewModel is keyed on the entry, while EditResultViewModel uses the
                // composition's owner. A missing owner throws IllegalStateException here, whereas
                // a null entry only empties the extras.
                val resultEntry = composer.composed { navBackStackEntry.parentEntry(navController) }
                val entryExtras = resultEntry?.defaultViewModelCreationExtras ?: CreationExtras.Empty
                val resultViewModel =
                    ViewModelProvider.create(resultEntry, AppViewModelFactory, entryExtras)[ResultViewModel::class]

                val owner = composer.composed { LocalViewModelStoreOwner.current }
                    ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val extras = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
                // Unlike the result view model, this one is not resolved through parentEntry, so
                // its store is whatever owner the composition provides.
                val editResultViewModel =
                    ViewModelProvider.create(owner, AppViewModelFactory, extras)[EditResultViewModel::class]

                // This branch has a single changed check and slot, while the other branches use
                // more. That is consistent only because caseIndex never changes.
                val navControllerChanged = composer.changed(navController)
                var onBackClick = composer.rememberedValue()
                if (navControllerChanged || onBackClick === Composer.Empty) {
                    // Kind 8 is not listed in NavigationLambda, so back leaves the edit screen
                    // with navigateUp.
                    onBackClick = NavigationLambda(navController, 8)
                    composer.updateRememberedValue(onBackClick)
                }
                // editResultScreen gets the result view model resolved through parentEntry, the
                // same lookup the result screen uses.
                composer.composed { editResultScreen(
                    modifier,
                    editResultViewModel,
                    resultViewModel,
                    onBackClick as () -> Unit,
                ) }
            }
        }
    }
}
