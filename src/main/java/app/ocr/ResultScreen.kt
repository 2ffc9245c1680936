/*
 * Builds the text recognition result screen. ResultScreen collects the view models' flows into
 * plain values, and ResultContent turns them into effects and UI. Once the launch count arrives,
 * the chosen bitmap and count go to the view model, and ad state changes then start recognition
 * through BitmapLoadAction. The resultScreenState then chooses between the loader, the error view
 * with retry and the success body. User actions return as ResultEvent objects through handleEvent.
 * Navigation, export and sharing use callbacks and small action objects, and dialogs appear only
 * while state flags or stored preferences allow.
 */
package app.ocr

import dordeza.smart.text.recognition.model.AdMobState
import dordeza.smart.text.recognition.model.DefaultExportFormat
import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.ResultScreenState
import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.TextRecognitionResult
import dordeza.smart.text.recognizer.R
import android.graphics.Bitmap
import android.os.Build
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.components.PrimaryButton
import app.export.ExportButtonContent
import app.util.findActivity
import app.util.linkifiedTextField
import coil.compose.AsyncImage
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import feedback.FeedbackBottomSheet
import imageselection.ImageSelectionState
import imageselection.ImageSelectionViewModel

/**
 * The error view shows the message from the Error state and a retry button.
 */
@Composable
private fun ErrorState(
    modifier: Modifier,
    text: String,
    onRetry: () -> Unit
) {
    // Centres the picture, message and retry button within the caller's modifier, which fills the
    // Scaffold content area.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The picture's box is fixed at 250 by 167 dp whatever the drawable's own size. It has no
        // description, so the message below carries the meaning for screen readers.
        AsyncImage(
            model = R.drawable.img_error_state_result,
            contentDescription = null,
            modifier = Modifier.width(250.dp).height(167.dp)
        )

        // 24 dp separates the picture from the message, and 32 dp further down separates the
        // message from the retry button.
        Spacer(modifier = Modifier.height(24.dp))

        // Padding comes after fillMaxWidth, so the text is inset 16 dp on each side while the
        // element still spans the width.
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(horizontal = 16.dp),
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )

        Spacer(modifier = Modifier.height(32.dp))

        // Retry recognizes the same image again.
        PrimaryButton(
            onClick = onRetry,
            text = stringResource(R.string.result_btn_retry)
        )
    }
}

/**
 * A looping loader animation tinted with the theme's primary color. The caller's modifier sets its
 * size, which is 250 dp in LoadingState.
 */
@Composable
fun LottieLoader(
    modifier: Modifier
) {
    // Tints the whole animation with the theme's primary color
    val dynamicProperties = rememberLottieDynamicProperties(
        rememberLottieDynamicProperty(
            property = LottieProperty.COLOR,
            value = MaterialTheme.colorScheme.primary.toArgb(),
            keyPath = *arrayOf("**")
        )
    )

    // The composition stays null until the raw resource has loaded, and the animation draws
    // nothing until then.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.lottie_loader_new))
    // The animation loops for as long as the loader stays in composition.
    val progress by animateLottieCompositionAsState(
        composition = composition,
        isPlaying = true,
        iterations = LottieConstants.IterateForever
    )

    // Progress is passed as a lambda, so each frame is read by the animation itself rather than by
    // recomposing LottieLoader.
    LottieAnimation(
        composition = composition,
        progress = { progress },
        modifier = modifier,
        dynamicProperties = dynamicProperties
    )
}

/**
 * Shows the loader above a centred message. ResultContent uses it for every state that is neither
 * Success nor Error.
 */
@Composable
private fun LoadingState(
    modifier: Modifier,
    text: String
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {

        // Unlike ErrorState, no spacer separates loader and text, so the text sits right under the
        // animation's 250 dp box.
        LottieLoader(modifier = Modifier.size(250.dp))

        // wrapContentHeight lets a long message grow the column, and TextAlign.Center centres each
        // line across the full width.
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * This composable holds the one-shot effects (recognition, ads, the rating request), the overlays
 * (rating dialog, feedback sheet) and the state-dependent body. It renders nothing itself beyond
 * forwarding events through handleEvent.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ResultContent(
    modifier: Modifier,
    resultState: ResultState,
    imageSelectionState: ImageSelectionState,
    isSharingDialogShown: Boolean,
    isStarRatingShown: Boolean,
    defaultExportFormat: String,
    count: Int,
    handleEvent: (ResultEvent) -> Unit,
    onExportTxt: (String) -> Unit,
    onExportPdf: (String) -> Unit,
    onNavigateToHome: () -> Unit,
    onNavigateToSingleImageViewer: (String) -> Unit,
    onNavigateToEditResult: () -> Unit,
    onNavigateToImageSelection: () -> Unit
) {
    // The context is captured by the ad, rating and share actions below; the ad path also needs
    // its activity.
    val context = LocalContext.current
    // Pinned behavior keeps the bar in place, and it only sees content scrolling through the
    // nestedScroll connection on the Scaffold.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())
    // The color is read here because MaterialTheme is only readable during composition, not inside
    // the rating click lambda.
    val surfaceColor = MaterialTheme.colorScheme.surface
    // Wraps an analytics name in NamedEvent, so the share, feedback and export helpers only need a
    // String callback.
    val onNamedEvent: (String) -> Unit = { eventName -> handleEvent(NamedEvent(eventName)) }

    // Recognition starts once the launch count is known: the chosen image and the count go to the
    // view model, which shows an ad first or not.
    LaunchedEffect(count) {
        // Nothing is sent when count is 0 or less, or when a result was already generated. A
        // null image passes on as null.
        if (count > 0 && !resultState.isResultAlreadyGenerated) {
            // The image is taken from the selection state of the composition that launched this
            // effect for the current count.
            val image = imageSelectionState.selectedImageBitmap
            // ImageIndexed carries both the bitmap and the count. asAndroidBitmap converts the
            // Compose ImageBitmap the selection state holds.
            handleEvent(ImageIndexed(if (image != null) image.asAndroidBitmap() else null, count))
        }
    }

    // These three values come from the state snapshot of this composition and are captured by the
    // lambdas and effects below.
    val adMobState = resultState.adMobState
    val resultData = resultState.resultScreenState
    val isPremiumUser = resultState.isUserPremium

    // Premium users never get either ad event here, so their flow depends only on the recognition
    // started above.
    if (adMobState is AdMobState.AdLoaded && !isPremiumUser) {
        // The Unit key means this fires once each time the branch enters composition. The image is
        // recognized when the ad closes (or cannot show).
        LaunchedEffect(Unit) {
            // The callback is installed before show, so a dismissal or a show failure always leads
            // on to recognition.
            adMobState.interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                // Closing the ad runs the same BitmapLoadAction kind 1 that Retry uses.
                override fun onAdDismissedFullScreenContent() = BitmapLoadAction(handleEvent, imageSelectionState, 1)()
                override fun onAdFailedToShowFullScreenContent(adError: AdError) =
                    BitmapLoadAction(handleEvent, imageSelectionState, 1)()
            }
            val activity = context.findActivity()
            // Without an activity the ad cannot be shown, so the same action runs at once instead.
            if (activity != null) adMobState.interstitialAd.show(activity) else BitmapLoadAction(handleEvent, imageSelectionState, 1)()
        }
    }

    // This works like the AdLoaded branch. It fires once per entry into the AdFailedToLoad state,
    // for non-premium users only.
    if (resultState.adMobState is AdMobState.AdFailedToLoad && !isPremiumUser) {
        LaunchedEffect(Unit) {
            BitmapLoadAction(handleEvent, imageSelectionState, 1)()
        }
    }

    // The resultData key asks for the rating again for each new Success result, until it has
    // been given; the sharing-options dialog comes first.
    LaunchedEffect(isSharingDialogShown, resultData, isStarRatingShown) {
        // Example: while both preferences still hold their initial true, this check fails. Once
        // sharingDialogPref is true, starRatingPref is false and the result is Success,
        // ShowStarRatingDialogEvent is sent.
        if (isSharingDialogShown && !isStarRatingShown && resultState.resultScreenState is ResultScreenState.Success) {
            handleEvent(ShowStarRatingDialogEvent)
        }
    }

    // The dialog stays up while showStarRatingDialog is true. Dismissing it by tapping outside or
    // pressing back reports neverShowAgain = false, while the close button and a rating report true.
    if (resultState.showStarRatingDialog) {
        // The dismiss flag is forwarded as given, so the view model decides whether the dialog
        // comes back. Color.value is a ULong, and toLong reinterprets its bits, so the rating
        // action gets the packed color rather than an ARGB int.
        StarRatingDialog(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            onDismiss = { neverShowAgain ->
                handleEvent(StarRatingDismissed(neverShowAgain))
            },
            onSendFeedback = {
                handleEvent(ShowSendFeedbackSheetEvent)
            },
            onRateApp = {
                PositiveRatingAction(context, surfaceColor.value.toLong(), handleEvent).invoke()
            }
        )
    }

    if (resultState.showSendFeedbackBottomSheet) {
        // The sheet state is remembered inside this branch, so a fresh state is created each time
        // the sheet is shown. The sheet always opens fully expanded.
        val sheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = true
        )
        // The bitmap may be null when no image exists, and the sheet receives that null.
        val bitmap: Bitmap? = imageSelectionState.selectedImageBitmap?.asAndroidBitmap()
        // Outside the Success state the sheet gets an empty string as its text.
        val extractedText =
            if (resultData is ResultScreenState.Success) resultData.textRecognitionResult.extractedText else ""

        // Both hide and submit go through handleEvent, so the sheet disappears only when the view
        // model clears showSendFeedbackBottomSheet. The sheet itself cannot close this branch.
        FeedbackBottomSheet.showFeedbackSheet(
            sheetState,
            bitmap,
            extractedText,
            onNamedEvent,
            { handleEvent(HideSendFeedbackSheetEvent) },
            { request, sendLogsEnabled, image, text ->
                handleEvent(SubmitFeedbackEvent(request, sendLogsEnabled, image, text))
            }
        )
    }

    // topBar and content both read resultData from this composition, so the share button and the
    // body always agree on whether a Success result exists.
    Scaffold(
        modifier = modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            TopBar(
                modifier = Modifier,
                scrollBehavior = scrollBehavior,
                isResultLoaded = resultState.resultScreenState is ResultScreenState.Success,
                onNavigateToHome = onNavigateToHome,
                onShareClick = {
                    if (resultData is ResultScreenState.Success) {
                        // Top-bar share uses action kind 1, the same as the bottom bar's share
                        // button, and does nothing outside Success.
                        ResultTextAction(context, resultData.textRecognitionResult, onNamedEvent, 1).invoke()
                    }
                },
                onNavigateBack = onNavigateToImageSelection,
                handleEvent = handleEvent
            )
        }
    ) { paddingValues ->
        val contentModifier = Modifier.fillMaxSize().padding(paddingValues)
        // Any state other than Success or Error, including the initial one, shows the loader.
        when (resultData) {
            is ResultScreenState.Success -> {
                // Navigation and export callbacks pass straight through; only the sharing-options
                // dismissal is turned into an event here.
                ResultBody(
                    modifier = contentModifier,
                    result = resultData.textRecognitionResult,
                    isSharingDialogShown = isSharingDialogShown,
                    defaultExportFormat = defaultExportFormat,
                    handleEvent = handleEvent,
                    onNavigateToSingleImageViewer = onNavigateToSingleImageViewer,
                    onNavigateToEditResult = onNavigateToEditResult,
                    onDismissSharingOptionsDialog = { handleEvent(SharingOptionsDialogShownEvent) },
                    onExportTxt = onExportTxt,
                    onExportPdf = onExportPdf,
                    onNavigateToHome = onNavigateToHome
                )
            }

            is ResultScreenState.Error -> {
                // Retry sends the chosen image to recognition again.
                ErrorState(
                    modifier = contentModifier,
                    text = resultData.message,
                    onRetry = BitmapLoadAction(handleEvent, imageSelectionState, 1)
                )
            }

            else -> {
                // A Loading state shows its own message, while any other non-final state shows the
                // generic loading string.
                LoadingState(
                    modifier = contentModifier,
                    text = if (resultData is ResultScreenState.Loading) resultData.message else stringResource(R.string.result_loading)
                )
            }
        }
    }
}

/**
 * This entry point collects the view model flows with lifecycle awareness and passes plain values
 * down to ResultContent. Exports save the text as a file and share it when the setting says so.
 */
@Composable
internal fun ResultScreen(
    modifier: Modifier,
    resultViewModel: ResultViewModel,
    textRecognitionScopedImageSelectionViewModel: ImageSelectionViewModel,
    onNavigateToHome: () -> Unit,
    onNavigateToSingleImageViewer: (imagePath: String) -> Unit,
    onNavigateToEditResult: () -> Unit,
    onNavigateToImageSelection: () -> Unit
) {
    // The context goes to SaveFileAction, where kind 0 serves the TXT export and kind 1 the PDF
    // export, both with the current shareAfterSave.
    val context = LocalContext.current
    // These defaults apply only until each flow emits its first value. For example, both dialogs
    // count as already shown during that window.
    val shareAfterSave = resultViewModel.autoExportPref.collectAsStateWithLifecycle(
        initialValue = false
    ).value
    // No initial value is passed, so this must be a StateFlow holding its current value.
    val count by resultViewModel.appOpenCount.collectAsStateWithLifecycle()
    // The UI state is collected only while the lifecycle is at least STARTED and is read once per
    // recomposition here.
    val resultState = resultViewModel.resultUiState.collectAsStateWithLifecycle().value
    // The selection state comes from the view model the caller passes in, which is how the chosen
    // bitmap reaches recognition and the feedback sheet.
    val imageSelectionState =
        textRecognitionScopedImageSelectionViewModel.uiState.collectAsStateWithLifecycle().value
    // Starting at true keeps the sharing-options dialog hidden until the stored value arrives,
    // since ResultBody shows it only for false.
    val isSharingDialogShown = resultViewModel.sharingDialogPref.collectAsStateWithLifecycle(
        initialValue = true
    ).value
    // Starting at true also blocks the rating request until starRatingPref emits.
    val isStarRatingShown = resultViewModel.starRatingPref.collectAsStateWithLifecycle(
        initialValue = true
    ).value
    // The export format falls back to NONE until the stored value arrives.
    val defaultExportFormat = resultViewModel.formatPref.collectAsStateWithLifecycle(
        initialValue = DefaultExportFormat.NONE.value
    ).value

    // handleEvent is a bound reference, so every ResultEvent from any child reaches the same view
    // model.
    ResultContent(
        modifier = modifier,
        resultState = resultState,
        imageSelectionState = imageSelectionState,
        isSharingDialogShown = isSharingDialogShown,
        isStarRatingShown = isStarRatingShown,
        defaultExportFormat = defaultExportFormat,
        count = count,
        handleEvent = resultViewModel::handleEvent,
        onExportTxt = SaveFileAction(resultViewModel, context, shareAfterSave, 0),
        onExportPdf = SaveFileAction(resultViewModel, context, shareAfterSave, 1),
        onNavigateToHome = onNavigateToHome,
        onNavigateToSingleImageViewer = onNavigateToSingleImageViewer,
        onNavigateToEditResult = onNavigateToEditResult,
        onNavigateToImageSelection = onNavigateToImageSelection
    )

}

/**
 * The top bar always has back, scan-new and home, and adds share and feedback only for a Success
 * result.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TopBar(
    modifier: Modifier,
    scrollBehavior: TopAppBarScrollBehavior,
    isResultLoaded: Boolean,
    onNavigateToHome: () -> Unit,
    onShareClick: () -> Unit,
    onNavigateBack: () -> Unit,
    handleEvent: (ResultEvent) -> Unit
) {
    // The title is empty, so the bar shows only icons. scrollBehavior is the same object whose
    // connection the Scaffold uses.
    TopAppBar(
        title = {},
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onNavigateBack) {
                // The back arrow mirrors itself in right-to-left layouts.
                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
        actions = {
            if (isResultLoaded) {
                // Share is offered only once recognition produced a Success result.
                IconButton(onClick = onShareClick) {
                    Icon(imageVector = Icons.Default.Share, contentDescription = null)
                }
                // Report a problem: the feedback sheet.
                IconButton(onClick = { handleEvent(ShowSendFeedbackSheetEvent) }) {
                    // Opens the feedback sheet through the view model rather than local state, the
                    // same event the rating dialog's feedback path sends.
                    Icon(imageVector = Icons.Default.Email, contentDescription = null)
                }
            }
            // Scan a new image: back to the image selection, which opens the scanner.
            IconButton(onClick = { handleEvent(NamedEvent("scan_new_image_click_result")); onNavigateBack() }) {
                // Scan-new logs its event and then leaves through the same callback as the back
                // arrow.
                Icon(painterResource(R.drawable.ic_add_photo_alternate), stringResource(R.string.result_cd_scan_new_image))
            }
            IconButton(onClick = onNavigateToHome) {
                // Home calls the caller's callback directly, with no analytics event.
                Icon(imageVector = Icons.Default.Home, contentDescription = null)
            }
        },
        scrollBehavior = scrollBehavior
    )
}

/**
 * An information-only dialog listing four sharing features. Its only actions close it, and every
 * way of closing calls onDismiss.
 */
@Composable
private fun SharingOptionsDialog(
    modifier: Modifier,
    onDismiss: () -> Unit
) {
    // Turning off the platform width lets the caller's fillMaxWidth decide the dialog width.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Card(modifier = modifier) {
            val padding = 16.dp
            val spacing = 24.dp
            // padding(start, top, end, bottom) gives 16 dp on three sides and 24 dp below the last
            // row.
            Column(Modifier.fillMaxWidth().padding(padding, padding, padding, spacing)) {
                // Title row with the close button
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // A weight of 1 with fill makes the title take the rest of the row, so the
                    // close button sits at the end.
                    Text(
                        stringResource(R.string.result_text_sharing_options_dialog_title), Modifier.weight(1f),
                        style = MaterialTheme.typography.titleLarge
                    )
                    // The close button and a tap outside both call onDismiss, so either path leads
                    // to SharingOptionsDialogShownEvent.
                    IconButton(onClick = onDismiss) {
                        Icon(imageVector = Icons.Default.Close, contentDescription = stringResource(R.string.all_cd_close))
                    }
                }
                // Sharing options
                // The gap of 24 separates the title row from the first option; the later
                // options are padded by 16.
                Spacer(Modifier.height(spacing))
                // Each row pairs a drawable with a title and description string, in the order
                // copy, share, paragraph, export. This matches the actions the bottom bar offers.
                InfoRow(Modifier.fillMaxWidth(), R.drawable.ic_copy,
                    stringResource(R.string.result_text_copy_title), stringResource(R.string.result_text_copy_desc))
                InfoRow(Modifier.padding(top = padding).fillMaxWidth(), R.drawable.ic_share,
                    stringResource(R.string.result_text_share_title), stringResource(R.string.result_text_share_desc))
                InfoRow(Modifier.padding(top = padding).fillMaxWidth(), R.drawable.ic_subject,
                    stringResource(R.string.result_text_paragraph_result_title), stringResource(R.string.result_text_paragraph_result_desc))
                InfoRow(Modifier.padding(top = padding).fillMaxWidth(), R.drawable.ic_download,
                    stringResource(R.string.result_text_export_title), stringResource(R.string.result_text_export_desc))
            }
        }
    }
}

/**
 * This is a row with a circular icon badge, a label in titleLarge and a value below it.
 */
@Composable
fun InfoRow(
    modifier: Modifier,
    iconId: Int,
    label: String,
    value: String
) {
    // The badge, the 16 dp gap and the text column are centred vertically, so a one-line value
    // still lines up with the 36 dp badge.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // clip comes before background so the primary fill is drawn inside the circle, not as a
        // square.
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .size(36.dp)
                .background(color = MaterialTheme.colorScheme.primary),
            contentAlignment = Alignment.Center
        ) {
            // An 18 dp icon centred in a 36 dp circle leaves 9 dp on each side.
            Icon(
                painter = painterResource(id = iconId),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.onPrimary
            )
        }

        Spacer(modifier = Modifier.width(16.dp))

        // weight(1f) gives the text column all width left after the 36 dp badge and the 16 dp
        // spacer.
        Column(
            modifier = Modifier.weight(1f).wrapContentHeight(),
            verticalArrangement = Arrangement.Center
        ) {

            // The label gets SemiBold on top of titleLarge, so it stands apart from the bodyMedium
            // value below.
            Text(
                text = label,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge
            )

            // A 2 dp gap keeps the label and its value visually paired.
            Spacer(modifier = Modifier.height(2.dp))

            Text(
                text = value,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * Each star passes its 1-based value, both follow-up callbacks, onDismiss and the rating state to
 * StarRatingClickAction, which decides what the tap does.
 */
@Composable
private fun StarRatingDialog(
    modifier: Modifier,
    onDismiss: (neverShowAgain: Boolean) -> Unit,
    onSendFeedback: () -> Unit,
    onRateApp: () -> Unit
) {
    // A rating of 0 means no star has been chosen. The rating lives only while the dialog is in
    // composition, so it resets to 0 each time the dialog opens.
    val rating = remember { mutableIntStateOf(0) }

    // Dismissing outside the card or with back means "not now", so this passes false.
    Dialog(
        onDismissRequest = { onDismiss(false) },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The card takes the caller's full-width modifier, which applies because the platform
        // default width is off.
        Card(modifier = modifier) {
            Column(
                modifier = Modifier.padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row {
                    // Index 0..4 maps to rating 1..5. A star is lit when its index is below the
                    // rating, so rating 3 lights indices 0, 1 and 2.
                    // Four stars or fewer ask for feedback, five open the store page; either way the dialog is done.
                    repeat(5) { index ->
                        IconButton(onClick = { StarRatingClickAction(index + 1, onSendFeedback, onRateApp, onDismiss, rating).invoke() }) {
                            // The tint reads rating.intValue during composition, so a change to
                            // the state recolours the stars.
                            Icon(
                                imageVector = Icons.Default.Star,
                                contentDescription = null,
                                tint = if (index < rating.intValue) {
                                    MaterialTheme.colorScheme.primary
                                } else {
                                    MaterialTheme.colorScheme.outline
                                }
                            )
                        }
                    }
                }
                // The close button sits in its own row under the stars, centred by the Column.
                Row {
                    IconButton(onClick = { onDismiss(true) }) {
                        Icon(imageVector = Icons.Default.Close, contentDescription = null)
                    }
                }
            }
        }
    }
}

/**
 * The Success layout shows the extracted text with links, a tappable image thumbnail, and a bottom
 * bar for share, share as one paragraph, export and edit, with copy as its button.
 */
@Composable
private fun ResultBody(
    modifier: Modifier,
    result: TextRecognitionResult,
    isSharingDialogShown: Boolean,
    defaultExportFormat: String,
    handleEvent: (ResultEvent) -> Unit,
    onNavigateToSingleImageViewer: (String) -> Unit,
    onNavigateToEditResult: () -> Unit,
    onDismissSharingOptionsDialog: () -> Unit,
    onExportTxt: (String) -> Unit,
    onExportPdf: (String) -> Unit,
    onNavigateToHome: () -> Unit
) {
    // The context is captured by the share and copy actions when they are clicked.
    val context = LocalContext.current
    // This is the same wrapper as in ResultContent, used here by the share, copy and export paths.
    val onNamedEvent: (String) -> Unit = { eventName -> handleEvent(NamedEvent(eventName)) }
    // rememberSaveable keeps the export menu's open flag across configuration changes and activity
    // recreation.
    val menuExpanded = rememberSaveable { mutableStateOf(false) }
    // The Column splits the height between the weighted text area and the bottom bar's own wrapped
    // height.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) makes the text area take all height above the bottom bar. The Box stacks the
        // thumbnail over the bottom-end of the scrolling text, so text can sit beneath it.
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // verticalScroll comes before padding, so the padding scrolls with the text. There is
            // no bottom padding, so the last line can reach the bottom bar.
            linkifiedTextField(
                text = result.extractedText,
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                linkTextColor = MaterialTheme.colorScheme.primary
            )

            // Image thumbnail in the bottom-end corner
            Card(
                onClick = { onNavigateToSingleImageViewer(result.imagePath) },
                modifier = Modifier
                    .size(110.dp)
                    .align(Alignment.BottomEnd)
                    .padding(end = 16.dp, bottom = 16.dp),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 4.dp,
                    pressedElevation = 4.dp,
                    focusedElevation = 4.dp,
                    hoveredElevation = 4.dp
                ),
                border = BorderStroke(1.5.dp, MaterialTheme.colorScheme.primary)
            ) {
                // Padding is applied after the 110 dp size, so the visible card and this cropped
                // image are 94 by 94 dp (110 − 16) inside a 110 dp slot.
                AsyncImage(
                    model = result.imagePath,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }

        // ResultTextAction kinds are 0 for copy, 1 for share and 2 for share as one paragraph.
        // Each action is built fresh per click with the current result.
        BottomAppBar(
            actions = {
                IconButton(onClick = { ResultTextAction(context, result, onNamedEvent, 1).invoke() }) {
                    Icon(imageVector = Icons.Default.Share, contentDescription = null)
                }
                IconButton(onClick = { ResultTextAction(context, result, onNamedEvent, 2).invoke() }) {
                    // Paragraph sharing uses kind 2 and has its own content description.
                    Icon(painterResource(R.drawable.ic_subject), stringResource(R.string.result_cd_share_paragraph_result))
                }
                // Export uses the default format at once; with none set, the button opens the menu.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Export appears only from API level 29 (Q). A format value other than NONE,
                    // PDF or TXT makes the click do nothing.
                    IconButton(onClick = {
                        when (defaultExportFormat) {
                            DefaultExportFormat.NONE.value -> {
                                // Toggling rather than setting true lets a second tap on the
                                // button close the menu.
                                menuExpanded.value = !menuExpanded.value
                                onNamedEvent("export_btn_click_result")
                            }
                            DefaultExportFormat.PDF.value -> {
                                // PDF and TXT defaults export the whole extracted text directly,
                                // and the menu never opens.
                                onExportPdf(result.extractedText)
                                onNamedEvent("export_pdf_result")
                            }
                            DefaultExportFormat.TXT.value -> {
                                onExportTxt(result.extractedText)
                                onNamedEvent("export_txt_result")
                            }
                        }
                    }) {
                        // The content object is built on each recomposition and invoked at once.
                        // It shares menuExpanded with the click handler, so the toggle above
                        // reaches it.
                        ExportButtonContent(1, menuExpanded, result, defaultExportFormat, onNamedEvent, onExportTxt, onExportPdf)()
                    }
                }
                IconButton(onClick = onNavigateToEditResult) {
                    // Edit navigates without sending an analytics event.
                    Icon(imageVector = Icons.Default.Edit, contentDescription = null)
                }
            },
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            floatingActionButton = {
                FloatingActionButton(onClick = { ResultTextAction(context, result, onNamedEvent, 0).invoke() }) {
                    // Copy uses kind 0 and carries the platform's own copy label as its
                    // description.
                    Icon(painterResource(R.drawable.ic_copy), stringResource(android.R.string.copy))
                }
            }
        )
    }

    // The sharing-options dialog is shown for as long as isSharingDialogShown (the stored setting)
    // is false. Dismissing it stores the setting, so it closes when that flag turns true.
    if (!isSharingDialogShown) {
        // The dialog is composed after the Column and opens its own window over the Success layout
        // while the stored flag is false.
        SharingOptionsDialog(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            onDismiss = onDismissSharingOptionsDialog
        )
    }
}
