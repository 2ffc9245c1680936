package dordeza.smart.text.recognition.ui.home.details

/** What the details screen sends to ExportViewModel.handleEvent: so far the analytics events (ExportOptions). */
abstract class DetailsEvent
