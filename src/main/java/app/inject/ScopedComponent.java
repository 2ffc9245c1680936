/*
 * Component tied to one AppComponent; its serviceProvider wraps a kind-0 FactoryProvider in
 * Providers.cached, so get() yields RetainedLifecycle objects built by that factory.
 */
package app.inject;

import components.RetainedComponent;
import components.RetainedEntryPoint;

import generated.ComponentMarker;

import providers.InstanceProvider;
import providers.Providers;

public final class ScopedComponent implements RetainedComponent, RetainedEntryPoint, ComponentMarker {
    public final AppComponent appComponent;
    public final ScopedComponent self = this;
    public final InstanceProvider serviceProvider;

    public ScopedComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
        this.serviceProvider = Providers.cached(new FactoryProvider());
    }
}
