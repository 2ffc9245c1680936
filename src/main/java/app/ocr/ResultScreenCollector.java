package app.ocr;

import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.ResultScreenState;

import android.net.Uri;

import coroutines.Continuation2;
import flow.Collector;
import flow.MutableStateCell;
import runtime.Unit;

public final class ResultScreenCollector implements Collector {
    public final ResultViewModel viewModel;

    public ResultScreenCollector(ResultViewModel resultViewModel) {
        this.viewModel = resultViewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation2 continuation2) {
        ResultScreenState result = (ResultScreenState) obj;
        MutableStateCell stateFlow = this.viewModel.resultState;
        // Copies the current state with the new screen result in place.
        ResultState copy = ResultState.copy((ResultState) stateFlow.getValue(), false, result, null, null, false, false, null, 507);
        stateFlow.compareAndSet(null, copy);
        // Only a success also writes the image URI and recognized text id.
        if (result instanceof ResultScreenState.Success) {
            // Reads the value again so the second copy builds on whatever the first write left.
            ResultState resultState = (ResultState) stateFlow.getValue();
            ResultScreenState.Success success = (ResultScreenState.Success) result;
            Uri imageUri = success.getTextRecognitionResult().getImageUri();
            long recognizedTextId = success.getTextRecognitionResult().getRecognizedTextId();
            stateFlow.compareAndSet(null, ResultState.copy(resultState, false, null, imageUri, Long.valueOf(recognizedTextId), false, false, null, 455));
        }
        return Unit.INSTANCE;
    }
}
