package ui.editresult

/** What the edit-result screen tells its view model. */
sealed class EditResultEvent
