package app.editdetails

/** What the edit details screen sends to [EditDetailsViewModel.handleEvent]. */
sealed class EditDetailsEvent
