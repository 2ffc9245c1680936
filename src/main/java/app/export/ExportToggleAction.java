/*
 * Handles a tap on one of the details screen's export menu items. invoke toggles the menu-expanded
 * state, hands the text of the last clicked recognized result to the export callback, and then
 * reports an analytics event. Case 0 reports a PDF export event and every other case number a TXT
 * export event.
 */
package app.export;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import app.home.ui.HomeState;

public final class ExportToggleAction implements kotlin.jvm.functions.Function0 {

    public final int caseIndex;
    public final kotlin.jvm.functions.Function1 onExport;
    public final HomeState state;
    public final kotlin.jvm.functions.Function1 onEvent;
    public final MutableState menuExpanded;

    public ExportToggleAction(kotlin.jvm.functions.Function1 onExport, HomeState state, kotlin.jvm.functions.Function1 onEvent, MutableState menuExpanded, int caseIndex) {
        this.caseIndex = caseIndex;
        this.onExport = onExport;
        this.state = state;
        this.onEvent = onEvent;
        this.menuExpanded = menuExpanded;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                // The menu state is flipped before the callbacks run, so it changes even if
                // they throw. A null value would fail when unboxed.
                this.menuExpanded.setValue(!(Boolean) this.menuExpanded.getValue());
                // A null from getLastClickedRecognizedText fails here, before any analytics event
                // is sent.
                this.onExport.invoke(this.state.getLastClickedRecognizedText().getText());
                this.onEvent.invoke(new DetailsAnalyticsEvent("export_pdf_details"));
                break;
            default:
                this.menuExpanded.setValue(!(Boolean) this.menuExpanded.getValue());
                this.onExport.invoke(this.state.getLastClickedRecognizedText().getText());
                // The default branch differs from case 0 only in the event name.
                this.onEvent.invoke(new DetailsAnalyticsEvent("export_txt_details"));
                break;
        }
        return Unit.INSTANCE;
    }
}
