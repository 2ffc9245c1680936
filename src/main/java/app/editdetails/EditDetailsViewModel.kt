/*
 * Holds the edit screen's state in a MutableStateFlow and applies each EditDetailsEvent to it.
 * Saves run on viewModelScope through saveText and the repository, and tracking events go to
 * Firebase Analytics.
 */
package app.editdetails

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.TextRepository
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EditDetailsViewModel @Inject constructor(
  savedStateHandle: SavedStateHandle,
  private val repository: TextRepository,
  private val firebaseAnalytics: FirebaseAnalytics,
) : ViewModel() {
  // UI State flow
  val uiState = MutableStateFlow(EditDetailsState(recognizedTextId = null, text = null))

  fun handleEvent(event: EditDetailsEvent) {
    // UpdateRecognizedTextEvent replaces the whole state, while UpdateTextEvent keeps the id and
    // changes only the text. A save is launched without being awaited, so handleEvent returns
    // before the write finishes.
    when (event) {
      is UpdateRecognizedTextEvent -> uiState.value =
        EditDetailsState(recognizedTextId = event.recognizedTextId, text = event.updatedExtractedText)
      is SaveRecognizedTextEvent -> viewModelScope.launch {
        saveText(event.recognizedTextId, event.text, repository)
      }
      is TrackEventEvent -> firebaseAnalytics.logEvent(event.eventName, null)
      is UpdateTextEvent -> uiState.update { it.copy(text = event.updatedText) }
    }
  }
}
