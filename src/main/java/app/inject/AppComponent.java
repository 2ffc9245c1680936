package app.inject;

import components.SingletonEntryPoint;

import generated.ComponentMarker;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import app.security.PackageHelper;

public final class AppComponent implements ApplicationInjector, SingletonEntryPoint, ComponentMarker {
    public final AppComponent self = this;
    public final PackageHelper module;
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;
    public final Provider fourthProvider;
    public final Provider fifthProvider;
    public final Provider sixthProvider;
    public final Provider seventhProvider;
    public final Provider eighthProvider;
    public final Provider ninthProvider;
    public final Provider tenthProvider;
    public final Provider eleventhProvider;
    public final Provider twelfthProvider;

    /**
     * Each provider wraps a DependencyProvider bound to this component, so providers can reach one
     * another through it. Kinds 0 to 11 each appear exactly once.
     */
    public AppComponent(PackageHelper module) {
        this.module = module;
        this.firstProvider = DoubleCheck.provider(new DependencyProvider(this, 0));
        this.secondProvider = DoubleCheck.provider(new DependencyProvider(this, 1));
        this.thirdProvider = DoubleCheck.provider(new DependencyProvider(this, 2));
        this.fourthProvider = DoubleCheck.provider(new DependencyProvider(this, 3));
        this.fifthProvider = DoubleCheck.provider(new DependencyProvider(this, 4));
        // From here on, field order and kind differ: sixth uses 6, seventh 5, eighth 9, ninth 8,
        // tenth 7, eleventh 11 and twelfth 10. The kind, not the field name, selects what is
        // built.
        this.sixthProvider = DoubleCheck.provider(new DependencyProvider(this, 6));
        this.seventhProvider = DoubleCheck.provider(new DependencyProvider(this, 5));
        this.eighthProvider = DoubleCheck.provider(new DependencyProvider(this, 9));
        this.ninthProvider = DoubleCheck.provider(new DependencyProvider(this, 8));
        this.tenthProvider = DoubleCheck.provider(new DependencyProvider(this, 7));
        this.eleventhProvider = DoubleCheck.provider(new DependencyProvider(this, 11));
        this.twelfthProvider = DoubleCheck.provider(new DependencyProvider(this, 10));
    }
}
