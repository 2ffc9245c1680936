/*
 * Builds the premium plans screen in Compose. PremiumScreen collects the view model's state and
 * passes it to showPremiumContent. That function fires the first fetch events and shows either the
 * current plan status or the purchase content. It also sends closing through an optional discount
 * offer dialog and an interstitial ad. Every user action becomes a PremiumPlansEvent passed to
 * onEvent, often with an analytics event alongside. The purchase state drives the buy button's
 * loading look, and on success the confetti plays; when it ends, the purchase is completed and the
 * screen is left. Error messages arrive as state, are shown as a toast and are cleared with an
 * event.
 */
package app.premium

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.HapticFeedbackConstants
import android.widget.Toast
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

import dordeza.smart.text.recognizer.R

import app.components.PrimaryButton
import app.components.SecondaryButton
import app.plans.ActivePlan
import app.plans.PlanPricing
import app.plans.PlanPurchaseState
import app.plans.PlanType
import app.plans.RemoteConfigValues
import app.ui.MaxContentWidth
import app.ui.ButtonHorizontalPaddingCompact
import app.ui.ButtonHorizontalPaddingExpanded
import app.util.findActivity
import dordeza.smart.text.recognition.model.AdMobState

/**
 * Plays the confetti over the given area and hands purchaseInfo back through onFinished once the
 * animation has run to its end.
 */
@Composable
fun showConfettiAnimation(modifier: Modifier, purchaseInfo: ActivePlan?, onFinished: (ActivePlan?) -> Unit) {
    // The composition loads asynchronously, so value stays null until the raw file is parsed. Both
    // the animation state and LottieAnimation accept that null.
    val compositionResult = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.lottie_confetti))
    // restartOnPlay is false and the play count is left at its default of one, so the confetti
    // plays once and progress stays at 1f when it ends.
    val animationState = animateLottieCompositionAsState(compositionResult.value, restartOnPlay = false)
    // Progress is passed as a lambda, so each frame reads the current value when it draws.
    LottieAnimation(compositionResult.value, { animationState.progress }, modifier)
    // Reports the purchase once the confetti has played to the end
    LaunchedEffect(animationState.progress) {
        // The effect is keyed on progress, so once progress settles at 1f it stops changing and
        // onFinished is called a single time for this composition.
        if (animationState.progress == 1f) {
            onFinished(purchaseInfo)
        }
    }
}

/**
 * A review card that always shows its title and shows its description only while expanded.
 */
@Composable
fun showCustomerReviewCard(modifier: Modifier, title: String, description: String) {
    // rememberSaveable keeps the expanded flag across configuration changes. The card starts
    // collapsed.
    val expanded = rememberSaveable { mutableStateOf(false) }
    // Tapping anywhere on the card toggles the second text. animateContentSize smooths the change
    // in height.
    Card(onClick = { expanded.value = !expanded.value }, modifier = modifier.animateContentSize()) {
        Column(Modifier.padding(16.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            // The spacer sits inside the branch, so a collapsed card has no empty gap under its
            // title.
            if (expanded.value) {
                Spacer(Modifier.height(8.dp))
                Text(description)
            }
        }
    }
}

/**
 * A horizontally scrolling row of review cards, with 16dp padding at both ends and 16dp between
 * cards.
 */
@Composable
fun showCustomerReviews(modifier: Modifier) {
    // The context is read here because customerReviewItems is a plain LazyListScope extension, not
    // a composable, so it cannot read LocalContext itself.
    val context = LocalContext.current
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        customerReviewItems(context)
    }
}

/** The customer reviews of the paywall, one item each. */
fun LazyListScope.customerReviewItems(context: Context) {
    // There are always exactly five items, with indexes 0 to 4. Each one passes its index and the
    // context to CustomerReviewItem.
    items(5) { CustomerReviewItem(context, it) }
}

/**
 * Shows the discount offer in a dialog. The annual regular and discounted prices and the claim,
 * dismiss, analytics and leave callbacks are handed on to DiscountOfferCard.
 */
@Composable
fun showOfferDialog(
    modifier: Modifier,
    regularPrice: String,
    discountedPrice: String,
    onEvent: (PremiumPlansEvent) -> Unit,
    onDismiss: () -> Unit,
    onNavigateUp: () -> Unit,
    onClaimOffer: () -> Unit
) {
    // Back press and outside taps are both disabled, so the close button or the claim button are
    // the only ways out. With the platform default width turned off, the caller's modifier sets
    // the width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false, usePlatformDefaultWidth = false)
    ) {
        // The caller's modifier sets the card's width and side padding. This is possible because
        // the dialog does not impose the platform width.
        Card(modifier = modifier) {
            // Closing the offer also leaves the screen, not just the dialog.
            val content = DiscountOfferCard(
                regularPrice, discountedPrice, onClaimOffer, onDismiss, { onEvent(PremiumPlansEvent.AnalyticsEvent(it)) }, onNavigateUp
            )
            // The value built by DiscountOfferCard is invoked here inside the card's content, so
            // whatever it draws lands inside the card.
            with(content) { invoke() }
        }
    }
}

/**
 * Plays the discount animation, cropped to fill the modifier's bounds.
 */
@Composable
fun showDiscountAnimation(modifier: Modifier) {
    val compositionResult = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.lottie_discount))
    val animationState = animateLottieCompositionAsState(compositionResult.value, restartOnPlay = true)
    // Crop scales the animation to fill the full width and cuts off its edges instead of leaving
    // empty bands.
    LottieAnimation(compositionResult.value, { animationState.progress }, modifier, contentScale = ContentScale.Crop)
}

/**
 * Lays out the purchase screen for users who are not premium. A scrolling column holds the image,
 * an optional banner, the features, the plan cards, the notes and the reviews. A pinned bottom bar
 * with the buy and restore buttons is drawn over that column. The function also reacts to a
 * successful purchase with haptics, analytics and confetti, and shows any message as a toast.
 */
@Composable
fun showPremiumPlanContent(
    modifier: Modifier,
    selectedPlan: PlanType,
    prices: PlanPricing,
    purchaseState: PlanPurchaseState?,
    message: String?,
    banner: RemoteConfigValues,
    widthSizeClass: WindowWidthSizeClass,
    onEvent: (PremiumPlansEvent) -> Unit,
    onPlanSelected: (PlanType) -> Unit,
    onPurchase: () -> Unit,
    onConfettiFinished: (ActivePlan?) -> Unit,
    onRestore: () -> Unit,
    onMessageShown: () -> Unit,
    onTermsOfServiceClick: () -> Unit
) {
    val context = LocalContext.current
    // The view is used only to perform the haptic feedback when the purchase succeeds.
    val view = LocalView.current
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // On compact widths the content fills the screen. Wider layouts cap it at MaxContentWidth,
        // and the Box centres it.
        val contentModifier = if (widthSizeClass == WindowWidthSizeClass.Compact) {
            // The 120dp bottom padding lets the last items scroll clear of the bottom bar, which
            // is drawn over this column in the same Box. verticalScroll comes before padding so
            // the padding scrolls with the content.
            Modifier.fillMaxSize().verticalScroll(rememberScrollState())
                .padding(start = 16.dp, end = 16.dp, bottom = 120.dp)
        } else {
            // This uses fillMaxHeight rather than fillMaxSize, so widthIn can keep the column at
            // most MaxContentWidth wide. Because padding comes after widthIn, the 32dp sides are
            // inside that cap.
            Modifier.widthIn(max = MaxContentWidth).fillMaxHeight().verticalScroll(rememberScrollState())
                .padding(start = 32.dp, end = 32.dp, bottom = 120.dp)
        }
        Column(
            modifier = contentModifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 200dp image is cropped to a square, whatever its own aspect ratio.
            Image(
                painter = painterResource(R.drawable.img_subscription),
                contentDescription = null,
                modifier = Modifier.size(200.dp).align(Alignment.CenterHorizontally),
                contentScale = ContentScale.Crop
            )
            // The banner and its spacer appear only when remote config enables the feature. The
            // banner text is the feature name from the same config.
            if (banner.isFeatureEnabled) {
                Spacer(Modifier.height(24.dp))
                showAnimatedBanner(Modifier.fillMaxWidth().wrapContentHeight(), banner.featureName)
            }
            Spacer(Modifier.height(20.dp))
            showFeatureItem(R.drawable.ic_document_scanner, stringResource(R.string.premium_plans_text_unlimited_scans))
            Spacer(Modifier.height(4.dp))
            showFeatureItem(R.drawable.ic_ad_block, stringResource(R.string.premium_plans_text_ad_free_experience))
            Spacer(Modifier.height(4.dp))
            showFeatureItem(R.drawable.ic_faster_extraction, stringResource(R.string.premium_plans_text_faster_recognition))
            Spacer(Modifier.height(24.dp))
            // The lambda only forwards the tap. Selection lives with the caller, so the
            // highlighted border moves only after a new selectedPlan comes back through state.
            showPlanOptions(selectedPlan, prices, widthSizeClass, onPlanSelected = { onPlanSelected(it) })
            Spacer(Modifier.height(24.dp))
            // The note's format arguments are passed in the order annual, monthly, weekly. The
            // string's placeholders must follow the same order.
            Text(
                text = stringResource(
                    R.string.premium_plans_text_subscription_note,
                    prices.annual,
                    prices.monthly,
                    prices.weekly
                ),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelMedium
            )
            Spacer(Modifier.height(16.dp))
            // The terms link is only reported upward. Opening it is left to onTermsOfServiceClick.
            SecondaryButton(
                { onTermsOfServiceClick() },
                Modifier.align(Alignment.CenterHorizontally),
                stringResource(R.string.all_text_terms_of_service),
                null
            )
            Spacer(Modifier.height(24.dp))
            // The divider separates the purchase part above from the reviews below.
            HorizontalDivider(Modifier.fillMaxWidth().wrapContentHeight())
            Spacer(Modifier.height(32.dp))
            // The reviews block is the last thing in the column. The 120dp bottom padding lets it
            // scroll fully above the bottom bar.
            showHappyCustomersHeader(Modifier.fillMaxWidth().wrapContentHeight())
            Spacer(Modifier.height(16.dp))
            showCustomerReviews(Modifier.fillMaxWidth().wrapContentHeight())
            Spacer(Modifier.height(32.dp))
        }

        // The opaque surface background hides the scrolled content that passes underneath the
        // pinned bottom bar.
        val bottomBarModifier = if (widthSizeClass == WindowWidthSizeClass.Compact) {
            Modifier.fillMaxWidth().wrapContentHeight()
                .background(MaterialTheme.colorScheme.surface, RectangleShape)
                .align(Alignment.BottomCenter)
        } else {
            // On wider layouts the bar is capped at the same MaxContentWidth as the content, so
            // the two line up.
            Modifier.widthIn(max = MaxContentWidth).wrapContentHeight()
                .background(MaterialTheme.colorScheme.surface, RectangleShape)
                .align(Alignment.BottomCenter)
        }
        Column(
            modifier = bottomBarModifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(16.dp))
            // The purchase state goes to the button, which uses it to switch between its label and
            // a spinner.
            showPlanSelectionButton(
                Modifier.fillMaxWidth().wrapContentHeight(),
                purchaseState,
                selectedPlan,
                widthSizeClass,
                onPurchase,
                onEvent
            )
            // Restore calls its callback first and then logs the analytics event. Restoring
            // reaches the view model as ObservePurchaseStatus.
            TextButton(
                onClick = { onRestore(); onEvent(PremiumPlansEvent.AnalyticsEvent("restore_purchase_click_premium_plans")) },
                modifier = Modifier.wrapContentWidth()
            ) {
                Text(stringResource(R.string.premium_plans_btn_restore_purchase))
            }
        }

        // Keyed on Unit, the haptic and the log fire once each time the screen enters the success
        // state, not on every recomposition.
        if (purchaseState is PlanPurchaseState.Success) {
            LaunchedEffect(Unit) {
                // LONG_PRESS feedback gives a firm vibration at the moment of success.
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                // Because the effect is keyed on Unit, this event is logged again only if the
                // success state leaves composition and comes back.
                onEvent(PremiumPlansEvent.AnalyticsEvent("plan_purchased_premium_plans"))
            }
            // The confetti is declared last in the Box, so it draws full-screen on top of
            // everything else.
            showConfettiAnimation(Modifier.fillMaxSize(), purchaseState.purchaseInfo, onFinished = { onConfettiFinished(it) })
        }
        // The effect is keyed on Unit, so a new message only shows after this one is cleared
        // through onMessageShown and the branch leaves composition.
        if (message != null) {
            LaunchedEffect(Unit) {
                // The toast uses the message captured when the effect started.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                // onMessageShown runs right after show(), not when the toast disappears, so the
                // message is cleared from state while the toast is still visible.
                onMessageShown()
            }
        }
    }
}

/**
 * A centred header row: a feather icon, the happy customers title, and a mirrored feather.
 */
@Composable
fun showHappyCustomersHeader(modifier: Modifier) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // Equal weights on both ends keep the feather, title, feather group centred in the row.
        Spacer(Modifier.weight(1f))
        Icon(painterResource(R.drawable.ic_feather), contentDescription = null, modifier = Modifier.size(32.dp))
        Text(
            stringResource(R.string.premium_plans_text_happy_customers),
            modifier = Modifier.wrapContentWidth().padding(horizontal = 16.dp),
            style = MaterialTheme.typography.titleLarge
        )
        // Mirrored copy of the feather on the other side of the title
        Icon(
            painterResource(R.drawable.ic_feather),
            contentDescription = null,
            modifier = Modifier.size(32.dp).graphicsLayer(scaleX = -1f)
        )
        // Without this trailing spacer, the group would be pushed to the right edge instead of
        // centred.
        Spacer(Modifier.weight(1f))
    }
}

/**
 * A card whose background is a sweep gradient of the theme's primary and secondary colours,
 * turning in a circle behind centred text.
 */
@Composable
fun showAnimatedBanner(modifier: Modifier, text: String) {
    val colorScheme = MaterialTheme.colorScheme
    // The gradient colours and brush are rebuilt only when the colour scheme changes, not on each
    // animation frame.
    val colors = remember(colorScheme) {
        listOf(colorScheme.primary, colorScheme.primaryContainer, colorScheme.secondary, colorScheme.secondaryContainer)
    }
    // The transition runs for as long as the banner stays in composition and starts again from 0
    // when it re-enters.
    val transition = rememberInfiniteTransition()
    // A linear 4000ms sweep from 0 to 360 that restarts gives a constant-speed rotation with no
    // visible jump at the wrap point.
    val rotation = transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(4000, easing = LinearEasing), RepeatMode.Restart)
    )
    // The sweep gradient is centred on the drawing area by default, so the rotation turns it about
    // the box centre.
    val brush = remember(colors) { Brush.sweepGradient(colors) }
    Card(modifier = modifier) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .drawBehind { rotate(rotation.value) { drawCircle(brush, radius = size.maxDimension) } }
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(text, textAlign = TextAlign.Center)
        }
    }
}

/**
 * One feature line: the icon inside a filled circle, then the text.
 */
@Composable
fun showFeatureItem(icon: Int, text: String) {
    Row(
        modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Clipping first makes the square background show as a circle. The 6dp padding leaves the
        // icon glyph 20dp inside the 32dp circle (32 - 2 x 6).
        Icon(
            painterResource(icon),
            contentDescription = null,
            modifier = Modifier
                .clip(CircleShape)
                .size(32.dp)
                .background(MaterialTheme.colorScheme.primaryContainer, RectangleShape)
                .padding(6.dp),
            tint = MaterialTheme.colorScheme.onPrimaryContainer
        )
        // The 12dp gap separates the circle from the feature text.
        Spacer(Modifier.width(12.dp))
        Text(text, style = MaterialTheme.typography.bodyLarge)
    }
}

/**
 * Draws the four plan cards in a fixed order. Each card is clickable and reports its own plan, and
 * the selected one gets the primary border.
 */
@Composable
fun showPlanOptions(
    selectedPlan: PlanType,
    prices: PlanPricing,
    widthSizeClass: WindowWidthSizeClass,
    onPlanSelected: (PlanType) -> Unit
) {
    // The four cards are listed in the order lifetime, annual, monthly, weekly. Tapping a card
    // reports its plan. Only the selected plan gets the 2dp primary border. The others keep a
    // border in the card's own container colour so it doesn't show.
    Card(
        modifier = Modifier.fillMaxWidth().wrapContentHeight().clickable { onPlanSelected(PlanType.LIFETIME) },
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLow),
        elevation = CardDefaults.cardElevation(),
        border = if (selectedPlan == PlanType.LIFETIME) {
            BorderStroke(2.dp, MaterialTheme.colorScheme.primary)
        } else {
            BorderStroke(0.dp, MaterialTheme.colorScheme.surfaceContainerLow)
        }
    ) {
        // PlanCard draws only the inside of the card. The click handling and the border belong to
        // this outer Card.
        PlanCard(prices, PlanType.LIFETIME)
    }
    // Gaps between plan cards are 8dp on compact widths and 12dp otherwise.
    Spacer(Modifier.height(if (widthSizeClass == WindowWidthSizeClass.Compact) 8.dp else 12.dp))
    // The other three cards repeat the lifetime card's setup. Only the plan type changes, in the
    // click, the border test and the PlanCard call.
    Card(
        modifier = Modifier.fillMaxWidth().wrapContentHeight().clickable { onPlanSelected(PlanType.ANNUAL) },
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLow),
        elevation = CardDefaults.cardElevation(),
        border = if (selectedPlan == PlanType.ANNUAL) {
            BorderStroke(2.dp, MaterialTheme.colorScheme.primary)
        } else {
            BorderStroke(0.dp, MaterialTheme.colorScheme.surfaceContainerLow)
        }
    ) {
        PlanCard(prices, PlanType.ANNUAL)
    }
    Spacer(Modifier.height(if (widthSizeClass == WindowWidthSizeClass.Compact) 8.dp else 12.dp))
    Card(
        modifier = Modifier.fillMaxWidth().wrapContentHeight().clickable { onPlanSelected(PlanType.MONTHLY) },
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLow),
        elevation = CardDefaults.cardElevation(),
        border = if (selectedPlan == PlanType.MONTHLY) {
            BorderStroke(2.dp, MaterialTheme.colorScheme.primary)
        } else {
            BorderStroke(0.dp, MaterialTheme.colorScheme.surfaceContainerLow)
        }
    ) {
        PlanCard(prices, PlanType.MONTHLY)
    }
    Spacer(Modifier.height(if (widthSizeClass == WindowWidthSizeClass.Compact) 8.dp else 12.dp))
    Card(
        modifier = Modifier.fillMaxWidth().wrapContentHeight().clickable { onPlanSelected(PlanType.WEEKLY) },
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLow),
        elevation = CardDefaults.cardElevation(),
        border = if (selectedPlan == PlanType.WEEKLY) {
            BorderStroke(2.dp, MaterialTheme.colorScheme.primary)
        } else {
            BorderStroke(0.dp, MaterialTheme.colorScheme.surfaceContainerLow)
        }
    ) {
        // Weekly is passed explicitly, though PlanCard draws it through its else branch.
        PlanCard(prices, PlanType.WEEKLY)
    }
}

/**
 * Wires the state to the screen. It starts the fetches, builds the close and leave routines, shows
 * the offer dialog when the state asks for it, and picks the plan status or purchase content
 * inside a Scaffold.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showPremiumContent(
    modifier: Modifier,
    state: PremiumPlansState,
    widthSizeClass: WindowWidthSizeClass,
    onEvent: (PremiumPlansEvent) -> Unit,
    onShowMessage: (String) -> Unit,
    onNavigateUp: () -> Unit,
    onClose: () -> Unit
) {
    val context = LocalContext.current
    // The pinned scroll behaviour keeps the top bar fixed. It is linked to the content's scrolling
    // through nestedScroll on the Scaffold.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())
    // The current plan, both offerings and (for users who are not premium) the interstitial ad
    // are loaded once per entry into composition.
    LaunchedEffect(Unit) {
        onEvent(PremiumPlansEvent.FetchUserPlan)
        onEvent(PremiumPlansEvent.FetchDefaultOfferingPackages)
        onEvent(PremiumPlansEvent.FetchDefaultOfferingPlanPricing)
        onEvent(PremiumPlansEvent.FetchDiscountedOfferingPackages)
        onEvent(PremiumPlansEvent.FetchDiscountedOfferingPlanPricing)
        // isUserPremium is read when the effect first runs. A premium status that arrives later
        // does not take back the ad request.
        if (!state.isUserPremium) onEvent(PremiumPlansEvent.ShowInterstitialAd)
    }
    // Leaving shows the loaded interstitial ad first, to users who are not premium.
    val leave = {
        val ad = (state.adMobState as? AdMobState.AdLoaded)?.interstitialAd
        if (!state.isUserPremium && ad != null) context.findActivity()?.let { ad.show(it) }
        onNavigateUp()
    }
    // Closing the plans makes the discount offer first, to users who are not premium, once the
    // discounted offering has loaded; closing the offer then leaves.
    val close = {
        if (!state.isUserPremium && state.discountedOfferingPackages != null) onEvent(ShowDiscountDialog.INSTANCE) else leave()
    }
    // The dialog opens in its own window above the Scaffold, so it covers the top bar as well.
    if (state.showDiscountDialog) {
        // The dialog follows the same width rules as the page content: full width with 16dp sides
        // on compact screens, and capped at MaxContentWidth with 32dp sides otherwise.
        val dialogModifier = if (widthSizeClass == WindowWidthSizeClass.Compact) {
            Modifier.fillMaxWidth().wrapContentHeight().padding(horizontal = 16.dp)
        } else {
            Modifier.widthIn(max = MaxContentWidth).wrapContentHeight().padding(horizontal = 32.dp)
        }
        // The offer compares the annual price of the default offering with the annual price of the
        // discounted offering. Passing leave means closing the offer goes through the interstitial
        // ad step.
        showOfferDialog(
            dialogModifier,
            state.defaultOfferingPlanPricing.annual,
            state.discountedOfferingPlanPricing.annual,
            onEvent = { onEvent(it) },
            onDismiss = { onEvent(PremiumPlansEvent.DismissOfferPlanDialog) },
            onNavigateUp = leave,
            onClaimOffer = PremiumPlansPurchaseAction(onEvent, context, state, 0)
        )
    }
    // For premium users the manage action opens the store's subscriptions page. It uses the
    // product identifier up to its first colon. For example, "plan_annual:yearly" becomes
    // "plan_annual".
    Scaffold(
        modifier = modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            // The close button waits for the interstitial ad to load or fail, except for premium
            // users.
            val showCloseButton = state.isUserPremium || state.adMobState is AdMobState.AdLoaded ||
                state.adMobState is AdMobState.AdFailedToLoad
            showTopBar(Modifier, scrollBehavior, showCloseButton, onEvent, close)
        }
    ) { padding ->
        if (state.isUserPremium) {
            // Premium users see their plan status in place of the purchase content.
            showCurrentPlanStatus(
                Modifier.padding(padding).fillMaxSize(),
                state.currentActivePlan,
                onDismiss = onClose,
                onManageSubscription = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/account/subscriptions?sku=${it.productIdentifier.substringBefore(':')}&package=${context.packageName}"))) }
            )
        } else {
            // Selection, default pricing, purchase state, error message and banner config are all
            // taken from state, so any change to them recomposes this content.
            showPremiumPlanContent(
                Modifier.padding(padding).fillMaxSize(),
                state.selectedPlan,
                state.defaultOfferingPlanPricing,
                state.planPurchaseState,
                state.errorMessage,
                state.premiumPlansRemoteConfigValues,
                widthSizeClass,
                onEvent = onEvent,
                onPlanSelected = { onEvent(PremiumPlansEvent.SelectPlan(it)) },
                // A lambda, so the button's remembered click is renewed with each state; the action
                // object passed as is kept the first composition's state.
                onPurchase = { PremiumPlansPurchaseAction(onEvent, context, state, 1)() },
                // The purchase makes the user premium once the confetti has played, and the plans
                // close.
                onConfettiFinished = {
                    onEvent(PremiumPlansEvent.PurchaseCompleted(it))
                    onShowMessage(context.getString(R.string.premium_plans_text_premium_plan_purchased))
                    onNavigateUp()
                },
                onRestore = { onEvent(PremiumPlansEvent.ObservePurchaseStatus) },
                onMessageShown = { onEvent(PremiumPlansEvent.DismissErrorMessage) },
                onTermsOfServiceClick = { onEvent(PremiumPlansEvent.OpenTermsOfService) }
            )
        }
    }
}

/**
 * The entry point. It collects the view model's state, sends every event to the view model, and
 * turns messages into short toasts. Both the navigate-up and the close callbacks leave through
 * onNavigateUp.
 */
@Composable
fun PremiumScreen(modifier: Modifier, viewModel: PaywallViewModel, widthSizeClass: WindowWidthSizeClass, onNavigateUp: () -> Unit) {
    val context = LocalContext.current
    // collectAsState recomposes the screen each time uiState emits a new value.
    val state by viewModel.uiState.collectAsState()
    showPremiumContent(
        modifier.fillMaxSize(),
        state,
        widthSizeClass,
        onEvent = { viewModel.onEvent(it) },
        onShowMessage = { message -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show() },
        onNavigateUp = onNavigateUp,
        onClose = onNavigateUp
    )
}

/**
 * A top bar with no title whose only action is the close button. It appears only when
 * showCloseButton is true.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showTopBar(
    modifier: Modifier,
    scrollBehavior: TopAppBarScrollBehavior,
    showCloseButton: Boolean,
    onEvent: (PremiumPlansEvent) -> Unit,
    onNavigateUp: () -> Unit
) {
    TopAppBar(
        title = {},
        modifier = modifier,
        actions = {
            if (showCloseButton) {
                // The close analytics event is logged before onNavigateUp. In showPremiumContent,
                // onNavigateUp is the close routine that may open the offer dialog.
                IconButton(onClick = { onEvent(PremiumPlansEvent.AnalyticsEvent("close_click_premium_plans")); onNavigateUp() }) {
                    Icon(Icons.Default.Close, contentDescription = stringResource(R.string.all_cd_close))
                }
            }
        },
        scrollBehavior = scrollBehavior
    )
}

/**
 * Shows a premium user's plan. An image and a title are always shown. A lifetime plan adds a
 * dismiss button, and any other plan adds its renewal or expiry line and a manage button.
 */
@Composable
fun showCurrentPlanStatus(
    modifier: Modifier,
    purchaseInfo: ActivePlan?,
    onDismiss: () -> Unit,
    onManageSubscription: (ActivePlan) -> Unit
) {
    // The caller passes fillMaxSize, so the 56dp bottom padding shortens the area the group is
    // centred in. This lifts the group 28dp above the true centre.
    Column(
        modifier = modifier.padding(bottom = 56.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painterResource(R.drawable.img_premium_user), contentDescription = null, modifier = Modifier.size(225.dp))
        Spacer(Modifier.height(44.dp))
        Text(
            stringResource(R.string.premium_plans_text_premium_plan_purchased),
            modifier = Modifier.padding(horizontal = 16.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium
        )
        // With no purchase info or no plan type, only the image and the title are shown.
        if (purchaseInfo?.planType != null) {
            // expiryDate is read once here and used by both the renewal branch and the expiry
            // branch below.
            val expiryDate = purchaseInfo.expiryDate
            // Lifetime plans get a dismiss button. Every other plan shows renewal or expiry text
            // and a manage button.
            if (purchaseInfo.planType == PlanType.LIFETIME) {
                Spacer(Modifier.height(24.dp))
                SecondaryButton(onClick = onDismiss, text = stringResource(R.string.premium_plans_btn_dismiss))
            } else {
                Spacer(Modifier.height(12.dp))
                if (purchaseInfo.isAutoRenewing) {
                    // Auto-renewing plans must carry an expiry date. A null here throws.
                    Text(
                        stringResource(R.string.premium_plans_text_plan_renewal_info, expiryDate!!),
                        color = LocalContentColor.current.copy(alpha = 0.7f)
                    )
                } else if (expiryDate != null) {
                    // A plan that does not renew and has no expiry date shows no date line, only
                    // the manage button.
                    Text(stringResource(R.string.premium_plans_text_plan_expiration_info, expiryDate))
                }
                Spacer(Modifier.height(24.dp))
                // The whole plan is handed to the callback, which builds the store link from its
                // product identifier.
                SecondaryButton(
                    { onManageSubscription(purchaseInfo) },
                    Modifier,
                    stringResource(R.string.premium_plans_btn_manage_subscription),
                )
            }
        }
    }
}

/**
 * The buy button, with a spinner laid over it while a purchase is loading. Its label reads
 * purchase for lifetime and subscribe for the other plans.
 */
@Composable
fun showPlanSelectionButton(
    modifier: Modifier,
    purchaseState: PlanPurchaseState?,
    selectedPlan: PlanType,
    widthSizeClass: WindowWidthSizeClass,
    onPurchase: () -> Unit,
    onEvent: (PremiumPlansEvent) -> Unit
) {
    // Both flags are saveable, so the button keeps its loading look across configuration changes.
    // It starts with the label shown and no spinner.
    val showLabel = rememberSaveable { mutableStateOf(true) }
    val showProgress = rememberSaveable { mutableStateOf(false) }
    // A null purchase state leaves the flags as they were. Loading hides the label and shows the
    // spinner. Success and Error bring the label back. Any other state hides both.
    if (purchaseState != null) {
        showLabel.value = purchaseState is PlanPurchaseState.Success || purchaseState is PlanPurchaseState.Error
        showProgress.value = purchaseState is PlanPurchaseState.Loading
    }
    Box(modifier = modifier.padding(horizontal = 16.dp), contentAlignment = Alignment.Center) {
        // The button is enabled only while its label is visible, so taps during loading are
        // ignored.
        val enabled = showLabel.value
        // While loading, the label is an empty string, so only the spinner is visible on the
        // button.
        val label = if (showLabel.value) {
            if (selectedPlan == PlanType.LIFETIME) {
                stringResource(R.string.premium_plans_btn_purchase)
            } else {
                stringResource(R.string.premium_plans_btn_subscribe)
            }
        } else {
            ""
        }
        // Compact and wider layouts differ only in horizontal padding. The top and bottom are 16dp
        // in both.
        val contentPadding = if (widthSizeClass == WindowWidthSizeClass.Compact) {
            PaddingValues(ButtonHorizontalPaddingCompact, 16.dp, ButtonHorizontalPaddingCompact, 16.dp)
        } else {
            PaddingValues(ButtonHorizontalPaddingExpanded, 16.dp, ButtonHorizontalPaddingExpanded, 16.dp)
        }
        // A tap calls onPurchase first and then logs the buy analytics event.
        PrimaryButton(
            { onPurchase(); onEvent(PremiumPlansEvent.AnalyticsEvent("buy_premium_click_premium_plans")) },
            Modifier.fillMaxWidth().wrapContentHeight(),
            label,
            contentPadding,
            enabled
        )
        // The spinner is declared after the button, so it draws on top of it, centred by the Box.
        if (showProgress.value) {
            // At 20dp with a 2dp stroke, the spinner fits inside the button's 16dp vertical
            // content padding.
            CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
        }
    }
}
