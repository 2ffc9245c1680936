/*
 * Per-screen component that pairs the application component with one SavedStateHandle and creates
 * ten ModuleProviders, kinds 0 to 9, each given both components. Unlike AppComponent's providers,
 * these are not wrapped in DoubleCheck.provider here. createFileHelper reaches into AppComponent
 * for the module's context and the cached Crashlytics provider.
 */
package app.inject;

import androidx.lifecycle.SavedStateHandle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.purchase.callbacks.FileHelper;

import generated.ComponentMarker;

import scopes.ViewModelScope;

public final class ViewModelFactoryComponent implements ViewModelScope, ComponentMarker {
    public final AppComponent appComponent;
    /**
     * The handle comes from the caller, and each ModuleProvider can reach it because it receives
     * this component.
     */
    public final SavedStateHandle savedStateHandle;
    public final ModuleProvider exportViewModelProvider;
    public final ModuleProvider editDetailsViewModelProvider;
    public final ModuleProvider editResultViewModelProvider;
    public final ModuleProvider homeViewModelProvider;
    public final ModuleProvider imageSelectionViewModelProvider;
    public final ModuleProvider onboardingViewModelProvider;
    public final ModuleProvider paywallViewModelProvider;
    public final ModuleProvider resultViewModelProvider;
    public final ModuleProvider settingsViewModelProvider;
    public final ModuleProvider imageViewModelProvider;

    /**
     * Only the app component and the screen's SavedStateHandle are kept.
     */
    public ViewModelFactoryComponent(AppComponent appComponent, SavedStateHandle savedStateHandle) {
        this.appComponent = appComponent;
        this.savedStateHandle = savedStateHandle;
        // Kind numbers follow field order here, from 0 for the export provider to 9 for the image
        // provider.
        this.exportViewModelProvider = new ModuleProvider(appComponent, this, 0);
        this.editDetailsViewModelProvider = new ModuleProvider(appComponent, this, 1);
        this.editResultViewModelProvider = new ModuleProvider(appComponent, this, 2);
        this.homeViewModelProvider = new ModuleProvider(appComponent, this, 3);
        this.imageSelectionViewModelProvider = new ModuleProvider(appComponent, this, 4);
        this.onboardingViewModelProvider = new ModuleProvider(appComponent, this, 5);
        this.paywallViewModelProvider = new ModuleProvider(appComponent, this, 6);
        this.resultViewModelProvider = new ModuleProvider(appComponent, this, 7);
        this.settingsViewModelProvider = new ModuleProvider(appComponent, this, 8);
        this.imageViewModelProvider = new ModuleProvider(appComponent, this, 9);
    }

    /**
     * Each call builds a new FileHelper. It pairs the application context with the Crashlytics
     * instance of crashlyticsProvider, which is built with kind 4 and is cached.
     */
    public final FileHelper createFileHelper() {
        // appComponent.module is the PackageHelper given to AppComponent's constructor, so the
        // context is the one that helper holds.
        return new FileHelper(appComponent.module.context, (FirebaseCrashlytics) appComponent.crashlyticsProvider.get());
    }
}
