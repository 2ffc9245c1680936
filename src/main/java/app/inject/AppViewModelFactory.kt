/*
 * Creates every screen's view model from one injection graph. Each create call builds a fresh
 * ViewModelFactoryComponent from the application's component and a SavedStateHandle made from the
 * extras. It then returns the instance from the provider that matches the requested class.
 */
package app.inject

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import app.editdetails.EditDetailsViewModel
import app.export.ExportViewModel
import app.home.ui.HomeViewModel
import app.ocr.ResultViewModel
import app.onboarding.OnboardingViewModel
import app.premium.PaywallViewModel
import app.settings.SettingsViewModel
import imageselection.ImageSelectionViewModel
import ui.editresult.EditResultViewModel
import kotlin.reflect.KClass

/**
 * The screens' view-model factory: each view model comes from its ModuleProvider, built on the
 * application's component with the SavedStateHandle of the screen that asks for it.
 */
object AppViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        // Fails with a cast exception when the extras lack the application or when it is not a
        // BaseApplication.
        val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as BaseApplication
        val component = ViewModelFactoryComponent(
            application.getGeneratedComponent() as AppComponent,
            extras.createSavedStateHandle()
        )
        // Classes are matched by exact KClass, so any class not listed, including a subclass of
        // one that is, falls through to imageViewModelProvider.
        val provider = when (modelClass) {
            ExportViewModel::class -> component.exportViewModelProvider
            EditDetailsViewModel::class -> component.editDetailsViewModelProvider
            EditResultViewModel::class -> component.editResultViewModelProvider
            HomeViewModel::class -> component.homeViewModelProvider
            ImageSelectionViewModel::class -> component.imageSelectionViewModelProvider
            OnboardingViewModel::class -> component.onboardingViewModelProvider
            PaywallViewModel::class -> component.paywallViewModelProvider
            ResultViewModel::class -> component.resultViewModelProvider
            SettingsViewModel::class -> component.settingsViewModelProvider
            else -> component.imageViewModelProvider
        }
        return provider.get() as T
    }
}
