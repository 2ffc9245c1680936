package app.inject

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import app.editdetails.EditDetailsViewModel
import app.export.ExportViewModel
import app.home.ui.HomeViewModel
import app.ocr.ResultViewModel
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
        val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as BaseApplication
        val component = ViewModelFactoryComponent(
            application.getGeneratedComponent() as AppComponent,
            extras.createSavedStateHandle()
        )
        val provider = when (modelClass) {
            ExportViewModel::class -> component.firstModuleProvider
            EditDetailsViewModel::class -> component.secondModuleProvider
            EditResultViewModel::class -> component.thirdModuleProvider
            HomeViewModel::class -> component.fourthModuleProvider
            ImageSelectionViewModel::class -> component.fifthModuleProvider
            app.onboarding.OnboardingViewModel::class -> component.sixthModuleProvider
            app.premium.PaywallViewModel::class -> component.seventhModuleProvider
            ResultViewModel::class -> component.eighthModuleProvider
            SettingsViewModel::class -> component.ninthModuleProvider
            else -> component.tenthModuleProvider
        }
        return provider.get() as T
    }
}
