package app.ocr

import dordeza.smart.text.recognition.model.AdMobState
import dordeza.smart.text.recognition.model.DefaultExportFormat
import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.ResultScreenState
import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.TextRecognitionResult
import dordeza.smart.text.recognizer.R
import android.graphics.Bitmap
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
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.ThumbUp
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
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import imageselection.ImageSelectionState
import imageselection.ImageSelectionViewModel
import kotlinx.coroutines.launch
import share.ShareBottomSheet
import ui.components.AppButton
import ui.text.LinkifyText

/**
 * The error view shows the message from the Error state and a retry button.
 */
@Composable
private fun ErrorState(
    modifier: Modifier,
    text: String,
    handleEvent: (ResultEvent) -> Unit,
    onRetry: () -> Unit
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        AsyncImage(
            model = R.drawable.img_error_state_result,
            contentDescription = null,
            modifier = Modifier.width(250.dp).height(167.dp)
        )

        Spacer(modifier = Modifier.height(24.dp))

        Text(
            text = text,
            modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(horizontal = 16.dp),
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )

        Spacer(modifier = Modifier.height(32.dp))

        // The order matters: RetryResult reaches the view model before the navigation callback
        // runs.
        AppButton(
            onClick = {
                handleEvent(ResultEvent.RetryResult)
                onRetry()
            },
            text = stringResource(R.string.result_btn_retry)
        )
    }
}

@Composable
private fun LottieLoader(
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

    LottieAnimation(
        composition = composition,
        progress = { progress },
        modifier = modifier,
        dynamicProperties = dynamicProperties
    )
}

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

        LottieLoader(modifier = Modifier.size(250.dp))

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
 * This composable holds the one-shot effects (recognition, ads, auto-copy), the overlays (feedback
 * dialog, share sheet) and the state-dependent body. It renders nothing itself beyond forwarding
 * events through handleEvent.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ResultContent(
    modifier: Modifier,
    resultState: ResultState,
    imageSelectionState: ImageSelectionState,
    isEditEnabled: Boolean,
    isAutoCopyToClipboard: Boolean,
    formatAsText: String,
    extractedTextTextColor: Int,
    handleEvent: (ResultEvent) -> Unit,
    onCopyToClipboard: (String) -> Unit,
    onShareAsText: (String) -> Unit,
    onNavigateToHome: () -> Unit,
    onNavigateToSingleImageViewer: (String) -> Unit,
    onNavigateToEditResult: () -> Unit,
    onNavigateToImageSelection: () -> Unit
) {
    val context = LocalContext.current
    // Pinned behavior keeps the bar in place, and it only sees content scrolling through the
    // nestedScroll connection on the Scaffold.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())
    val coroutineScope = rememberCoroutineScope()
    val view = LocalView.current
    // The color is read here because MaterialTheme is only readable during composition, not inside
    // the SendFeedback click lambda.
    val surfaceColor = MaterialTheme.colorScheme.surface

    // Recognition runs on first composition and again whenever the text color changes, but only
    // while no Success result is held. The effect is keyed only on the color, so a new resultState
    // does not restart it, and the check reads the resultState from the composition that launched
    // it.
    LaunchedEffect(extractedTextTextColor) {
        if (resultState.resultData !is ResultScreenState.Success) {
            handleEvent(ResultEvent.RecognizeText(imageSelectionState))
        }
    }

    val adMobState = resultState.adMobState
    val resultData = resultState.resultData
    val isPremiumUser = resultState.isPremiumUser

    // Premium users never get either ad event here, so their flow depends only on the recognition
    // started above.
    if (adMobState is AdMobState.AdLoaded && !isPremiumUser) {
        // The Unit key means this fires once each time the branch enters composition. If
        // adMobState leaves AdLoaded and returns, the effect is launched again.
        LaunchedEffect(Unit) {
            handleEvent(
                ResultEvent.ShowInterstitialAd(
                    context = context,
                    adMobState = resultState.adMobState,
                    imageSelectionState = imageSelectionState
                )
            )
        }
    }

    // This works like the AdLoaded branch. It fires once per entry into the AdFailedToLoad state,
    // for non-premium users only.
    if (resultState.adMobState is AdMobState.AdFailedToLoad && !isPremiumUser) {
        LaunchedEffect(Unit) {
            handleEvent(ResultEvent.ContinueWithoutAd(imageSelectionState))
        }
    }

    // The resultData key makes auto-copy run again for each new Success result. Loading and Error
    // states never copy.
    LaunchedEffect(isAutoCopyToClipboard, resultData, extractedTextTextColor) {
        if (isAutoCopyToClipboard && resultState.resultData is ResultScreenState.Success) {
            handleEvent(ResultEvent.AutoCopyToClipboard)
        }
    }

    // The dialog stays up while showFeedbackDialog is true. Dismissing it by tapping outside or
    // pressing back reports neverShowAgain = false, while the close button reports true.
    if (resultState.showFeedbackDialog) {
        FeedbackDialog(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            onDismiss = { neverShowAgain ->
                handleEvent(ResultEvent.DismissFeedbackDialog(neverShowAgain))
            },
            onSendFeedback = {
                handleEvent(ResultEvent.SendFeedback(context, surfaceColor))
            },
            onRateApp = {
                handleEvent(ResultEvent.RateApp)
            }
        )
    }

    if (resultState.showShareBottomSheet) {
        // The sheet state is remembered inside this branch, so a fresh state is created each time
        // the sheet is shown. The sheet always opens fully expanded and accepts every value
        // change.
        val sheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
            confirmValueChange = { true }
        )
        // The bitmap may be null when no cropped image exists, and ShareBottomSheet receives that
        // null.
        val bitmap: Bitmap? = imageSelectionState.croppedBitmap?.asAndroidBitmap()
        // Outside the Success state the sheet gets an empty string as its text.
        val extractedText =
            if (resultData is ResultScreenState.Success) resultData.textRecognitionResult.extractedText else ""

        ShareBottomSheet(
            sheetState,
            bitmap,
            extractedText,
            { shareOption ->
                handleEvent(ResultEvent.SelectShareOption(shareOption))
            },
            {
                // Hide the sheet with its animation before removing it from the state
                coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                    // invokeOnCompletion also runs when hide() is cancelled. The flag is cleared
                    // only if the sheet really ended up hidden, so an interrupted hide leaves the
                    // sheet in place.
                    if (!sheetState.isVisible) {
                        handleEvent(ResultEvent.HideShareBottomSheet)
                    }
                }
            },
            { shareFormat, shareText, shareBitmap ->
                handleEvent(ResultEvent.Share(context, view, shareFormat, shareText, shareBitmap))
            }
        )
    }

    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            TopBar(
                modifier = Modifier,
                scrollBehavior = scrollBehavior,
                isResultLoaded = resultState.resultData is ResultScreenState.Success,
                isPremiumUser = resultState.isPremiumUser,
                onNavigateToHome = onNavigateToHome,
                onShareClick = { handleEvent(ResultEvent.ShowShareBottomSheet) },
                onNavigateBack = onNavigateToImageSelection,
                handleEvent = handleEvent
            )
        }
    ) { paddingValues ->
        val contentModifier = Modifier.fillMaxSize().padding(paddingValues)
        // Any state other than Success or Error, including the initial one, shows the loader.
        when (resultData) {
            is ResultScreenState.Success -> {
                ResultBody(
                    modifier = contentModifier,
                    result = resultData.textRecognitionResult,
                    isEditEnabled = isEditEnabled,
                    formatAsText = formatAsText,
                    extractedTextTextColor = extractedTextTextColor,
                    handleEvent = handleEvent,
                    onNavigateToSingleImageViewer = onNavigateToSingleImageViewer,
                    onNavigateToEditResult = onNavigateToEditResult,
                    onDismissInfoDialog = { handleEvent(ResultEvent.DismissInfoDialog) },
                    onCopyToClipboard = onCopyToClipboard,
                    onShareAsText = onShareAsText,
                    onNavigateToHome = onNavigateToHome
                )
            }

            is ResultScreenState.Error -> {
                // Retry is wired to onNavigateToHome. ErrorState sends RetryResult first and then
                // runs this callback.
                ErrorState(
                    modifier = contentModifier,
                    text = resultData.message,
                    handleEvent = handleEvent,
                    onRetry = onNavigateToHome
                )
            }

            else -> {
                LoadingState(
                    modifier = contentModifier,
                    text = stringResource(R.string.result_loading)
                )
            }
        }
    }
}

/**
 * This entry point collects the view model flows with lifecycle awareness and passes plain values
 * down to ResultContent. Copy and share wrap the text together with the current copyShareOption.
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
    val context = LocalContext.current
    // These defaults apply only until each flow emits its first value. For example, auto-copy
    // counts as on during that window.
    val copyShareOption = resultViewModel.copyShareOptionFlow.collectAsStateWithLifecycle(
        initialValue = true
    ).value
    // No initial value is passed, so this must be a StateFlow holding its current value.
    val extractedTextTextColor by resultViewModel.extractedTextTextColor.collectAsStateWithLifecycle()
    val resultState = resultViewModel.resultState.collectAsStateWithLifecycle().value
    val imageSelectionState =
        textRecognitionScopedImageSelectionViewModel.state.collectAsStateWithLifecycle().value
    val isEditEnabled = resultViewModel.edtAutoEditPrompt.collectAsStateWithLifecycle(
        initialValue = true
    ).value
    val isAutoCopyToClipboard = resultViewModel.edtAutoCopyFlow.collectAsStateWithLifecycle(
        initialValue = true
    ).value
    // The export format falls back to NONE until the stored value arrives.
    val formatAsText = resultViewModel.edtResultFlow.collectAsStateWithLifecycle(
        initialValue = DefaultExportFormat.NONE.value
    ).value

    ResultContent(
        modifier = modifier,
        resultState = resultState,
        imageSelectionState = imageSelectionState,
        isEditEnabled = isEditEnabled,
        isAutoCopyToClipboard = isAutoCopyToClipboard,
        formatAsText = formatAsText,
        extractedTextTextColor = extractedTextTextColor,
        handleEvent = resultViewModel::handleEvent,
        onCopyToClipboard = { text ->
            resultViewModel.handleEvent(ResultEvent.CopyToClipboard(context, text, copyShareOption))
        },
        onShareAsText = { text ->
            resultViewModel.handleEvent(ResultEvent.ShareAsText(context, text, copyShareOption))
        },
        onNavigateToHome = onNavigateToHome,
        onNavigateToSingleImageViewer = onNavigateToSingleImageViewer,
        onNavigateToEditResult = onNavigateToEditResult,
        onNavigateToImageSelection = onNavigateToImageSelection
    )

}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TopBar(
    modifier: Modifier,
    scrollBehavior: TopAppBarScrollBehavior,
    isResultLoaded: Boolean,
    isPremiumUser: Boolean,
    onNavigateToHome: () -> Unit,
    onShareClick: () -> Unit,
    onNavigateBack: () -> Unit,
    handleEvent: (ResultEvent) -> Unit
) {
    TopAppBar(
        title = {},
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onNavigateBack) {
                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
        actions = {
            if (isResultLoaded) {
                // Share is offered only once recognition produced a Success result.
                IconButton(onClick = onShareClick) {
                    Icon(imageVector = Icons.Default.Share, contentDescription = null)
                }
            }
            if (!isPremiumUser) {
                // The upgrade action is hidden for premium users.
                IconButton(onClick = { handleEvent(ResultEvent.UpgradeToPremium) }) {
                    Icon(imageVector = Icons.Default.Star, contentDescription = null)
                }
            }
            IconButton(onClick = onNavigateToHome) {
                Icon(imageVector = Icons.Default.Home, contentDescription = null)
            }
        },
        scrollBehavior = scrollBehavior
    )
}

@Composable
private fun InfoDialog(
    modifier: Modifier,
    onDismiss: () -> Unit
) {
    // Turning off the platform width lets the caller's fillMaxWidth decide the dialog width.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Card(modifier = modifier) {
            TextButton(onClick = onDismiss) {
                Text(text = stringResource(android.R.string.ok))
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

            Text(
                text = label,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge
            )

            Spacer(modifier = Modifier.height(2.dp))

            Text(
                text = value,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

@Composable
private fun FeedbackDialog(
    modifier: Modifier,
    onDismiss: (neverShowAgain: Boolean) -> Unit,
    onSendFeedback: () -> Unit,
    onRateApp: () -> Unit
) {
    // A rating of 0 means no star has been chosen. The rating lives only while the dialog is in
    // composition, so it resets to 0 each time the dialog opens.
    var rating by remember { mutableIntStateOf(0) }

    // Dismissing outside the card or with back means "not now", so this passes false.
    Dialog(
        onDismissRequest = { onDismiss(false) },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Card(modifier = modifier) {
            Column(
                modifier = Modifier.padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row {
                    // Index 0..4 maps to rating 1..5. A star is lit when its index is below the
                    // rating, so rating 3 lights indices 0, 1 and 2.
                    repeat(5) { index ->
                        IconButton(onClick = { rating = index + 1 }) {
                            Icon(
                                imageVector = Icons.Default.Star,
                                contentDescription = null,
                                tint = if (index < rating) {
                                    MaterialTheme.colorScheme.primary
                                } else {
                                    MaterialTheme.colorScheme.outline
                                }
                            )
                        }
                    }
                }
                Row {
                    IconButton(onClick = { onDismiss(true) }) {
                        Icon(imageVector = Icons.Default.Close, contentDescription = null)
                    }
                    IconButton(onClick = onSendFeedback) {
                        Icon(imageVector = Icons.Default.Email, contentDescription = null)
                    }
                    // Rating stays disabled until at least one star is picked. The chosen number
                    // itself is not passed on.
                    IconButton(onClick = onRateApp, enabled = rating > 0) {
                        Icon(imageVector = Icons.Default.ThumbUp, contentDescription = null)
                    }
                }
            }
        }
    }
}

/**
 * The Success layout shows the extracted text with links, a tappable image thumbnail, and a bottom
 * bar for copy, share, edit, export and save.
 */
@Composable
private fun ResultBody(
    modifier: Modifier,
    result: TextRecognitionResult,
    isEditEnabled: Boolean,
    formatAsText: String,
    extractedTextTextColor: Int,
    handleEvent: (ResultEvent) -> Unit,
    onNavigateToSingleImageViewer: (String) -> Unit,
    onNavigateToEditResult: () -> Unit,
    onDismissInfoDialog: () -> Unit,
    onCopyToClipboard: (String) -> Unit,
    onShareAsText: (String) -> Unit,
    onNavigateToHome: () -> Unit
) {
    val context = LocalContext.current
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
            LinkifyText(
                text = result.extractedText,
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                linkColor = MaterialTheme.colorScheme.primary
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

        BottomAppBar(
            actions = {
                TextButton(onClick = { onCopyToClipboard(result.extractedText) }) {
                    Text(text = stringResource(android.R.string.copy))
                }
                IconButton(onClick = { onShareAsText(result.extractedText) }) {
                    Icon(imageVector = Icons.Default.Share, contentDescription = null)
                }
                IconButton(onClick = onNavigateToEditResult) {
                    Icon(imageVector = Icons.Default.Edit, contentDescription = null)
                }
                IconButton(onClick = { handleEvent(ResultEvent.ExportResult(context, result, formatAsText)) }) {
                    Icon(imageVector = Icons.AutoMirrored.Filled.Send, contentDescription = null)
                }
            },
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            floatingActionButton = {
                FloatingActionButton(onClick = { handleEvent(ResultEvent.SaveResult(result = result)) }) {
                    Icon(imageVector = Icons.Default.Done, contentDescription = null)
                }
            }
        )
    }

    // The info dialog is shown for as long as isEditEnabled is false. Dismissing it only sends
    // DismissInfoDialog, so it closes only when that flag turns true.
    if (!isEditEnabled) {
        InfoDialog(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            onDismiss = onDismissInfoDialog
        )
    }
}
