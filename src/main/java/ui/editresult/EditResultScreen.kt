/*
 * Shows the edit screen for recognized text, working with two view models. editResultScreen
 * collects the edit state and the result state and hands both, with each model's handleEvent, to
 * the stateless editResultContent. On first composition with an empty edit state, the content
 * copies the result's id and text into the edit model; the field then sends each keystroke as
 * TextUpdatedEvent. Save sends the final text to both models and then navigates back.
 */
package ui.editresult

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.ocr.ResultEvent
import app.ocr.ResultState
import app.ocr.ResultViewModel

import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.ResultScreenState

@Composable
private fun editResultContent(
    modifier: Modifier,
    state: EditResultState,
    resultState: ResultState,
    onEditEvent: (EditResultEvent) -> Unit,
    onResultEvent: (ResultEvent) -> Unit,
    onBackClick: () -> Unit,
) {
    // Seeds only while the edit state is empty, so later result updates never overwrite the user's
    // edits.
    if (state.recognizedTextId == null || state.extractedText == null) {
        // Nothing to edit yet: take over the text recognized on the result screen
        LaunchedEffect(Unit) {
            // LaunchedEffect keyed on Unit starts once per entry into this branch and reads
            // resultState as captured then; a later change to resultState does not restart it
            // while the branch stays in composition.
            val recognizedTextId = resultState.recognizedTextIdCopy
            // The safe cast gives null for every screen state other than Success, so no event is
            // sent from those states.
            val extractedText = (resultState.resultScreenState as? ResultScreenState.Success)?.textRecognitionResult?.extractedText
            if (recognizedTextId != null && extractedText != null) {
                onEditEvent(ExtractedTextEvent(recognizedTextId, extractedText))
            }
        }
    }

    // The topBar and content lambdas are rebuilt on each recomposition, so Save reads the edit
    // state from the latest composition, which is the text last shown in the field.
    Scaffold(
        modifier = modifier,
        topBar = {
            actionBar(
                modifier = Modifier,
                onEditEvent = onEditEvent,
                onSaveClick = {
                    if (state.recognizedTextId != null && state.extractedText != null) {
                        // Saving is ignored while either value is null. Otherwise the edited text
                        // is stored under the recognized id, shown on the result, and the screen
                        // goes back to it.
                        onEditEvent(UpdateExtractedTextEvent(state.recognizedTextId, state.extractedText))
                        // The result model gets only the text, not the id; this is
                        // app.ocr.TextUpdatedEvent, a different class from the TextUpdatedEvent
                        // the field and Clear send to the edit model.
                        onResultEvent(app.ocr.TextUpdatedEvent(state.extractedText))
                        // Back is called only after both events are dispatched, so leaving the
                        // screen never comes before the save is sent.
                        onBackClick()
                    }
                },
                onBackClick = onBackClick,
            )
        },
    ) { innerPadding ->
        if (state.recognizedTextId != null && state.extractedText != null) {
            // The editor stays hidden until seeded, so no edit can exist without an id.
            textInputField(modifier = Modifier.padding(innerPadding), text = state.extractedText, onEditEvent = onEditEvent)
        }
    }
}

/**
 * Keeps view-model access here, so editResultContent depends only on plain state and callbacks.
 */
@Composable
fun editResultScreen(
    modifier: Modifier,
    editResultViewModel: EditResultViewModel,
    textRecognitionScopedResultViewModel: ResultViewModel,
    onBackClick: () -> Unit,
) {
    // Reads the current value of each state. Recomposition follows when either one changes.
    val state = editResultViewModel.uiState.collectAsStateWithLifecycle().value
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED; values
    // emitted meanwhile show on the next collection.
    val resultState = textRecognitionScopedResultViewModel.resultUiState.collectAsStateWithLifecycle().value
    editResultContent(
        modifier = modifier,
        state = state,
        resultState = resultState,
        onEditEvent = editResultViewModel::handleEvent,
        onResultEvent = textRecognitionScopedResultViewModel::handleEvent,
        onBackClick = onBackClick,
    )
}

/**
 * The bar has an empty title, and back, Clear and Save are its only controls; TopAppBar needs the
 * ExperimentalMaterial3Api opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun actionBar(
    modifier: Modifier,
    onEditEvent: (EditResultEvent) -> Unit,
    onSaveClick: () -> Unit,
    onBackClick: () -> Unit
) = TopAppBar(
    title = { },
    modifier = modifier,
    navigationIcon = {
        IconButton(onClick = onBackClick) {
            // Accessibility services read the content description, and UI tests can find the
            // button by it.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Back",
            )
        }
    },
    actions = {
        IconButton(onClick = { onEditEvent(TextUpdatedEvent("")) }) {
            // Clear sets the text to an empty string and keeps the id, so a save after it stores
            // empty text.
            Icon(
                imageVector = Icons.Default.Clear,
                contentDescription = "Clear",
            )
        }
        Button(onClick = onSaveClick) {
            Text("Save")
        }
    },
)

/**
 * A controlled field: it shows only the value passed in, so typed text appears only after the edit
 * model handles TextUpdatedEvent and new state comes back. fillMaxSize is chained after the
 * caller's modifier, so the caller's padding applies first.
 */
@Composable
private fun textInputField(
    modifier: Modifier,
    text: String,
    onEditEvent: (EditResultEvent) -> Unit
) = OutlinedTextField(
    value = text,
    onValueChange = { newText -> onEditEvent(TextUpdatedEvent(newText)) },
    modifier = modifier.fillMaxSize(),
    placeholder = { Text("Edit Text") },
)
