package dordeza.smart.text.recognition.ui.home.details

/** What the details screen sends to ExportViewModel.handleEvent: so far the analytics events (DetailsAnalyticsEvent). */
abstract class DetailsEvent
