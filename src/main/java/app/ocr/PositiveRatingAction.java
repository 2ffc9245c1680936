package app.ocr;

import android.content.Context;

import app.graphics.ColorConversions;
import app.util.IntentLauncher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PositiveRatingAction implements Function0 {
    public final Context context;
    public final long resultId;
    public final Function1 onEvent;

    public PositiveRatingAction(Context context, long resultId, Function1 onEvent) {
        this.context = context;
        this.resultId = resultId;
        this.onEvent = onEvent;
    }

    @Override
    public final Object invoke() {
        // The long id is narrowed to an int through toArgb before launching.
        int intId = ColorConversions.toArgb(resultId);
        IntentLauncher.launch(context, intId);
        // The event is reported only after the launch call returns.
        NamedEvent event = new NamedEvent("positive_rating_given_result");
        onEvent.invoke(event);
        return Unit.INSTANCE;
    }
}
