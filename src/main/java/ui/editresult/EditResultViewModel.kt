package ui.editresult

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import app.home.ui.RecognizedTextStore

import com.google.firebase.analytics.FirebaseAnalytics

import kn.k1_2
import kn.m_2

class EditResultViewModel(
    savedStateHandle: SavedStateHandle,
    val repository: RecognizedTextStore,
    val firebaseAnalytics: FirebaseAnalytics,
) : ViewModel() {

    /**
     * Starts with both fields null, which tells the screen to seed from the result.
     */
    val uiState: k1_2<EditResultState> = m_2.c(EditResultState(null, null))

    fun handleEvent(eventType: EditResultEvent) {
        when (eventType) {
            is ExtractedTextEvent -> {
                uiState.value = uiState.value.copy(
                    extractedText = eventType.extractedText,
                    recognizedTextId = eventType.textId,
                )
            }

            is UpdateExtractedTextEvent -> {
                // Writes straight to the store. uiState is not touched, so the edited text stays
                // on screen.
                repository.updateRecognizedText(eventType.textId, eventType.updatedExtractedText)
            }

            is TextUpdatedEvent -> {
                // Keeps recognizedTextId. Before seeding it is still null, so the editor stays
                // hidden and saving does nothing.
                uiState.value = uiState.value.copy(
                    extractedText = eventType.updatedText,
                )
            }

            is AnalyticsEventEvent -> {
                firebaseAnalytics.logEvent(eventType.eventName, null)
            }
        }
    }
}
