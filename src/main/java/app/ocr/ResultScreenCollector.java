package app.ocr;

import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.ResultScreenState;

import android.net.Uri;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ResultScreenCollector implements FlowCollector<ResultScreenState> {
    public final ResultViewModel viewModel;

    public ResultScreenCollector(ResultViewModel resultViewModel) {
        this.viewModel = resultViewModel;
    }

    @Override
    public final Object emit(ResultScreenState result, Continuation<? super Unit> continuation2) {
        MutableStateFlow<ResultState> stateFlow = this.viewModel.getResultUiState();
        // Copies the current state with the new screen result in place.
        ResultState s = stateFlow.getValue();
        ResultState copy = s.copy(s.isUserPremium, s.resultRemoteConfigValues, result, s.imageUriCopy, s.recognizedTextIdCopy,
                s.isResultAlreadyGenerated, s.showStarRatingDialog, s.showSendFeedbackBottomSheet, s.adMobState);
        stateFlow.setValue(copy);
        // Only a success also writes the image URI and recognized text id.
        if (result instanceof ResultScreenState.Success) {
            // Reads the value again so the second copy builds on whatever the first write left.
            ResultState resultState = (ResultState) stateFlow.getValue();
            ResultScreenState.Success success = (ResultScreenState.Success) result;
            Uri imageUri = success.getTextRecognitionResult().getImageUri();
            long recognizedTextId = success.getTextRecognitionResult().getRecognizedTextId();
            stateFlow.setValue(resultState.copy(resultState.isUserPremium, resultState.resultRemoteConfigValues, resultState.resultScreenState,
                    imageUri, recognizedTextId, true, resultState.showStarRatingDialog, resultState.showSendFeedbackBottomSheet, resultState.adMobState));
        }
        return Unit.INSTANCE;
    }
}
