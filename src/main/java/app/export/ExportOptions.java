package app.export;

/**
 * Carries the event name handed to the export event callback.
 */
public final class ExportOptions {

    public final String eventName;

    public ExportOptions(String eventName) {
        this.eventName = eventName;
    }

}
