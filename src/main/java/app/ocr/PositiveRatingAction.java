/*
 * Click handler that opens the store page with a toolbar colored from the stored surface color,
 * then reports a "positive_rating_given_result" event to the event callback. The page is opened
 * before the event is sent, and the handler returns Unit.
 */
package app.ocr;

import android.content.Context;

import app.graphics.ColorConversions;
import app.util.IntentLauncher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PositiveRatingAction implements Function0 {
    public final Context context;
    public final long surfaceColor;
    public final Function1 onEvent;

    public PositiveRatingAction(Context context, long surfaceColor, Function1 onEvent) {
        this.context = context;
        this.surfaceColor = surfaceColor;
        this.onEvent = onEvent;
    }

    @Override
    public final Object invoke() {
        // The packed Color value becomes an ARGB int for the store page's toolbar.
        int toolbarColor = ColorConversions.toArgb(surfaceColor);
        IntentLauncher.openStorePage(context, toolbarColor);
        // The event name is wrapped in a NamedEvent before it goes to the callback.
        NamedEvent event = new NamedEvent("positive_rating_given_result");
        onEvent.invoke(event);
        return Unit.INSTANCE;
    }
}
