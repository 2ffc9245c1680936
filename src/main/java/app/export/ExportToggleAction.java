package app.export;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import app.home.ui.HomeState;

/**
 * Click handler for the export choices. caseIndex 0 sends the PDF event, and any other index sends
 * the TXT event.
 */
public final class ExportToggleAction implements kotlin.jvm.functions.Function0 {

    public final int caseIndex;
    public final kotlin.jvm.functions.Function1 onExport;
    public final HomeState binding;
    public final kotlin.jvm.functions.Function1 onEvent;
    public final MutableState checkedState;

    public ExportToggleAction(kotlin.jvm.functions.Function1 function1, HomeState homeState, kotlin.jvm.functions.Function1 function12, MutableState mutableState, int i) {
        this.caseIndex = i;
        this.onExport = function1;
        this.binding = homeState;
        this.onEvent = function12;
        this.checkedState = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                MutableState mutableState0 = this.checkedState;
                // The checked state is flipped before the callbacks run, so it changes even if
                // they throw. A null value would fail when unboxed.
                mutableState0.setValue(!(Boolean) mutableState0.getValue());
                // The text is read at click time, not when the handler was built.
                String txt0 = this.binding.getLastClickedRecognizedText().getText();
                this.onExport.invoke(txt0);
                ExportOptions exportOptions0 = new ExportOptions("export_pdf_details");
                this.onEvent.invoke(exportOptions0);
                break;
            default:
                MutableState mutableState1 = this.checkedState;
                mutableState1.setValue(!(Boolean) mutableState1.getValue());
                String txt1 = this.binding.getLastClickedRecognizedText().getText();
                this.onExport.invoke(txt1);
                ExportOptions exportOptions1 = new ExportOptions("export_txt_details");
                this.onEvent.invoke(exportOptions1);
                break;
        }
        return Unit.INSTANCE;
    }
}
