/*
 * Builds the edit screen's top bar around one save lambda. The lambda reads the edited id and text
 * from the edit state, sends events to both the edit and Home handlers, and then navigates back.
 */
package app.editdetails

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.home.ui.AnalyticsClickAction
import app.home.ui.HomeEvent
import app.home.ui.HomeState
import app.home.ui.UpdatedTextEvent

/**
 * The edit screen's top bar: back leaves without saving; the check saves the text under its id,
 * hands it to Home (whose details and list show it next), goes back and logs done_click_edit_details
 * (AnalyticsClickAction mode 5). With no text seeded yet, the check only goes back.
 */
@Composable
fun EditDetailsTopBar(
  homeState: HomeState,
  state: EditDetailsState,
  onBackClick: () -> Unit,
  onEvent: (EditDetailsEvent) -> Unit,
  onHomeEvent: (HomeEvent) -> Unit,
) {
  // The lambda is rebuilt on each recomposition, so a tap saves the id and text of the latest
  // composition.
  val save = {
    val id = state.recognizedTextId
    val text = state.text
    if (id != null && text != null) {
      onEvent(SaveRecognizedTextEvent(id, text))
      // Home is updated only when its last clicked text is this same entry. For example, editing
      // id 7 while Home last opened id 3 leaves Home's text as it is.
      if (homeState.lastClickedRecognizedText?.id == id) onHomeEvent(UpdatedTextEvent(text))
    }
    onBackClick()
  }
  // onEvent serves both the edit actions and the tracking lambda, so analytics names go through
  // the same handler as edits. The tracker casts each name to String.
  EditDetailsAppBar(
    modifier = Modifier,
    onEvent = onEvent,
    onConfirm = AnalyticsClickAction(save, { name: Any? -> onEvent(TrackEventEvent(name as String)) }, 5),
    onDismiss = onBackClick,
  )
}
