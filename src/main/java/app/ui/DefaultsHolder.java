/*
 * Holds one shared Defaults instance, created when the class loads.
 */
package app.ui;

public final class DefaultsHolder {
    public static final Defaults DEFAULTS = new Defaults();
}
