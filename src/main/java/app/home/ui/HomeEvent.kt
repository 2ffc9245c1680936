/*
 * Defines the events the home screen sends to its view model, plus two value types its state uses.
 * Events without data are singletons, while the events that carry data are classes that extend
 * HomeEvent or UiEvent.
 */
package app.home.ui

/**
 * What the home screen sends to [HomeViewModel.handleEvent]. Open rather than sealed, so that the
 * Java events (SelectionModeEvent, RewardedAdToastMessageShown) and the rewarded-ad events can extend it.
 */
abstract class HomeEvent

/** The base of the Java events of the home screen. */
abstract class UiEvent : HomeEvent()

/** Opens the subscribe-or-watch-ad sheet (sent as EventInvoker kind 2). */
object ShowSubscriptionSheet : HomeEvent()

/**
 * Sent after the subscription sheet's own hide animation ends, or at once when the user dismisses
 * the sheet.
 */
object HideSubscriptionSheet : HomeEvent()

/**
 * Sent by the in-app message card's Dismiss button.
 */
object DismissInAppMessage : HomeEvent()

/** Opens the more-options sheet, the hamburger's sheet (sent as EventInvoker kind 4). */
object ShowRecognizedTextSheet : HomeEvent()

/**
 * Sent the same two ways as above, for the more-options sheet.
 */
object HideRecognizedTextSheet : HomeEvent()

/** Asks to confirm the delete of the selected texts. */
object ShowDeleteDialog : HomeEvent()

/** The delete was not confirmed. */
object HideDeleteDialog : HomeEvent()

/**
 * Sent by the delete dialog's confirm button.
 */
object DeleteSelectedTexts : HomeEvent()

/**
 * Sent once the history list has been refreshed after a delete.
 */
object RefreshHandled : HomeEvent()

/** The deep-link url was opened; it is not handed out again. */
object DeepLinkHandled : HomeEvent()

object DismissAppUpdateDialog : HomeEvent()

object DismissRateAppDialog : HomeEvent()

/** Home went to onboarding once; it does not go again while this view model lives. */
object NavigatedToOnboarding : HomeEvent()

/** Whether the delete confirmation is up: it stays Visible until the delete has finished. */
enum class DeleteDialogState { Visible, Hidden }

/** The in-app message and update values from Remote Config (keys inapp_message_*, ...). */
data class InAppMessage(
    val iconUrl: String,
    val title: String,
    val description: String,
    val ongoing: Boolean,
    val showToFreePlanUsersOnly: Boolean,
    val type: String,
    val url: String,
    val immediateUpdateRequired: Boolean,
    val latestAppVersionCode: Long,
)
