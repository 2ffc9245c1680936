/*
 * Supplies one of four objects, chosen by the kind fixed at construction: kind 0 gives a new
 * RetainedLifecycle on each call, kinds 1 and 2 give the PerfSettings and RemoteConfigManager
 * singletons, and any other kind gives the SessionManager singleton.
 */
package app.inject;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import monitoring.PerfModule;

import perf.PerfSettings;

import providers.InstanceProvider;

import scopes.RetainedLifecycle;

import util.NullChecks;

public final class FactoryProvider implements InstanceProvider {
    public final int kind;

    public FactoryProvider(PerfModule obj, int i) {
        this.kind = i;
    }

    /**
     * The no-argument form always yields kind 0, and ScopedComponent uses this form.
     */
    public FactoryProvider() {
        this.kind = 0;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return new RetainedLifecycle();
            case 1:
                PerfSettings instance = PerfSettings.getInstance();
                NullChecks.requireNonNullProvided(instance);
                return instance;
            case 2:
                RemoteConfigManager instance2 = RemoteConfigManager.getInstance();
                NullChecks.requireNonNullProvided(instance2);
                return instance2;
            // The default branch also catches kind 3 and any larger or negative value.
            default:
                SessionManager instance3 = SessionManager.getInstance();
                NullChecks.requireNonNullProvided(instance3);
                return instance3;
        }
    }
}
