/*
 * Guards a result callback behind a captured boolean. When it is invoked and not disabled, it runs
 * beforeAction first and then passes the stored RecognizedText to onResult.
 */
package app.home.ui;

import dordeza.smart.text.recognition.model.RecognizedText;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Forwards the recognized text unless `disabled` is set. When disabled, neither callback runs.
 */
public final class ConditionalResultAction implements Function0<Unit> {
    public final boolean disabled;
    public final Function0 beforeAction;
    public final Function1 onResult;
    /**
     * Captured at construction, so onResult receives this reference and not a value looked up at
     * invoke time.
     */
    public final RecognizedText text;

    public ConditionalResultAction(boolean disabled, Function0 beforeAction, Function1 onResult, RecognizedText text) {
        this.disabled = disabled;
        this.beforeAction = beforeAction;
        this.onResult = onResult;
        this.text = text;
    }

    @Override
    public final Unit invoke() {
        // The flag is final, so an instance built as disabled stays inert for its whole life; a
        // new instance is needed to enable the action.
        if (!disabled) {
            // Runs first so that its effects are in place before onResult sees the text; if it
            // throws, onResult is skipped.
            beforeAction.invoke();
            onResult.invoke(text);
        }
        return Unit.INSTANCE;
    }
}
