/*
 * Shares two ActionConfig instances whose kinds, 0 and 3, take every default branch.
 */
package app.util;

public final class Actions {
    public static final ActionConfig DEFAULT = new ActionConfig(0);
    public static final ActionConfig SECONDARY = new ActionConfig(3);
}
