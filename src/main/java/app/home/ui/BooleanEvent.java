package app.home.ui;

/**
 * A UiEvent carrying one on/off value, fixed when it is created.
 */
public final class BooleanEvent extends UiEvent {
    public final boolean enabled;

    public BooleanEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
