package app.inject;

import components.SingletonEntryPoint;

import generated.ComponentMarker;

import providers.InstanceProvider;
import providers.Providers;

import app.security.PackageHelper;

public final class AppComponent implements ApplicationInjector, SingletonEntryPoint, ComponentMarker {
    public final AppComponent self = this;
    public final PackageHelper module;
    public final InstanceProvider firstProvider;
    public final InstanceProvider secondProvider;
    public final InstanceProvider thirdProvider;
    public final InstanceProvider fourthProvider;
    public final InstanceProvider fifthProvider;
    public final InstanceProvider sixthProvider;
    public final InstanceProvider seventhProvider;
    public final InstanceProvider eighthProvider;
    public final InstanceProvider ninthProvider;
    public final InstanceProvider tenthProvider;
    public final InstanceProvider eleventhProvider;
    public final InstanceProvider twelfthProvider;

    /**
     * Each provider wraps a DependencyProvider bound to this component, so providers can reach one
     * another through it. Kinds 0 to 11 each appear exactly once.
     */
    public AppComponent(PackageHelper module) {
        this.module = module;
        this.firstProvider = Providers.cached(new DependencyProvider(this, 0));
        this.secondProvider = Providers.cached(new DependencyProvider(this, 1));
        this.thirdProvider = Providers.cached(new DependencyProvider(this, 2));
        this.fourthProvider = Providers.cached(new DependencyProvider(this, 3));
        this.fifthProvider = Providers.cached(new DependencyProvider(this, 4));
        // From here on, field order and kind differ: sixth uses 6, seventh 5, eighth 9, ninth 8,
        // tenth 7, eleventh 11 and twelfth 10. The kind, not the field name, selects what is
        // built.
        this.sixthProvider = Providers.cached(new DependencyProvider(this, 6));
        this.seventhProvider = Providers.cached(new DependencyProvider(this, 5));
        this.eighthProvider = Providers.cached(new DependencyProvider(this, 9));
        this.ninthProvider = Providers.cached(new DependencyProvider(this, 8));
        this.tenthProvider = Providers.cached(new DependencyProvider(this, 7));
        this.eleventhProvider = Providers.cached(new DependencyProvider(this, 11));
        this.twelfthProvider = Providers.cached(new DependencyProvider(this, 10));
    }
}
