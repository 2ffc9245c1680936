/*
 * Sent with false when Back is pressed during selection, and with the long-press value otherwise.
 */
package app.home.ui;

/**
 * Turns the home screen's multi-select mode on or off; the value is fixed when it is created.
 */
public final class SelectionModeEvent extends UiEvent {
    public final boolean enabled;

    public SelectionModeEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
