/*
 * Builds the edit screen. EditDetailsRoute collects both view models' state flows and hands them
 * to EditDetailsContent. EditDetailsContent listens on the home view model for the selected
 * recognized-text id and loads that text into the edit state. The Scaffold shows a top bar above a
 * full-size text field. Each keystroke goes back as an UpdateTextEvent, so the field only ever
 * shows the view model's state.
 */
@file:JvmName("EditDetailsScreens")

package app.editdetails

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import app.home.ui.HomeEvent
import app.home.ui.HomeState
import app.home.ui.HomeViewModel

@Composable
fun EditDetailsContent(
  modifier: Modifier,
  state: EditDetailsState,
  homeState: HomeState,
  homeViewModel: HomeViewModel,
  onEvent: (EditDetailsEvent) -> Unit,
  onHomeEvent: (HomeEvent) -> Unit,
  onBackClick: () -> Unit,
) {
  // Keying on Unit starts the collector once when the screen enters composition, so recompositions
  // do not restart it. It is cancelled when the screen leaves.
  LaunchedEffect(Unit) {
    homeViewModel.recognizedTextIdFlow.collect { rtId ->
      if (rtId != null) {
        // If the lookup finds nothing, the id is still stored and the text becomes empty; for
        // example, id 7 with no row gives state (7, "").
        val recognizedText = homeViewModel.getRecognizedTextById(rtId)
        onEvent(UpdateRecognizedTextEvent(rtId, recognizedText?.text ?: ""))
      } else {
        // A null id clears only the text, because UpdateTextEvent copies the state and keeps the
        // recognizedTextId stored earlier.
        onEvent(UpdateTextEvent(""))
      }
    }
  }

  // The padding Scaffold passes in is applied to the text field so it sits below the top bar.
  Scaffold(
    topBar = {
      EditDetailsTopBar(
        homeState = homeState,
        state = state,
        onBackClick = onBackClick,
        onEvent = onEvent,
        onHomeEvent = onHomeEvent,
      )
    },
  ) { padding ->
    EditTextField(
      modifier = Modifier.padding(padding),
      text = state.text.orEmpty(),
      onEvent = onEvent,
    )
  }
}

@Composable
fun EditDetailsRoute(
  modifier: Modifier,
  editDetailsViewModel: EditDetailsViewModel,
  homeNestedNavigationScopedHomeViewModel: HomeViewModel,
  widthSizeClass: WindowWidthSizeClass,
  onBackClick: () -> Unit,
) {
  // collectAsState turns each emission into a recomposition with the newest state.
  val state by editDetailsViewModel.uiState.collectAsState()
  val homeState by homeNestedNavigationScopedHomeViewModel.uiState.collectAsState()
  // Edit events are bound to the edit view model's handleEvent, and home events to the home view
  // model's handleEvent.
  EditDetailsContent(
    modifier = modifier,
    state = state,
    homeState = homeState,
    homeViewModel = homeNestedNavigationScopedHomeViewModel,
    onEvent = editDetailsViewModel::handleEvent,
    onHomeEvent = homeNestedNavigationScopedHomeViewModel::handleEvent,
    onBackClick = onBackClick,
  )
}

// Text field for editing the recognized text
@Composable
fun EditTextField(
  modifier: Modifier,
  text: String,
  onEvent: (EditDetailsEvent) -> Unit,
) {
  // The field is controlled: typed text is shown only after the view model updates state.text and
  // it flows back down as the text argument.
  OutlinedTextField(
    value = text,
    onValueChange = { updatedText ->
      onEvent(UpdateTextEvent(updatedText))
    },
    modifier = modifier.fillMaxSize(),
    label = { Text(text = "Text") },
  )
}

// Top app bar of the edit details screen
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditDetailsAppBar(
  modifier: Modifier,
  onEvent: (EditDetailsEvent) -> Unit,
  onConfirm: () -> Unit,
  onDismiss: () -> Unit,
) {
  TopAppBar(
    title = { Text(text = "Edit details") },
    modifier = modifier,
    navigationIcon = {
      IconButton(onClick = onDismiss) {
        Icon(
          imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
          contentDescription = null,
        )
      }
    },
    actions = {
      IconButton(onClick = onConfirm) {
        Icon(
          imageVector = Icons.Rounded.Check,
          contentDescription = null,
        )
      }
    },
  )
}
