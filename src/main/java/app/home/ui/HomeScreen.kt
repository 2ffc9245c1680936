/*
 * Lays out the home screen and turns its state into side effects. HomeScreen collects the view
 * model's flows and the paged history and reads each decision from one HomeState snapshot. Each
 * user action, and each finished effect, goes back to the view model as a HomeEvent, and the
 * screen recomposes on the new state. One-shot work such as a deep link, a toast, a rewarded ad or
 * a list refresh runs in LaunchedEffect blocks keyed on the state field, then sends a matching
 * event. The remaining composables are stateless pieces that get callbacks and log clicks through
 * onLogEvent.
 */
package app.home.ui

import dordeza.smart.text.recognition.model.RecognizedText
import dordeza.smart.text.recognizer.R
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.pm.PackageInfoCompat
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import app.common.CustomEventLogger
import app.common.showToast
import app.components.AppIconButton
import app.components.SecondaryButton
import app.util.IntentLauncher
import kotlinx.coroutines.launch

/**
 * The home screen: the history of recognized texts, the "New" button, the top bar with the
 * more-options sheet and the premium button, the in-app message, and the sheets for subscribing or
 * watching an ad and for an available update.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    modifier: Modifier,
    viewModel: HomeViewModel,
    widthSizeClass: WindowWidthSizeClass,
    onNavigateToNewTextRecognition: () -> Unit,
    onNavigateToDetails: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToPremiumPlans: () -> Unit,
    onNavigateToOnboarding: () -> Unit,
    onOpenDeepLink: (Uri) -> Unit,
) {
    val context = LocalContext.current
    val state by viewModel.uiState.collectAsState()
    val appOpenCount by viewModel.appOpenCount.collectAsState()
    val onboardingDone by viewModel.onboardingDone.collectAsState()
    val freeConversionsLeft by viewModel.freeConversionsLeft.collectAsState()
    // Collected as lazy paging items so rows load page by page; calling refresh() on it reloads
    // the list after a delete.
    val recognizedTexts = viewModel.recognizedTexts.collectAsLazyPagingItems()
    // Remembered per view model so the function keeps one identity across recompositions; every
    // remember keyed on onEvent below relies on this to keep its cached object.
    val onEvent: (HomeEvent) -> Unit = remember(viewModel) { viewModel::handleEvent }
    val logEvent = remember(onEvent) { CustomEventLogger(onEvent, 0) }
    // Read during composition because MaterialTheme cannot be read inside the effect that opens
    // urls.
    val toolbarColor = MaterialTheme.colorScheme.surface.toArgb()
    val scope = rememberCoroutineScope()
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

    // A deep link's url is opened once: an ocrx:// link inside the app, any other outside it
    LaunchedEffect(state.deepLinkUrl) {
        // A null url ends the effect without sending any event.
        val url = state.deepLinkUrl ?: return@LaunchedEffect
        if (url.startsWith("ocrx://")) onOpenDeepLink(Uri.parse(url)) else IntentLauncher.openUrlWithToolbarColor(toolbarColor, context, url)
        // Sent only after the url was opened, so an exception while opening leaves the url in the
        // state.
        onEvent(DeepLinkHandled)
    }
    // On the app's first launch home goes to onboarding, once. The count read first at a later
    // launch is still the earlier launch's 1 until this launch's count lands, so the stored done
    // flag is checked too.
    LaunchedEffect(appOpenCount, onboardingDone) {
        // alreadyNavigatedToOnboardingOnce is read from the state of the composition that launched
        // the effect. It is not a key, so a change to it alone does not rerun this check.
        if (appOpenCount == 1 && !onboardingDone && !state.alreadyNavigatedToOnboardingOnce) {
            onEvent(NavigatedToOnboarding)
            onNavigateToOnboarding()
        }
    }
    // A loaded rewarded ad is shown at once
    LaunchedEffect(state.rewardedAd) { ShowRewardedAdEffect(state, context, onEvent).invokeSuspend(Unit) }
    // Keyed on the message itself, so setting an equal text again does not restart the effect or
    // show a second toast.
    LaunchedEffect(state.message) {
        state.message?.let {
            showToast(0, context, it)
            onEvent(RewardedAdToastMessageShown.INSTANCE)
        }
    }
    // Keyed on the flag, so the effect runs when it turns true; the refresh reloads the paged list
    // and RefreshHandled is sent right after.
    LaunchedEffect(state.isRefreshNeededAfterDelete) {
        if (state.isRefreshNeededAfterDelete) {
            recognizedTexts.refresh()
            onEvent(RefreshHandled)
        }
    }
    // Enabled only during multi-select, so Back then leaves selection mode instead of leaving the
    // screen; at other times Back goes to the next handler.
    BackHandler(state.isMultiSelectEnabled) { onEvent(SelectionModeEvent(false)) }

    // The text is sent to the view model before navigating, so the details screen opens after its
    // selection event.
    val onItemClick: (RecognizedText) -> Unit = remember(onEvent, onNavigateToDetails) {
        { onEvent(RecognizedTextEvent(it)); onNavigateToDetails() }
    }
    val onItemLongClick: (Boolean) -> Unit = remember(onEvent) { { onEvent(SelectionModeEvent(it)) } }
    val onItemSelect: (RecognizedText) -> Unit = remember(onEvent) { { onEvent(SelectedTextEvent(it)) } }
    Scaffold(
        modifier = modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            if (state.isMultiSelectEnabled) {
                val onClose = remember(onEvent) { EventInvoker(onEvent, 0) }
                // The count shown is the number of selected texts; the trailing () composes the
                // built content at once.
                SelectionCardContent(onClose, state.selectedRecognizedTexts.size, { onEvent(ShowDeleteDialog) }, logEvent, 0)()
            } else {
                HomeHeader(Modifier, scrollBehavior, logEvent, remember(onEvent) { EventInvoker(onEvent, 4) }, onNavigateToPremiumPlans)
            }
        },
        floatingActionButton = {
            AnimatedVisibility(
                !state.isMultiSelectEnabled,
                content = AnimatedVisibilityLambda(state, freeConversionsLeft, onEvent, onNavigateToNewTextRecognition, 0).animatedContent
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // Compact width maps to 0, and Medium or Expanded to 1; the value is passed on as the
            // in-app message content's second value.
            val widthIndex = if (widthSizeClass == WindowWidthSizeClass.Compact) 0 else 1
            // The message is shown only when the state asks for it and the message is marked
            // ongoing; if either is false, it animates out.
            AnimatedVisibility(
                state.showInAppMessage && state.inAppMessage.ongoing,
                content = AnimatedVisibilityLambda(state, widthIndex, onEvent, onEvent, 1).animatedContent
            )
            // The empty text shows only when there are no items and the first load has finished.
            // While loading, or after a failed load with zero items, an empty LazyColumn is shown
            // instead.
            if (recognizedTexts.itemCount == 0 && recognizedTexts.loadState.refresh is LoadState.NotLoading) {
                EmptyHomeState(Modifier.fillMaxSize())
            } else {
                LazyColumn(
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 88.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Rows are keyed by text id, so a row keeps its position and state when pages
                    // load or items are deleted; itemKey falls back to the index for placeholders
                    // that have not loaded.
                    items(recognizedTexts.itemCount, recognizedTexts.itemKey { it.id }) { index ->
                        val content = PagedItemsContent(
                            recognizedTexts, state.isMultiSelectEnabled, state.selectedRecognizedTexts,
                            onItemClick, onItemLongClick, onItemSelect, logEvent
                        )
                        with(content) { Item(index) }
                    }
                }
            }
        }
    }

    // The dialog is drawn outside the Scaffold and shows whenever deleteState is Visible; a tap
    // outside it and Cancel send the same HideDeleteDialog.
    if (state.deleteState == DeleteDialogState.Visible) {
        AlertDialog(
            onDismissRequest = { onEvent(HideDeleteDialog) },
            confirmButton = { TextButton({ onEvent(DeleteSelectedTexts) }) { Text(stringResource(R.string.home_btn_delete)) } },
            dismissButton = { TextButton({ onEvent(HideDeleteDialog) }) { Text(stringResource(R.string.home_btn_cancel)) } },
            title = { Text(stringResource(R.string.home_text_delete_title)) },
        )
    }
    // A swipe or scrim dismissal sends HideRecognizedTextSheet directly, while actions inside the
    // sheet animate the hide first.
    if (state.showRecognizedTextSheet) {
        // Created inside the if, so each opening of the sheet starts with a fresh state.
        val sheetState = rememberModalBottomSheetState()
        ModalBottomSheet({ onEvent(HideRecognizedTextSheet) }, sheetState = sheetState) {
            // hide() suspends, so it runs in the screen's coroutine scope; mode 1 sends
            // HideRecognizedTextSheet once the hide ends.
            val hideSheet: () -> Unit = { scope.launch(block = sheetDismissAction(sheetState, onEvent, 1)) }
            MoreOptions(logEvent, hideSheet, onNavigateToSettings, onNavigateToPremiumPlans)
        }
    }
    if (state.showSubscriptionSheet) {
        val sheetState = rememberModalBottomSheetState()
        ModalBottomSheet({ onEvent(HideSubscriptionSheet) }, sheetState = sheetState) {
            val hideSheet: () -> Unit = { scope.launch(block = sheetDismissAction(sheetState, onEvent, 0)) }
            val onWatchAd = remember(onEvent) { EventInvoker(onEvent, 5) }
            with(SubscribeSheetContent(onNavigateToPremiumPlans, hideSheet, logEvent, state.showProgressBarOnWatchAdButton, onWatchAd)) {
                Content()
            }
        }
    }
    // The installed version code is read once per context; PackageInfoCompat returns it as a Long
    // on every API level.
    val versionCode = remember(context) {
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
    }
    // The update sheet needs both the state flag and a newer code in the message. With
    // latestAppVersionCode 42 and installed code 41 it shows; with 41 and 41 it stays hidden.
    if (state.showAppUpdateDialog && state.inAppMessage.latestAppVersionCode > versionCode) {
        ModalBottomSheet({ onEvent(DismissAppUpdateDialog) }) {
            // The dismiss callback given to the content sends the same event as the sheet's own
            // dismissal; this passes the sheet's column scope.
            ScreenContent({ onEvent(DismissAppUpdateDialog) }, context, logEvent, 4)(this)
        }
    }
}

/** The top bar: the menu button opens the more-options sheet, the premium button the plans. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeHeader(
    modifier: Modifier,
    scrollBehavior: TopAppBarScrollBehavior,
    onLogEvent: (String) -> Unit,
    onMenuClick: () -> Unit,
    onPremiumClick: () -> Unit,
) {
    // Both buttons wrap their action in an AnalyticsClickAction with onLogEvent, remembered so the
    // wrapper is rebuilt only when one of its callbacks changes.
    TopAppBar(
        title = { Text(stringResource(R.string.app_name)) },
        modifier = modifier,
        navigationIcon = {
            val onClick = remember(onMenuClick, onLogEvent) { AnalyticsClickAction(onMenuClick, onLogEvent, 2) }
            AppIconButton(onClick, icon = R.drawable.ic_menu, buttonContentDescription = stringResource(R.string.home_cd_menu))
        },
        actions = {
            val onClick = remember(onPremiumClick, onLogEvent) { AnalyticsClickAction(onPremiumClick, onLogEvent, 1) }
            AppIconButton(onClick, icon = R.drawable.ic_premium, buttonContentDescription = stringResource(R.string.all_cd_ocrx_premium))
        },
        scrollBehavior = scrollBehavior,
    )
}

/**
 * One row of the history. A tap opens the text, or toggles it while selecting; a long press starts
 * selecting with this row selected (and does nothing while selecting).
 */
@Composable
fun RecognizedTextItem(
    modifier: Modifier,
    recognizedText: RecognizedText,
    isSelectionEnabled: Boolean,
    isSelected: Boolean,
    onClick: (RecognizedText) -> Unit,
    onLongClick: () -> Unit,
    onSelect: (RecognizedText) -> Unit,
    onLogEvent: (String) -> Unit,
) {
    val context = LocalContext.current
    // Also keyed on the selection flag and the text, so turning selection on or off rebuilds the
    // long-press action with the new mode.
    val onLongPress = remember(isSelectionEnabled, onLongClick, onSelect, recognizedText) {
        ConditionalResultAction(isSelectionEnabled, onLongClick, onSelect, recognizedText)
    }
    Card(
        modifier.combinedClickable(onLongClick = onLongPress) {
            // During selection a tap only toggles this text through onSelect; otherwise it opens
            // the text through onClick.
            if (isSelectionEnabled) onSelect(recognizedText) else onClick(recognizedText)
        },
        colors = CardDefaults.cardColors(
            containerColor = if (isSelected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant
        )
    ) {
        // The check icon slides in and out with selection mode and shows this row's selected flag.
        AnimatedVisibility(isSelectionEnabled) { CheckIconContent(isSelected)(this) }
        ScreenContent(recognizedText, context, onLogEvent, 0)(this)
    }
}

/** The Remote Config message: a tap opens its url, the button dismisses it. */
@Composable
fun InAppMessage(
    modifier: Modifier,
    url: String,
    type: String,
    message: String,
    title: String,
    iconUrl: String,
    onLogEvent: (String) -> Unit,
    onEvent: (HomeEvent) -> Unit,
) {
    val context = LocalContext.current
    val toolbarColor = MaterialTheme.colorScheme.surface.toArgb()
    Card(
        modifier.clickable(url.isNotBlank()) {
            IntentLauncher.openUrlWithToolbarColor(toolbarColor, context, url)
            onLogEvent("inapp_message_click_home")
        }
    ) {
        MessageContentLambda(type, message, iconUrl, title).content(this)
        TextButton({ onEvent(DismissInAppMessage) }, Modifier.align(Alignment.End)) {
            Text(stringResource(R.string.home_btn_dismiss))
        }
    }
}

/**
 * The "New" button: a premium user, or one with free conversions left, goes to image selection;
 * anyone else gets the subscribe-or-watch-ad sheet (FabClickAction).
 */
@Composable
fun AnimatedHomePanel(
    isPremiumUser: Boolean,
    freeConversionsLeft: Int,
    onLogEvent: (String) -> Unit,
    onNewClick: () -> Unit,
    onShowSubscription: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Rebuilt whenever premium status or the free count changes, so a tap always decides with the
    // current values.
    val onClick = remember(isPremiumUser, freeConversionsLeft, onNewClick, onShowSubscription, onLogEvent) {
        FabClickAction(isPremiumUser, onNewClick, freeConversionsLeft, onShowSubscription, onLogEvent)
    }
    ExtendedFloatingActionButton(
        text = { Text(stringResource(R.string.home_btn_new)) },
        icon = { Icon(painterResource(R.drawable.ic_add), stringResource(R.string.home_cd_new)) },
        onClick = onClick,
        modifier = modifier,
    )
}

/** Watch an ad for a free conversion; while the ad loads ([showProgress]) it shows progress. */
@Composable
fun WatchAdButton(modifier: Modifier, showProgress: Boolean, onLogEvent: (String) -> Unit, onWatchAd: () -> Unit) {
    // While progress shows, there is no button, so the ad cannot be requested again until the flag
    // clears.
    if (showProgress) {
        Box(modifier.padding(vertical = 8.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
    } else {
        val onClick = remember(onWatchAd, onLogEvent) { AnalyticsClickAction(onWatchAd, onLogEvent, 0) }
        SecondaryButton(onClick, modifier, stringResource(R.string.subscribe_or_watch_ad_btn_watch_ad), PaddingValues(vertical = 12.dp))
    }
}

@Composable
fun EmptyHomeState(modifier: Modifier) {
    Box(modifier.padding(32.dp), contentAlignment = Alignment.Center) {
        Text(stringResource(R.string.home_text_empty), textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyLarge)
    }
}

/** A row of the more-options sheet. */
@Composable
fun HomeSection(icon: Int, text: String, showDivider: Boolean = true, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 24.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(painterResource(icon), null)
        Spacer(Modifier.width(24.dp))
        Text(text, style = MaterialTheme.typography.bodyLarge)
    }
    // The last row of the sheet passes false, so no divider sits above the follow icons.
    if (showDivider) HorizontalDivider()
}

/** The more-options sheet: settings, premium plans, share the app, other apps, the follow links. */
@Composable
private fun MoreOptions(
    onLogEvent: (String) -> Unit,
    onHideSheet: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToPremiumPlans: () -> Unit,
) {
    val context = LocalContext.current
    // The settings and premium rows get onHideSheet as well as their navigation callback; the
    // share and other-apps rows get only the context and the logger.
    HomeSection(R.drawable.ic_settings, stringResource(R.string.more_options_text_settings), onClick = ClickLogAction(onNavigateToSettings, onHideSheet, onLogEvent, 0))
    HomeSection(R.drawable.ic_premium, stringResource(R.string.more_options_text_premium), onClick = ClickLogAction(onNavigateToPremiumPlans, onHideSheet, onLogEvent, 1))
    HomeSection(R.drawable.ic_share, stringResource(R.string.more_options_text_share_app), onClick = MoreOptionsClickAction(context, onLogEvent, 2))
    HomeSection(R.drawable.ic_apps, stringResource(R.string.more_options_text_other_apps), false, MoreOptionsClickAction(context, onLogEvent, 3))
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp).navigationBarsPadding(),
        horizontalArrangement = Arrangement.Center
    ) {
        // In the icons' order: YouTube, Instagram, X, Threads
        for ((index, icon, description) in listOf(
            Triple(4, R.drawable.ic_youtube_circle, R.string.more_options_cd_follow_youtube),
            Triple(5, R.drawable.ic_instagram_circle, R.string.more_options_cd_follow_instagram),
            Triple(0, R.drawable.ic_twitter_circle, R.string.more_options_cd_follow_x),
            Triple(1, R.drawable.ic_threads_circle, R.string.more_options_cd_follow_threads),
        )) {
            // The first value of each triple is the action kind, not the position: the icons
            // appear in list order with kinds 4, 5, 0 and 1. A new action is built on every
            // composition of this row.
            IconButton(MoreOptionsClickAction(context, onLogEvent, index)) {
                Icon(painterResource(icon), stringResource(description), Modifier.size(28.dp))
            }
        }
    }
}
