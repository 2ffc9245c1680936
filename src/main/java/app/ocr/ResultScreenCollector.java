/*
 * Collects result screen states into the view model's UI state flow. Each emitted state is first
 * copied into the current ResultState with every other field kept. When the state is a Success, a
 * second update takes that result's image URI and recognized text ID and sets the
 * already-generated flag to true. These are two separate setValue calls, so a collector may
 * observe the intermediate state in which the new screen state is present but the URI and ID are
 * not yet updated.
 */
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
    public final Object emit(ResultScreenState result, Continuation<? super Unit> continuation) {
        MutableStateFlow<ResultState> stateFlow = this.viewModel.getResultUiState();
        ResultState state = stateFlow.getValue();
        ResultState copy = state.copy(state.isUserPremium, state.resultRemoteConfigValues, result, state.imageUriCopy, state.recognizedTextIdCopy,
                state.isResultAlreadyGenerated, state.showStarRatingDialog, state.showSendFeedbackBottomSheet, state.adMobState);
        stateFlow.setValue(copy);
        if (result instanceof ResultScreenState.Success) {
            // Re-reads the flow so that the second copy starts from the value just written and
            // keeps the new screen state.
            ResultState resultState = stateFlow.getValue();
            ResultScreenState.Success success = (ResultScreenState.Success) result;
            Uri imageUri = success.getTextRecognitionResult().getImageUri();
            long recognizedTextId = success.getTextRecognitionResult().getRecognizedTextId();
            stateFlow.setValue(resultState.copy(resultState.isUserPremium, resultState.resultRemoteConfigValues, resultState.resultScreenState,
                    imageUri, recognizedTextId, true, resultState.showStarRatingDialog, resultState.showSendFeedbackBottomSheet, resultState.adMobState));
        }
        return Unit.INSTANCE;
    }
}
