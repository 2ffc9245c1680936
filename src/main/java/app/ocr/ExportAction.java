package app.ocr;

import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.TextRecognitionResult;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ExportAction implements Function0 {
    public final int mode;
    public final Function1 onExport;
    public final TextRecognitionResult result;
    public final Function1 onEvent;
    public final MutableState menuExpanded;

    public ExportAction(Function1 onExport, TextRecognitionResult result, Function1 onEvent, MutableState menuExpanded, int mode) {
        this.mode = mode;
        this.onExport = onExport;
        this.result = result;
        this.onEvent = onEvent;
        this.menuExpanded = menuExpanded;
    }

    public final Object invoke() {
        // Both branches flip the menu's boolean state and pass the extracted text before the event
        // name. Mode 0 sends "export_pdf_result", any other mode "export_txt_result".
        switch (this.mode) {
            case 0:
                // menuExpanded must hold a non-null Boolean, or unboxing throws.
                menuExpanded.setValue(!((Boolean) menuExpanded.getValue()));
                onExport.invoke(this.result.getExtractedText());
                onEvent.invoke("export_pdf_result");
                break;
            default:
                menuExpanded.setValue(!((Boolean) menuExpanded.getValue()));
                onExport.invoke(this.result.getExtractedText());
                onEvent.invoke("export_txt_result");
                break;
        }
        return Unit.INSTANCE;
    }

}
