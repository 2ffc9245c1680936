/*
 * Builds view models by index, one when case for each view model class. Long-lived services come
 * from appComponent's providers and are cast to the type each constructor needs, while
 * savedStateHandle and file helpers come from viewModelComponent. Helpers built inline here, such
 * as TextRepository, RecognizedTextStore, DateFormatter and the document scanner client, are new
 * on every get() call.
 */
package app.inject

import app.AppPreferences
import app.api.FeedbackApi
import app.api.RecognitionApi
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.editdetails.EditDetailsViewModel
import app.export.ExportViewModel
import app.home.ui.HomeViewModel
import app.home.ui.RecognizedTextStore
import imageselection.ImageSelectionViewModel
import app.ocr.ResultViewModel
import app.onboarding.OnboardingViewModel
import app.premium.DateFormatter
import app.premium.PaywallViewModel
import javax.inject.Provider
import app.recognition.db.RecognizedTextDao
import app.repository.TextRepository
import com.google.firebase.appcheck.FirebaseAppCheck
import app.settings.SettingsViewModel
import app.state.ImageViewModel
import com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning
import ui.editresult.EditResultViewModel

import app.ocr.TextRecognitionUseCase
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * appComponent supplies app-wide providers and context; viewModelComponent supplies per-view-model
 * state and also exposes its own appComponent, which several cases read instead.
 */
class ModuleProvider(val appComponent: AppComponent, val viewModelComponent: ViewModelFactoryComponent, val index: Int) : Provider<Any> {

    /**
     * Each call constructs a new view model; an index outside 0 to 9 throws AssertionError with
     * the index.
     */
    override fun get(): Any {
        return when(index) {
            // A provider returning a different type than the cast expects throws
            // ClassCastException at this call, not when the provider is constructed.
            0 -> ExportViewModel(
                    appComponent.analyticsProvider.get() as FirebaseAnalytics,
                    appComponent.preferencesProvider.get() as AppPreferences,
                    viewModelComponent.createFileHelper()
            )
            1 -> EditDetailsViewModel(
                viewModelComponent.savedStateHandle,
                TextRepository().also { it.dao = viewModelComponent.appComponent.recognizedTextDaoProvider.get() as RecognizedTextDao },
                appComponent.analyticsProvider.get() as FirebaseAnalytics
            )
            // Unlike case 1, this view model takes the DAO directly rather than through a
            // repository.
            2 -> EditResultViewModel(
                viewModelComponent.savedStateHandle,
                viewModelComponent.appComponent.recognizedTextDaoProvider.get() as RecognizedTextDao,
                appComponent.analyticsProvider.get() as FirebaseAnalytics
            )
            3 -> HomeViewModel(
                appComponent.module.context,
                appComponent.analyticsProvider.get() as FirebaseAnalytics,
                appComponent.remoteConfigProvider.get() as FirebaseRemoteConfig,
                viewModelComponent.savedStateHandle,
                appComponent.preferencesProvider.get() as AppPreferences,
                RecognizedTextStore(viewModelComponent.appComponent.recognizedTextDaoProvider.get() as RecognizedTextDao, 0)
            )
            4 -> ImageSelectionViewModel(
                appComponent.module.context,
                appComponent.analyticsProvider.get() as FirebaseAnalytics,
                GmsDocumentScanning.getClient(GmsDocumentScannerOptions.Builder().build())
            )
            5 -> OnboardingViewModel(
                appComponent.preferencesProvider.get() as AppPreferences,
                appComponent.analyticsProvider.get() as FirebaseAnalytics,
                appComponent.remoteConfigProvider.get() as FirebaseRemoteConfig
            )
            // The context is read through both components here: directly for the view model and
            // via viewModelComponent for DateFormatter.
            6 -> PaywallViewModel(
                appComponent.module.context,
                DateFormatter(viewModelComponent.appComponent.module.context),
                appComponent.analyticsProvider.get() as FirebaseAnalytics,
                appComponent.remoteConfigProvider.get() as FirebaseRemoteConfig
            )
            // The arguments to the use case come from viewModelComponent.appComponent, while the view
            // model's own arguments come from appComponent. They are the same objects only if both
            // refer to the same component and its providers return shared instances.
            7 -> ResultViewModel(
                appComponent.module.context,
                TextRecognitionUseCase(
                    viewModelComponent.appComponent.module.context,
                    viewModelComponent.appComponent.recognitionApiProvider.get() as RecognitionApi,
                    viewModelComponent.appComponent.feedbackApiProvider.get() as FeedbackApi,
                    viewModelComponent.appComponent.recognizedTextDaoProvider.get() as RecognizedTextDao,
                    viewModelComponent.appComponent.preferencesProvider.get() as AppPreferences,
                    viewModelComponent.createFileHelper(),
                    viewModelComponent.appComponent.appCheckProvider.get() as FirebaseAppCheck,
                    viewModelComponent.appComponent.crashlyticsProvider.get() as FirebaseCrashlytics
                ),
                appComponent.preferencesProvider.get() as AppPreferences,
                viewModelComponent.createFileHelper(),
                appComponent.analyticsProvider.get() as FirebaseAnalytics,
                appComponent.remoteConfigProvider.get() as FirebaseRemoteConfig
            )
            8 -> SettingsViewModel(
                appComponent.analyticsProvider.get() as FirebaseAnalytics,
                appComponent.preferencesProvider.get() as AppPreferences
            )
            // Only the saved state is needed, so no app providers are read here.
            9 -> ImageViewModel(viewModelComponent.savedStateHandle)
            else -> throw AssertionError(index)
        }
    }

}
