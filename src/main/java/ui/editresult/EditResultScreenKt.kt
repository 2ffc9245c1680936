package ui.editresult

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import app.ocr.ResultEvent
import app.ocr.ResultState
import app.ocr.ResultViewModel

import app.render.i5_2
import app.render.n4_2
import app.render.v_2

import cm.g0_2

import e1.b_2

import app.dispatch2.k_2

import app.util3.oa_2

import u2.r_2

@Composable
private fun editResultContent(
    modifier: r_2,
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
        k_2.f(g0_2.a) {
            val recognizedTextId = resultState.recognizedTextId
            val extractedText = resultState.extractedText
            if (recognizedTextId != null && extractedText != null) {
                onEditEvent(ExtractedTextEvent(recognizedTextId, extractedText))
            }
        }
    }

    i5_2.a(
        topBar = {
            actionBar(
                modifier = r_2,
                onEditEvent = onEditEvent,
                onSaveClick = {
                    if (state.recognizedTextId != null && state.extractedText != null) {
                        // Saving is ignored while either value is null. Otherwise the edited text
                        // is stored under the recognized id.
                        onEditEvent(UpdateExtractedTextEvent(state.recognizedTextId, state.extractedText))
                    }
                },
                onBackClick = onBackClick,
            )
        },
    ) { _ ->
        if (state.recognizedTextId != null && state.extractedText != null) {
            // The editor stays hidden until seeded, so no edit can exist without an id.
            textInputField(modifier = r_2, text = state.extractedText, onEditEvent = onEditEvent)
        }
    }
}

@Composable
fun editResultScreen(
    modifier: r_2,
    editResultViewModel: EditResultViewModel,
    textRecognitionScopedResultViewModel: ResultViewModel,
    onBackClick: () -> Unit,
) {
    // Reads the current value of each state. Recomposition follows when either one changes.
    val state = oa_2.c(editResultViewModel.uiState).value
    val resultState = oa_2.c(textRecognitionScopedResultViewModel.resultState).value
    editResultContent(
        modifier = modifier,
        state = state,
        resultState = resultState,
        onEditEvent = editResultViewModel::handleEvent,
        onResultEvent = textRecognitionScopedResultViewModel::handleEvent,
        onBackClick = onBackClick,
    )
}

@Composable
private fun actionBar(
    modifier: r_2,
    onEditEvent: (EditResultEvent) -> Unit,
    onSaveClick: () -> Unit,
    onBackClick: () -> Unit
) = v_2.h(
    title = { },
    modifier = modifier,
    navigationIcon = {
        IconButton(onClick = onBackClick) {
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

@Composable
private fun textInputField(
    modifier: r_2,
    text: String,
    onEditEvent: (EditResultEvent) -> Unit
) = n4_2.a(
    text = text,
    onValueChange = { newText -> onEditEvent(TextUpdatedEvent(newText)) },
    modifier = b_2.l(modifier),
    placeholder = { Text("Edit Text") },
)
