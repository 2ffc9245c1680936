package app.editdetails

import app.home.ui.HomeViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The id of the text last clicked on Home, the one being edited; a new value only when it changes. */
val HomeViewModel.recognizedTextIdFlow: Flow<Long?>
    get() = uiState.map { it.lastClickedRecognizedText?.id }.distinctUntilChanged()

/** The text as the history holds it now, read through Home's store. */
suspend fun HomeViewModel.getRecognizedTextById(id: Long) = recognizedTextStore.recognizedTextDao.getRecognizedTextById(id)
