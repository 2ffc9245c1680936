/*
 * Draws the text-recognition screens with Compose through one three-way function object. Variant 0
 * lays out the details body: a column with the scrollable recognized text, a bordered floating
 * button and a bottom app bar. Variants 1 and 2 emit the bar's icon buttons for the details and
 * result screens, and variant 0 builds a variant 1 instance as its bar actions, so both share one
 * HomeState. Each click handler is cached in the composer's slots with rememberedValue and rebuilt
 * only when a compared input changes or the slot is still empty. On API 29 and above the bar adds
 * an export button whose ExportAction and menu content share one saved MutableState flag.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.export

import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.TextRecognitionResult
import android.content.Context
import android.os.Build
import app.home.ui.HomeState
import app.home.ui.AnalyticsClickAction
import defaults.InitialValues
import factories.ValueFactory
import foundation.FoundationUtils
import helpers.NodeHelpers
import lambdas.LambdaCache
import layout.BoxPolicies
import layout.BoxScopes
import layout.ColumnPolicies
import layout.FillModifiers
import androidx.compose.foundation.layout.PaddingValues
import layout.Paddings
import layout.Sizing
import material.BottomBars
import material.Buttons
import material.ColorSchemes
import material.ElevationValues
import node.NodeOps
import recognition.ResultAction
import recognition.ResultBarIcons
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.runtime.MutableState
import runtime.Updater
import saving.Saving
import text.TextComponents
import tokens.ElevationTokens
import ui.ModifierMaterializer
import widgets.CopyButtonContent
import widgets.ThumbnailClickAction
import widgets.ThumbnailContent

/**
 * host and result change meaning by variant: variant 0 keeps HomeState in host and the TXT
 * callback in result, variant 1 keeps HomeState in host and Context in result, and variant 2 keeps
 * Context in host and TextRecognitionResult in result. Each public constructor fixes its variant,
 * so the casts in invoke succeed for instances built through them.
 */
class ResultScreenContent private constructor(
    val variant: Int,
    val host: Any?,
    val onSelect: ((Any?) -> Unit)?,
    val fileName: String?,
    val onExport: ((Any?) -> Unit)?,
    val onCopy: ((Any?) -> Unit)?,
    val onDismiss: (() -> Unit)?,
    val result: Any?
) : Function3<Any?, Any?, Any?, Unit> {

    // Bottom bar actions of the result screen
    constructor(
        context: Context,
        result: TextRecognitionResult,
        onSelect: ((Any?) -> Unit)?,
        fileName: String?,
        onExport: ((Any?) -> Unit)?,
        onCopy: ((Any?) -> Unit)?,
        onDismiss: (() -> Unit)?
    ) : this(2, context, onSelect, fileName, onExport, onCopy, onDismiss, result)

    // Bottom bar actions of the details screen
    constructor(
        context: Context,
        state: HomeState,
        onSelect: ((Any?) -> Unit)?,
        fileName: String?,
        onExport: ((Any?) -> Unit)?,
        onCopy: ((Any?) -> Unit)?,
        onDismiss: (() -> Unit)?
    ) : this(1, state, onSelect, fileName, onExport, onCopy, onDismiss, context)

    // Body of the details screen
    constructor(
        state: HomeState,
        onSelect: ((Any?) -> Unit)?,
        onExport: ((Any?) -> Unit)?,
        fileName: String?,
        onCopy: ((Any?) -> Unit)?,
        onTxt: ((Any?) -> Unit)?,
        onDismiss: (() -> Unit)?
    ) : this(0, state, onSelect, fileName, onExport, onCopy, onDismiss, onTxt)

    /**
     * p2 is the Composer and p3 the integer change flags in every variant; only variant 0 reads
     * p1, as the PaddingValues applied to its column.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (variant) {
            0 -> {
                val state = host as HomeState
                val onTxt = result as ((Any?) -> Unit)?
                val paddingValues = p1 as PaddingValues
                val composer = p2 as Composer
                var changedFlags = p3 as Int
                // When the bits under mask 6 are both clear, the caller gave no verdict on
                // paddingValues, so the composer compares it itself and records 4 if it changed or
                // 2 if not.
                if ((changedFlags and 6) == 0) {
                    changedFlags = changedFlags or if (composer.changed(paddingValues)) 4 else 2
                }
                // The decision uses bit 1 and whether flags masked by 0x13 equal 18: flags 18 (bit
                // 16 set, padding unchanged, bit 1 clear) give 18, which makes the second argument
                // false and lets the body be skipped through skipToGroupEnd; flags 20 give 16,
                // which keeps it true.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x13) != 18)) {
                    val context = composer.consume(LocalContext) as Context
                    val fillMaxSize = Sizing.fillMaxSize
                    // Fills the screen and pads only the top, by paddingValues.topPadding(); the
                    // other three sides are passed as 0.
                    val columnModifier = Paddings.padding(fillMaxSize, 0.0f, paddingValues.topPadding(), 0.0f, 0.0f, 13)
                    val centerHorizontally = Alignment.CenterHorizontally
                    val columnPolicy = ColumnPolicies.columnPolicy(Arrangement.Top, centerHorizontally, composer, 48)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocals()
                    val columnMaterialized = ModifierMaterializer.materialize(composer, columnModifier)
                    val nodeFactory = NodeOps.nodeFactory
                    // Column node
                    composer.startReusableNode()
                    // A fresh node is created only while the composer is inserting new content;
                    // otherwise the existing node is reused. The Updater calls that follow then
                    // write the measure policy, locals, key hash and modifier onto whichever node
                    // is current.
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeOps.setMeasurePolicy
                    Updater.set(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = NodeOps.setLocals
                    Updater.set(composer, locals, setLocals)
                    val hash: Int = keyHash
                    val setKeyHash = NodeOps.setKeyHash
                    Updater.setHash(composer, hash, setKeyHash)
                    val deactivatedNodeAssertion = NodeOps.applyOnDeactivatedNodeAssertion
                    Updater.init(composer, deactivatedNodeAssertion)
                    val setModifier = NodeOps.setModifier
                    Updater.set(composer, columnMaterialized, setModifier)
                    // The box, button and bottom bar are emitted only when a recognized text was
                    // clicked; otherwise the column stays empty. Each branch opens a replace group
                    // with its own key, so switching branches replaces the group's content, and
                    // the end(false) after the if/else closes whichever group was opened.
                    if (state.lastClickedRecognizedText != null) {
                        composer.startReplaceGroup(-636166340)
                        val fillMaxWidth = Sizing.fillMaxWidth
                        val boxModifier = FillModifiers.of(fillMaxWidth)
                        val boxPolicy = BoxPolicies.boxPolicy(Alignment.TopStart, false)
                        val boxKeyHash = composer.compoundKeyHash.hashCode()
                        val boxLocals = composer.currentLocals()
                        val boxMaterialized = ModifierMaterializer.materialize(composer, boxModifier)
                        // Box with the scrollable text and the floating button
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        Updater.set(composer, boxPolicy, setMeasurePolicy)
                        Updater.set(composer, boxLocals, setLocals)
                        // Performs the same four node writes as for the column, with the key hash
                        // and the deactivation assertion done in one helper call.
                        NodeHelpers.setHashAndInit(boxKeyHash, composer, setKeyHash, composer, deactivatedNodeAssertion)
                        Updater.set(composer, boxMaterialized, setModifier)
                        // The text scrolls vertically inside the full-size area using the state
                        // from rememberScroll, and the shared 16 spacing is passed to paddingSides
                        // for three of its values.
                        val scrollModifier = FoundationUtils.verticalScroll(fillMaxSize, FoundationUtils.rememberScroll(composer))
                        val spacing = 16f
                        val textModifier = Paddings.paddingSides(scrollModifier, spacing, spacing, spacing, 120)
                        val text = state.lastClickedRecognizedText!!.text
                        val localColorScheme = ColorSchemes.localColorScheme
                        TextComponents.text(
                            text, textModifier, composer.consume(localColorScheme).primaryColor,
                            0L, 0L, 0L, 0L, 0, false, 0, null, null, false, composer, 0
                        )
                        val buttonModifier = Sizing.size(Modifier, 110)
                        val bottomEnd = Alignment.BottomEnd
                        // Aligns the 110-sized button to the box's bottom end through the BoxScope
                        // and passes the 16 spacing as the last two padding values.
                        val alignedModifier = Paddings.padding(
                            BoxScopes.instance.align(buttonModifier, bottomEnd), 0.0f, 0.0f, spacing, spacing, 3
                        )
                        val border = FoundationUtils.borderStroke(1.5f, composer.consume(localColorScheme).primaryColor)
                        val elevationStep = 4f
                        val hoverElevation = ElevationTokens.hoverElevation
                        val disabledElevation = ElevationTokens.disabledElevation
                        // The first four elevation values are all 4, and the hover and disabled
                        // levels come from the tokens.
                        val elevation = ElevationValues(
                            elevationStep, elevationStep, elevationStep, elevationStep, hoverElevation, disabledElevation
                        )
                        val onSelect = this.onSelect
                        // The click handler depends on onSelect, the HomeState instance and
                        // onExport. A change in any of them, or an empty slot on first
                        // composition, builds a new ThumbnailClickAction and stores it in the same
                        // slot.
                        val selectChanged = composer.changed(onSelect) or composer.changedInstance(state)
                        val onExport = this.onExport
                        val anyChanged = selectChanged or composer.changed(onExport)
                        var onClick = composer.rememberedValue()
                        if (anyChanged || onClick === Composer.Empty) {
                            onClick = ThumbnailClickAction(onSelect, state, onExport, 8)
                            composer.updateRememberedValue(onClick)
                        }
                        Buttons.borderedButton(
                            onClick as Function0<Unit>, alignedModifier, false, null, null, elevation, border,
                            LambdaCache.rememberLambda(1267685376, ThumbnailContent(state, 3), composer), composer, 100663296
                        )
                        // Closes the Box node, so the bottom bar that follows is a sibling of the
                        // box inside the column.
                        composer.end(true)
                        val barModifier = Sizing.applyFill(fillMaxWidth)
                        // The nested variant 1 instance receives its callbacks by position: this
                        // content's onExport becomes the bar's onSelect, onCopy becomes the bar's
                        // onExport, and the TXT callback from result becomes the bar's onCopy.
                        // fileName and onDismiss pass through unchanged, and both lambdas are
                        // cached through rememberLambda under their own keys.
                        BottomBars.bottomAppBar(
                            LambdaCache.rememberLambda(
                                1585132395,
                                ResultScreenContent(context, state, onExport, fileName, onCopy, onTxt, onDismiss),
                                composer
                            ),
                            barModifier,
                            LambdaCache.rememberLambda(576482641, CopyButtonContent(context, state, onExport, 6), composer),
                            0L, 0L, 0.0f, null, null, composer, 438
                        )
                    } else {
                        composer.startReplaceGroup(-642731830)
                    }
                    composer.end(false)
                    // Closes the Column node opened by the first startReusableNode.
                    composer.end(true)
                } else {
                    // Skipping leaves the previously composed column and its children in place.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val context = result as Context
                val state = host as HomeState
                val composer = p2 as Composer
                val changedFlags = p3 as Int
                // The decision uses bit 1 and whether flags masked by 0x11 equal 16: flags 16 make
                // the second argument false, while flags 17 keep it true.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // Each changed or changedInstance call compares against its own slot and
                    // updates it, so the checks are repeated for the second button instead of
                    // reusing these results. The order of these calls must stay the same on every
                    // composition.
                    val stateChanged = composer.changedInstance(context) or composer.changedInstance(state)
                    val onSelect = this.onSelect
                    val firstChanged = stateChanged or composer.changed(onSelect)
                    var firstAction = composer.rememberedValue()
                    val empty = Composer.Empty
                    // The first and second buttons both use DetailsAction over the same context,
                    // state and onSelect, told apart only by the last argument.
                    if (firstChanged || firstAction === empty) {
                        firstAction = DetailsAction(context, state, onSelect, 1)
                        composer.updateRememberedValue(firstAction)
                    }
                    Buttons.iconButton(firstAction as Function0<Unit>, null, false, null, null, DetailsBarIcons.first, composer, 1572864, 62)
                    val secondChanged = composer.changedInstance(context) or composer.changedInstance(state) or composer.changed(onSelect)
                    var secondAction = composer.rememberedValue()
                    if (secondChanged || secondAction === empty) {
                        secondAction = DetailsAction(context, state, onSelect, 2)
                        composer.updateRememberedValue(secondAction)
                    }
                    Buttons.iconButton(secondAction as Function0<Unit>, null, false, null, null, DetailsBarIcons.second, composer, 1572864, 62)
                    // Export button only on API 29+
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        composer.startReplaceGroup(-484401959)
                        // The initial-value factory is itself remembered, so the same instance is
                        // handed to rememberSaved each time. The state it yields must hold a
                        // Boolean, because the NONE branch of ExportAction casts and flips it.
                        val inputs = arrayOf<Any?>()
                        var initial = composer.rememberedValue()
                        if (initial === empty) {
                            initial = ValueFactory(24)
                            composer.updateRememberedValue(initial)
                        }
                        val menuExpanded = Saving.rememberSaved(inputs, initial as Function0<Any?>, composer) as MutableState<Any?>
                        val format = fileName
                        // fileName is the format string that ExportAction compares with
                        // DefaultExportFormat: NONE toggles menuExpanded, while PDF and TXT export
                        // the clicked text. The action is rebuilt when the format, the state
                        // object, onSelect, onExport, the HomeState instance or onCopy changes.
                        val formatChanged = composer.changed(format) or composer.changed(menuExpanded) or composer.changed(onSelect)
                        val onExport = this.onExport
                        val exportChanged = formatChanged or composer.changed(onExport) or composer.changedInstance(state)
                        val onCopy = this.onCopy
                        val copyChanged = exportChanged or composer.changed(onCopy)
                        var exportAction = composer.rememberedValue()
                        if (copyChanged || exportAction === empty) {
                            // Kind 0 makes the action send DetailsAnalyticsEvent events and read
                            // its text from HomeState.lastClickedRecognizedText.
                            exportAction = ExportAction(0, menuExpanded, state, format, onSelect, onExport, onCopy)
                            composer.updateRememberedValue(exportAction)
                        }
                        // The icon content gets the same menuExpanded state and callbacks as the
                        // action, so both see the flag the action flips.
                        Buttons.iconButton(
                            exportAction as Function0<Unit>, null, false, null, null,
                            LambdaCache.rememberLambda(
                                1755599844,
                                ExportMenuContent(0, menuExpanded, state, format, onExport, onSelect, onCopy),
                                composer
                            ),
                            composer, 1572864, 62
                        )
                    } else {
                        composer.startReplaceGroup(-495606537)
                    }
                    // Closes the replace group opened by whichever API branch ran.
                    composer.end(false)
                    val onDismiss = this.onDismiss
                    // The closing button's handler depends only on onDismiss and onSelect.
                    val dismissChanged = composer.changed(onDismiss) or composer.changed(onSelect)
                    var lastAction = composer.rememberedValue()
                    if (dismissChanged || lastAction === empty) {
                        lastAction = AnalyticsClickAction(onDismiss, onSelect, 4)
                        composer.updateRememberedValue(lastAction)
                    }
                    Buttons.iconButton(lastAction as Function0<Unit>, null, false, null, null, DetailsBarIcons.last, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Mirrors variant 1 for a TextRecognitionResult, using ResultAction for the first
                // two buttons and the result bar icons.
                val context = host as Context
                val recognition = result as TextRecognitionResult
                val composer = p2 as Composer
                val changedFlags = p3 as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    val stateChanged = composer.changedInstance(context) or composer.changedInstance(recognition)
                    val onSelect = this.onSelect
                    val firstChanged = stateChanged or composer.changed(onSelect)
                    var firstAction = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (firstChanged || firstAction === empty) {
                        firstAction = ResultAction(context, recognition, onSelect, 1)
                        composer.updateRememberedValue(firstAction)
                    }
                    Buttons.iconButton(firstAction as Function0<Unit>, null, false, null, null, ResultBarIcons.first, composer, 1572864, 62)
                    val secondChanged = composer.changedInstance(context) or composer.changedInstance(recognition) or composer.changed(onSelect)
                    var secondAction = composer.rememberedValue()
                    if (secondChanged || secondAction === empty) {
                        secondAction = ResultAction(context, recognition, onSelect, 2)
                        composer.updateRememberedValue(secondAction)
                    }
                    Buttons.iconButton(secondAction as Function0<Unit>, null, false, null, null, ResultBarIcons.second, composer, 1572864, 62)
                    // Export button only on API 29+
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        composer.startReplaceGroup(1359214064)
                        val inputs = arrayOf<Any?>()
                        var initial = composer.rememberedValue()
                        if (initial === empty) {
                            // Here an InitialValues factory is remembered where variant 1 uses
                            // ValueFactory; the resulting state is still flipped as a Boolean by
                            // ExportAction.
                            initial = InitialValues(3)
                            composer.updateRememberedValue(initial)
                        }
                        val menuExpanded = Saving.rememberSaved(inputs, initial as Function0<Any?>, composer) as MutableState<Any?>
                        val format = fileName
                        val formatChanged = composer.changed(format) or composer.changed(menuExpanded) or composer.changed(onSelect)
                        val onExport = this.onExport
                        val exportChanged = formatChanged or composer.changed(onExport) or composer.changedInstance(recognition)
                        val onCopy = this.onCopy
                        val copyChanged = exportChanged or composer.changed(onCopy)
                        var exportAction = composer.rememberedValue()
                        if (copyChanged || exportAction === empty) {
                            // Kind 1 makes the action read TextRecognitionResult.extractedText and
                            // send the bare "_result" event strings.
                            exportAction = ExportAction(1, menuExpanded, recognition, format, onSelect, onExport, onCopy)
                            composer.updateRememberedValue(exportAction)
                        }
                        Buttons.iconButton(
                            exportAction as Function0<Unit>, null, false, null, null,
                            LambdaCache.rememberLambda(
                                1601125318,
                                ExportMenuContent(1, menuExpanded, recognition, format, onExport, onSelect, onCopy),
                                composer
                            ),
                            composer, 1572864, 62
                        )
                    } else {
                        composer.startReplaceGroup(1333322275)
                    }
                    composer.end(false)
                    val onDismiss = this.onDismiss
                    val dismissChanged = composer.changed(onDismiss) or composer.changed(onSelect)
                    var lastAction = composer.rememberedValue()
                    if (dismissChanged || lastAction === empty) {
                        // Uses the same dismiss handler type as variant 1, built with a different
                        // last argument.
                        lastAction = AnalyticsClickAction(onDismiss, onSelect, 10)
                        composer.updateRememberedValue(lastAction)
                    }
                    Buttons.iconButton(lastAction as Function0<Unit>, null, false, null, null, ResultBarIcons.last, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
