/*
 * Double-checked lazy creation: the volatile field lets callers skip the lock once it is set, and
 * the second null check under the lock stops two threads from both calling creator.get. If get
 * returns null, the next call tries again.
 */
package components;

import creators.ComponentCreator;

/** Creates the application's component on first use and hands out that one instance after. */
public final class ComponentHolder {
    private final ComponentCreator creator;
    private volatile Object component;

    public ComponentHolder(ComponentCreator creator) {
        this.creator = creator;
    }

    public Object component() {
        if (component == null) {
            synchronized (this) {
                if (component == null) {
                    component = creator.get();
                }
            }
        }
        return component;
    }
}
