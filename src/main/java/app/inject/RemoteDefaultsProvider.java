/*
 * Builds a fresh map of ten string keys, each set to Boolean.TRUE, on every createDefaults call
 * and returns it wrapped in a KeySetMap. The constructor stores the app and scoped components
 * passed in.
 */
package app.inject;

import collect.ReadOnlyMap;

import com.google.android.gms.common.api.internal.a0_2;

import generated.ComponentMarker;

import injectors.ActivityInjector;

import keys.KeySetMap;

import scopes.ActivityEntryPoint;
import scopes.ActivityScope;

import util.SizeChecks;

public final class RemoteDefaultsProvider implements ActivityInjector, ActivityScope, ActivityEntryPoint, ComponentMarker {
    public final AppComponent appComponent;
    public final ScopedComponent activityComponent;

    public RemoteDefaultsProvider(AppComponent appComponent, ScopedComponent activityComponent) {
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;
    }

    public final KeySetMap createDefaults() {
        // The expected size of 10 is checked and then given to the builder; it equals the number
        // of entries added below, so the two should change together.
        SizeChecks.checkNonNegative(10, "expectedSize");
        a0_2 entryBuilder = new a0_2(10);
        entryBuilder.n("l.k", Boolean.TRUE);
        entryBuilder.n("m.l", Boolean.TRUE);
        entryBuilder.n("o.j", Boolean.TRUE);
        entryBuilder.n("k.e1", Boolean.TRUE);
        entryBuilder.n("p.j", Boolean.TRUE);
        entryBuilder.n("r.h", Boolean.TRUE);
        entryBuilder.n("t.j0", Boolean.TRUE);
        entryBuilder.n("q.k0", Boolean.TRUE);
        entryBuilder.n("w.h", Boolean.TRUE);
        entryBuilder.n("x.d", Boolean.TRUE);
        ReadOnlyMap defaults = entryBuilder.c();
        return new KeySetMap(defaults);
    }

}
