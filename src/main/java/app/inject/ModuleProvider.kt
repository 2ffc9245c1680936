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
import app.onboarding.PaywallViewModel
import app.premium.DateFormatter
import javax.inject.Provider
import app.recognition.db.RecognizedTextDao
import app.repository.TextRepository
import com.google.firebase.appcheck.FirebaseAppCheck
import app.settings2.SettingsViewModel
import app.state.StateViewModel
import com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning
import ui.editresult.EditResultViewModel

import app.ocr.TextRecognitionUseCase
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Builds view models by index 0..9, and any other index throws AssertionError. Each call
 * constructs a new view model and asks the providers again for every dependency, so any sharing
 * comes from the providers.
 */
class ModuleProvider(val container: AppComponent, val holder: ViewModelFactoryComponent, val index: Int) : Provider<Any> {

    override fun get(): Any {
        return when(index) {
            0 -> ExportViewModel(
                    container.analyticsProvider.get() as FirebaseAnalytics,
                    container.preferencesProvider.get() as AppPreferences,
                    holder.createResultChannel()
            )
            // The dao is set inside also, before the constructor receives the repository.
            1 -> EditDetailsViewModel(
                holder.savedStateHandle,
                TextRepository().also { it.dao = holder.appComponent.recognizedTextDaoProvider.get() as RecognizedTextDao },
                container.analyticsProvider.get() as FirebaseAnalytics
            )
            2 -> EditResultViewModel(
                holder.savedStateHandle,
                holder.appComponent.recognizedTextDaoProvider.get() as RecognizedTextDao,
                container.analyticsProvider.get() as FirebaseAnalytics
            )
            3 -> HomeViewModel(
                container.module.context,
                container.analyticsProvider.get() as FirebaseAnalytics,
                container.remoteConfigProvider.get() as FirebaseRemoteConfig,
                holder.savedStateHandle,
                container.preferencesProvider.get() as AppPreferences,
                RecognizedTextStore(holder.appComponent.recognizedTextDaoProvider.get() as RecognizedTextDao, 0)
            )
            4 -> ImageSelectionViewModel(
                container.module.context,
                container.analyticsProvider.get() as FirebaseAnalytics,
                GmsDocumentScanning.getClient(GmsDocumentScannerOptions.Builder().build())
            )
            5 -> PaywallViewModel(
                container.preferencesProvider.get() as AppPreferences,
                container.analyticsProvider.get() as FirebaseAnalytics,
                container.remoteConfigProvider.get() as FirebaseRemoteConfig
            )
            // The fully qualified name keeps this apart from the imported
            // app.onboarding.PaywallViewModel.
            6 -> app.premium.PaywallViewModel(
                container.module.context,
                DateFormatter(holder.appComponent.module.context),
                container.analyticsProvider.get() as FirebaseAnalytics,
                container.remoteConfigProvider.get() as FirebaseRemoteConfig
            )
            // The arguments to the use case come from holder.appComponent, while the view model's own
            // arguments come from container. They are the same objects only if both refer to the
            // same component and its providers return shared instances.
            7 -> ResultViewModel(
                container.module.context,
                TextRecognitionUseCase(
                    holder.appComponent.module.context,
                    holder.appComponent.recognitionApiProvider.get() as RecognitionApi,
                    holder.appComponent.feedbackApiProvider.get() as FeedbackApi,
                    holder.appComponent.recognizedTextDaoProvider.get() as RecognizedTextDao,
                    holder.appComponent.preferencesProvider.get() as AppPreferences,
                    holder.createResultChannel(),
                    holder.appComponent.appCheckProvider.get() as FirebaseAppCheck,
                    holder.appComponent.crashlyticsProvider.get() as FirebaseCrashlytics
                ),
                container.preferencesProvider.get() as AppPreferences,
                holder.createResultChannel(),
                container.analyticsProvider.get() as FirebaseAnalytics,
                container.remoteConfigProvider.get() as FirebaseRemoteConfig
            )
            8 -> SettingsViewModel(
                container.analyticsProvider.get() as FirebaseAnalytics,
                container.preferencesProvider.get() as AppPreferences
            )
            9 -> StateViewModel(holder.savedStateHandle)
            else -> throw AssertionError(index)
        }
    }

}
