/*
 * Makes a new AppComponent on every get, around a PackageHelper built from the application and the
 * value 3; ComponentHolder is what keeps a single one.
 */
package creators;

import android.app.Application;

import app.inject.AppComponent;
import app.security.PackageHelper;

/** Builds the application's component around its context module. */
public final class ComponentCreator {
    private final Application application;

    public ComponentCreator(Application application) {
        this.application = application;
    }

    public Object get() {
        return new AppComponent(new PackageHelper(application, 3));
    }
}
