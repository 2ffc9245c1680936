/*
 * Holds the application-wide dependency graph. Each of its twelve Provider fields wraps a
 * DependencyProvider that carries this component and an integer kind, and each kind from 0 to 11
 * is used exactly once. Every provider goes through Dagger's DoubleCheck.provider, so the first
 * get() builds the object and later calls return that same instance, with creation guarded by
 * double-checked locking. Other components in this package read these public fields directly:
 * BaseApplication uses kinds 0 to 2, and ViewModelFactoryComponent uses the module and the
 * Crashlytics provider.
 */
package app.inject;

import components.SingletonEntryPoint;

import generated.ComponentMarker;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import app.security.PackageHelper;

public final class AppComponent implements ApplicationInjector, SingletonEntryPoint, ComponentMarker {
    public final AppComponent self = this;
    /**
     * Kept so that providers and other components can read it; ViewModelFactoryComponent takes the
     * application context from its context field.
     */
    public final PackageHelper module;
    public final Provider appCheckProvider;
    public final Provider remoteConfigProvider;
    public final Provider preferencesProvider;
    public final Provider analyticsProvider;
    public final Provider crashlyticsProvider;
    public final Provider databaseProvider;
    public final Provider recognizedTextDaoProvider;
    public final Provider httpClientProvider;
    public final Provider recognitionRetrofitProvider;
    public final Provider recognitionApiProvider;
    public final Provider feedbackRetrofitProvider;
    public final Provider feedbackApiProvider;

    public AppComponent(PackageHelper module) {
        this.module = module;
        this.appCheckProvider = DoubleCheck.provider(new DependencyProvider(this, 0));
        this.remoteConfigProvider = DoubleCheck.provider(new DependencyProvider(this, 1));
        this.preferencesProvider = DoubleCheck.provider(new DependencyProvider(this, 2));
        this.analyticsProvider = DoubleCheck.provider(new DependencyProvider(this, 3));
        this.crashlyticsProvider = DoubleCheck.provider(new DependencyProvider(this, 4));
        // From here on, field order and kind differ. The kind, not the field's place, selects what
        // is built.
        this.databaseProvider = DoubleCheck.provider(new DependencyProvider(this, 6));
        this.recognizedTextDaoProvider = DoubleCheck.provider(new DependencyProvider(this, 5));
        this.httpClientProvider = DoubleCheck.provider(new DependencyProvider(this, 9));
        this.recognitionRetrofitProvider = DoubleCheck.provider(new DependencyProvider(this, 8));
        this.recognitionApiProvider = DoubleCheck.provider(new DependencyProvider(this, 7));
        this.feedbackRetrofitProvider = DoubleCheck.provider(new DependencyProvider(this, 11));
        this.feedbackApiProvider = DoubleCheck.provider(new DependencyProvider(this, 10));
    }
}
