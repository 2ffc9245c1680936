package app.export;

import dordeza.smart.text.recognition.ui.home.details.DetailsEvent;

/**
 * Carries the event name handed to the export event callback.
 */
public final class ExportOptions extends DetailsEvent {

    public final String eventName;

    public ExportOptions(String eventName) {
        this.eventName = eventName;
    }

}
