/*
 * A details event that carries only an analytics event name, fixed when it is built.
 */
package app.export;

import dordeza.smart.text.recognition.ui.home.details.DetailsEvent;

/**
 * An analytics event of the details screen, logged under its name.
 */
public final class DetailsAnalyticsEvent extends DetailsEvent {

    public final String eventName;

    public DetailsAnalyticsEvent(String eventName) {
        this.eventName = eventName;
    }

}
