/*
 * Shows a four-step onboarding flow in a horizontal pager that the user cannot swipe, so the
 * bottom button is the only way forward. OnboardingScreen collects the view model's state and
 * passes it, with the event handler, into OnboardingContent. OnboardingContent owns the pager
 * state and the notification permission state. The button row reads the same pager state to draw
 * the page indicator and choose its label. On the last page the button either finishes at once,
 * when notifications are already allowed, or requests the permission and finishes from the
 * permission callback; both paths send OnboardingCompleted and then navigate according to the
 * remote config flag.
 */
package app.onboarding

import dordeza.smart.text.recognizer.R
import android.Manifest
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import app.components.PrimaryButton
import kotlinx.coroutines.launch

/**
 * Draws one pill per pager page and recomposes as the current page changes; the selected pill is
 * wider and uses the primary color. With four pages the row is 64dp wide: 16dp plus 3 × 8dp of
 * pill width, 4dp of padding around each of the four pills, and 8dp of row padding.
 */
@Composable
fun PageIndicator(
    modifier: Modifier,
    pagerState: PagerState,
) {
    Row(
        modifier = modifier.padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The pill count comes from the pager itself, so the indicator follows whatever count is
        // given to rememberPagerState.
        repeat(pagerState.pageCount) { pageIndex ->
            val isSelected = pagerState.currentPage == pageIndex
            // Color and width both animate toward their targets, so a page change fades and
            // shrinks the old pill while the new one grows.
            val color by
                animateColorAsState(
                    targetValue =
                    if (isSelected) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        // Unselected pills use the onSurface color at half opacity.
                        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)
                    },
                    label = "Indicator Color",
                )
            val size by animateDpAsState(targetValue = if (isSelected) 16.dp else 8.dp)

            // Height stays fixed at 5dp and only the width depends on selection; the clip comes
            // before the background so the fill gets the rounded 2dp corners.
            Box(
                modifier =
                Modifier
                    .padding(2.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(color)
                    .height(5.dp)
                    .width(size),
            )
        }
    }
}

/**
 * Bottom bar that pairs the page indicator with the action button.
 */
@Composable
fun OnboardingButton(
    modifier: Modifier,
    pagerState: PagerState,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier.padding(horizontal = 16.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PageIndicator(modifier = Modifier.wrapContentWidth(), pagerState = pagerState)
        // The weighted spacer takes all leftover width, which pushes the button to the far end of
        // the row whatever the indicator's width.
        Spacer(modifier = Modifier.weight(1.0f))
        // Index 3 is the last page of the four-page pager in OnboardingContent, so the label
        // switches to continue only there; changing that page count means changing this index too.
        val text =
            if (pagerState.currentPage == 3) {
                stringResource(R.string.onboarding_btn_continue)
            } else {
                stringResource(R.string.onboarding_btn_next)
            }
        // animateContentSize lets the button resize smoothly when the label changes length between
        // next and continue.
        PrimaryButton(onClick, Modifier.animateContentSize(), text, null)
    }
}

/**
 * Page 2 of the pager. Each of the four page composables stacks a 275dp image, a bold centered
 * title and a padded description, all centered vertically in the space the caller gives it; only
 * the drawable and string resources differ.
 */
@Composable
fun ExportResultsPage(modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The image is decorative, with no content description, and is scaled to fit inside the
        // square without cropping.
        AsyncImage(
            model = R.drawable.img_onboarding_export,
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier.size(275.dp),
        )
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(id = R.string.onboarding_text_export_results_title),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.displayLarge,
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(id = R.string.onboarding_text_export_results_description),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * Page 1 of the pager, with the same layout as the other pages and the language resources.
 */
@Composable
fun LanguagesPage(modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AsyncImage(
            model = R.drawable.img_onboarding_languages,
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier.size(275.dp),
        )
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(id = R.string.onboarding_text_languages_title),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.displayLarge,
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(id = R.string.onboarding_text_languages_description),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * Page 3, the last page, which is shown while the notification permission is still to be
 * requested.
 */
@Composable
fun NotificationsPage(modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AsyncImage(
            model = R.drawable.img_onboarding_notification,
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier.size(275.dp),
        )
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(id = R.string.onboarding_text_notifications_title),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.displayLarge,
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(id = R.string.onboarding_text_notifications_description),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * Page 0, the first page shown.
 */
@Composable
fun OcrRebrandPage(modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AsyncImage(
            model = R.drawable.img_onboarding_rebrand,
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier.size(275.dp),
        )
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(id = R.string.onboarding_text_ocrx_title),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.displayLarge,
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(id = R.string.onboarding_text_ocrx_description),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * Holds the pager and permission state. On each button press it decides whether to advance a page,
 * finish onboarding, or first ask for the notification permission.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun OnboardingContent(
    modifier: Modifier,
    state: OnboardingState,
    onEvent: (OnboardingEvent) -> Unit,
    onNavigateToPremiumPlans: () -> Unit,
    onNavigateUp: () -> Unit,
) {
    // This scope is tied to the composable's lifetime; it is needed because animateScrollToPage is
    // a suspend call and the click handler is not.
    val coroutineScope = rememberCoroutineScope()
    // The pager has four pages with indices 0 to 3. The page index drives both the content chosen
    // below and the button label.
    val pagerState = rememberPagerState(pageCount = { 4 })
    // The callback ignores the permission result, so whether the user grants or denies it,
    // onboarding is marked completed and the flow moves on; a denial does not keep the user on the
    // last page.
    val notificationPermissionState =
        rememberPermissionState(Manifest.permission.POST_NOTIFICATIONS) { _ ->
            onEvent(OnboardingEvent.OnboardingCompleted)
            // The premium plans screen opens only when the remote config flag is set; otherwise
            // onNavigateUp is called.
            if (state.onboardingRemoteConfigValues.showPremiumPlans) {
                onNavigateToPremiumPlans()
            } else {
                onNavigateUp()
            }
        }

    // The pager fills the box, and the button row is drawn over it, aligned to the bottom and
    // padded above the navigation bar.
    Box(modifier = modifier) {
        // Pages are changed only through the button below.
        HorizontalPager(state = pagerState, userScrollEnabled = false) { page ->
            when (page) {
                // Any index above 2 falls to the else branch, so page 3 is the notifications page.
                0 -> OcrRebrandPage(modifier = Modifier.fillMaxSize())
                1 -> LanguagesPage(modifier = Modifier.fillMaxSize())
                2 -> ExportResultsPage(modifier = Modifier.fillMaxSize())
                else -> NotificationsPage(modifier = Modifier.fillMaxSize())
            }
        }
        // On pages 0 to 2 a press scrolls one page forward. On page 3 it finishes at once if
        // notifications are already allowed; otherwise it opens the system permission dialog and
        // leaves finishing to the permission callback above.
        OnboardingButton(
            modifier =
            Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .navigationBarsPadding(),
            pagerState = pagerState,
            onClick = {
                if (pagerState.currentPage < pagerState.pageCount - 1) {
                    // The scroll animates in a coroutine, so the click handler itself returns
                    // immediately.
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(pagerState.currentPage + 1)
                    }
                } else if (notificationPermissionState.status.isGranted) {
                    // The completion event is sent before navigating, in the same order as in the
                    // permission callback.
                    onEvent(OnboardingEvent.OnboardingCompleted)
                    if (state.onboardingRemoteConfigValues.showPremiumPlans) {
                        onNavigateToPremiumPlans()
                    } else {
                        onNavigateUp()
                    }
                } else {
                    // This shows the system request; the result arrives in the callback given to
                    // rememberPermissionState.
                    notificationPermissionState.launchPermissionRequest()
                }
            },
        )
    }
}

/**
 * Binds the view model to the content. Its state flow is collected as Compose state, so each new
 * emission recomposes the content, and events go straight to handleEvent.
 */
@Composable
fun OnboardingScreen(
    modifier: Modifier,
    onboardingViewModel: OnboardingViewModel,
    widthSizeClass: WindowWidthSizeClass,
    onNavigateToPremiumPlans: () -> Unit,
    onNavigateUp: () -> Unit,
) {
    // The content always fills the available size.
    OnboardingContent(
        modifier = Modifier.fillMaxSize(),
        state = onboardingViewModel.state.collectAsState().value,
        onEvent = onboardingViewModel::handleEvent,
        onNavigateToPremiumPlans = onNavigateToPremiumPlans,
        onNavigateUp = onNavigateUp,
    )
}
