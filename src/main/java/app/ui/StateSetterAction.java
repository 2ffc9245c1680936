/*
 * On dispose, writes the stored enabled flag into the PanState's enabledState, so the flag is set
 * when the action is disposed.
 */
package app.ui;

import app.dispatch.DisposableAction;

import app.pan.PanState;

public final class StateSetterAction implements DisposableAction {
    public final PanState state;
    public final boolean enabled;

    public StateSetterAction(PanState panState, boolean z) {
        this.state = panState;
        this.enabled = z;
    }

    @Override
    public final void dispose() {
        this.state.enabledState.setValue(this.enabled);
    }
}
