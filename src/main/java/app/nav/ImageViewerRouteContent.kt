/*
 * Composes the image viewer destination. Each call looks up the composition's ViewModelStoreOwner
 * and gets an ImageViewModel from it through AppViewModelFactory, using the owner's default
 * creation extras. It then composes ImageScreen with the stored modifier and width size class.
 */
package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import app.compose.composed
import app.inject.AppViewModelFactory
import app.state.ImageViewModel
import app.util.ImageScreen

/**
 * Content of the SingleImageViewer destination: the image viewer, whose view model gets the route's
 * encodedImageUriString through the entry's SavedStateHandle.
 */
class ImageViewerRouteContent(
    val modifier: Modifier,
    val widthSizeClass: WindowWidthSizeClass,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        scope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // A null owner stops composition with IllegalStateException through error.
        val owner = composer.composed { LocalViewModelStoreOwner.current }
            ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        // Owners that do not implement HasDefaultViewModelProviderFactory give empty extras, so
        // the factory then gets no inputs from the owner.
        val extras = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
        // ViewModelProvider returns the ImageViewModel already kept in the owner's store and only
        // asks the factory when none exists, so recomposition reuses one instance.
        val imageViewModel = ViewModelProvider.create(owner, AppViewModelFactory, extras)[ImageViewModel::class]
        composer.composed { ImageScreen(modifier, imageViewModel, widthSizeClass) }
    }
}
