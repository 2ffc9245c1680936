package app.ocr;

import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.TextRecognitionResult;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ExportAction implements Function0 {
    public final int mode;
    public final Function1 onText;
    public final TextRecognitionResult result;
    public final Function1 onExport;
    public final MutableState state;

    public ExportAction(Function1 function1, TextRecognitionResult textRecognitionResult, Function1 function12, MutableState valueNode, int i2) {
        this.mode = i2;
        this.onText = function1;
        this.result = textRecognitionResult;
        this.onExport = function12;
        this.state = valueNode;
    }

    public final Object invoke() {
        int mode = this.mode;
        // Both branches flip the boolean state and pass the extracted text before the event name.
        // Mode 0 sends "export_pdf_result", any other mode "export_txt_result".
        switch (mode) {
            case 0:
                MutableState state = this.state;
                // state must hold a non-null Boolean, or unboxing throws.
                state.setValue(!((Boolean) state.getValue()));
                String extractedText = this.result.getExtractedText();
                onText.invoke(extractedText);
                onExport.invoke("export_pdf_result");
                break;
            default:
                MutableState state2 = this.state;
                state2.setValue(!((Boolean) state2.getValue()));
                String extractedText2 = this.result.getExtractedText();
                onText.invoke(extractedText2);
                onExport.invoke("export_txt_result");
                break;
        }
        return Unit.INSTANCE;
    }

}
