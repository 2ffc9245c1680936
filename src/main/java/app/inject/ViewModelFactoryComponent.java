package app.inject;

import androidx.lifecycle.SavedStateHandle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.purchase.callbacks.ResultChannel;

import generated.ComponentMarker;

import scopes.ViewModelScope;

public final class ViewModelFactoryComponent implements ViewModelScope, ComponentMarker {
    public final AppComponent appComponent;
    public final SavedStateHandle viewModelStoreOwner;
    public final ModuleProvider firstModuleProvider;
    public final ModuleProvider secondModuleProvider;
    public final ModuleProvider thirdModuleProvider;
    public final ModuleProvider fourthModuleProvider;
    public final ModuleProvider fifthModuleProvider;
    public final ModuleProvider sixthModuleProvider;
    public final ModuleProvider seventhModuleProvider;
    public final ModuleProvider eighthModuleProvider;
    public final ModuleProvider ninthModuleProvider;
    public final ModuleProvider tenthModuleProvider;

    /**
     * Only the app component and the screen's SavedStateHandle are kept.
     */
    public ViewModelFactoryComponent(AppComponent appComponent, SavedStateHandle viewModelStoreOwner) {
        this.appComponent = appComponent;
        this.viewModelStoreOwner = viewModelStoreOwner;
        // Module providers take kinds 0 to 9 in field order. Unlike AppComponent's providers, they
        // are not wrapped in Providers.cached.
        this.firstModuleProvider = new ModuleProvider(appComponent, this, 0);
        this.secondModuleProvider = new ModuleProvider(appComponent, this, 1);
        this.thirdModuleProvider = new ModuleProvider(appComponent, this, 2);
        this.fourthModuleProvider = new ModuleProvider(appComponent, this, 3);
        this.fifthModuleProvider = new ModuleProvider(appComponent, this, 4);
        this.sixthModuleProvider = new ModuleProvider(appComponent, this, 5);
        this.seventhModuleProvider = new ModuleProvider(appComponent, this, 6);
        this.eighthModuleProvider = new ModuleProvider(appComponent, this, 7);
        this.ninthModuleProvider = new ModuleProvider(appComponent, this, 8);
        this.tenthModuleProvider = new ModuleProvider(appComponent, this, 9);
    }

    /**
     * Each call builds a new ResultChannel. It pairs the application context with the backend from
     * the fifth provider, which is built with kind 4 and is cached.
     */
    public final ResultChannel createFactory() {
        AppComponent appComponent = this.appComponent;
        ResultChannel resultChannel = new ResultChannel(appComponent.module.context, (FirebaseCrashlytics) appComponent.fifthProvider.get());
        return resultChannel;
    }
}
