package app.home.ui;

import dordeza.smart.text.recognition.model.RecognizedText;
import cm.g0_2;
import rm.a_2;
import rm.c_2;

/**
 * Forwards the recognized text unless `hidden` is set. When hidden, neither callback runs.
 */
public final class ConditionalResultAction implements a_2 {
    public final boolean hidden;
    public final a_2 beforeAction;
    public final c_2 onResult;
    public final RecognizedText text;

    public ConditionalResultAction(boolean hidden, a_2 beforeAction, c_2 onResult, RecognizedText text) {
        this.hidden = hidden;
        this.beforeAction = beforeAction;
        this.onResult = onResult;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        if (!hidden) {
            // beforeAction finishes before onResult receives the text.
            beforeAction.invoke();
            onResult.invoke(text);
        }
        return g0_2.a;
    }
}
