/*
 * Turns edit-screen events into state changes, database writes or analytics logs. handleEvent
 * dispatches on the event type and updates the single uiState flow, which starts with a null id
 * and null text. Saving writes to the repository without changing uiState.
 */
package ui.editresult

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.recognition.db.RecognizedTextDao

import com.google.firebase.analytics.FirebaseAnalytics

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class EditResultViewModel(
    savedStateHandle: SavedStateHandle,
    val repository: RecognizedTextDao,
    val firebaseAnalytics: FirebaseAnalytics,
) : ViewModel() {

    /**
     * Observers read the latest value; both fields stay null until an ExtractedTextEvent is
     * handled.
     */
    val uiState = MutableStateFlow(EditResultState(null, null))

    fun handleEvent(event: EditResultEvent) {
        when (event) {
            is ExtractedTextEvent -> {
                // Replaces both fields at once, so the text and its id always come from the same
                // event.
                uiState.value = uiState.value.copy(
                    extractedText = event.extractedText,
                    recognizedTextId = event.textId,
                )
            }

            is UpdateExtractedTextEvent -> {
                // Writes straight to the history. uiState is not touched, so the edited text stays
                // on screen. The write finishes even when the screen is left at once.
                viewModelScope.launch(NonCancellable) {
                    repository.updateRecognizedText(event.textId, event.updatedExtractedText)
                }
            }

            is TextUpdatedEvent -> {
                // Only the text changes; the id set by the last ExtractedTextEvent is kept.
                uiState.value = uiState.value.copy(
                    extractedText = event.updatedText,
                )
            }

            is AnalyticsEventEvent -> {
                // The event is logged with no parameter bundle.
                firebaseAnalytics.logEvent(event.eventName, null)
            }
        }
    }
}
