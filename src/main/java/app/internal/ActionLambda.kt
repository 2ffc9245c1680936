/*
 * Bundles many unrelated zero-argument actions into one function object: the integer kind fixed at
 * construction selects a single branch of invoke, and that branch casts target to the type it
 * expects. Some branches only change state, such as clearing and dispatching a positioned
 * callback, marking layout children dirty or flagging slots for recomposition; they return Unit.
 * Others compute a value: a certificate list, an input method manager, a mapped color space or a
 * boolean check. The caller must pair kind with a matching target, because a mismatch fails with
 * ClassCastException. Any kind outside 0 to 23 casts target to List and returns it unchanged.
 */
package app.internal

import android.graphics.ColorSpace
import android.os.Build
import android.os.Trace
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import app.buffer.EventBuffer
import app.colorspace.ColorSpaceCatalog
import app.colorspace.RgbColorSpace
import app.colorspace.TransferParams
import app.colorspace.WhitePoint
import app.coroutine.EventCache
import app.coroutine.InsertEvent
import app.coroutine.LoadEvent
import app.coroutine.LoadKind
import app.dispatch.MultiSuspendLambda
import app.editing.TextInputHost
import app.errors.ErrorReporter
import app.flags.FeatureFlags
import app.graphics.ColorSpaceIds
import app.graphics.NamedColorSpaceIds
import app.graphics.RgbTransferFunction
import app.ime.ImeController
import app.layout.NodeSlot
import app.layout.SlotStateOwner
import app.node.TreeNode
import app.panel.PanelState
import app.popup.PopupLayout
import app.refresh.RefreshTrigger
import app.render.DrawNode
import app.scope.ScopeData
import app.scope.ScopeHolder
import app.sheet.SheetState
import app.state.Invalidator
import app.store.ManagedValuesStore
import app.tasks.TaskHolder
import app.tls.SecureConnection
import app.transition.VisibilityTransition
import app.ui.ScopeOwner
import app.ui.StoreSlot
import app.viewer.ToggleHolder
import app.viewer.TransformSnapshot
import app.viewer.ViewerNode
import app.viewer.ViewerState
import app.visibility.VisibilityPhase
import com.google.android.gms.common.api.internal.a0_2
import dm.n_2
import java.security.cert.X509Certificate
import kotlin.jvm.internal.Lambda

/**
 * Each instance is immutable, so repeated calls to invoke rerun the same branch against the same
 * target.
 */
class ActionLambda(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Side-effect branches end in Unit so that every branch yields a value of the shared Any?
     * return type.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val receiver = target as PositionedDispatcher
                // The callback is cleared before dispatching, so the field is null even if
                // dispatchOnPositioned throws.
                receiver.pendingCallback = null
                Trace.beginSection("OnPositionedDispatch")
                // The try/finally pairs every beginSection with an endSection, so the trace stays
                // balanced when dispatch throws.
                try {
                    receiver.dispatchOnPositioned()
                } finally {
                    Trace.endSection()
                }
                Unit
            }

            // A null handshake throws at the non-null assertion, and any certificate that is not
            // an X509Certificate throws at the cast, so the list never holds other certificate
            // types.
            1 -> (target as SecureConnection).handshake!!.certificates().map { it as X509Certificate }
            2 -> {
                (target as Invalidator).invalidation.value = Unit
                Unit
            }
            3 -> (target as Function0<*>).invoke()
            4 -> {
                val holder = (target as EventCache).controller.storage as a0_2
                // Only an InsertEvent whose loadKind is REFRESH comes back; a null result from the
                // snapshot lookup and every other event type or kind give null.
                val event = n_2.F((holder.c as EventBuffer).snapshot()) as LoadEvent?
                if (event is InsertEvent && event.loadKind == LoadKind.REFRESH) event else null
            }
            5 -> {
                (target as RefreshTrigger).signals.c(Unit)
                Unit
            }
            // "input_method" is the platform name of the input method service, the same string as
            // Context.INPUT_METHOD_SERVICE.
            6 -> ((target as ImeController).view as View).context.getSystemService("input_method") as InputMethodManager
            // Passing false builds the connection as a non-full editor bound to the host's view.
            7 -> BaseInputConnection((target as TextInputHost).view as View, false)
            8 -> (target as TaskHolder).handle as hn.y_2
            9 -> (target as FeatureFlags).load()
            10 -> {
                val slot = target as NodeSlot
                // The composition is deactivated only while activeState reads false, and a null
                // composition is skipped.
                if (!(slot.activeState.value as Boolean)) {
                    slot.composition?.deactivate()
                }
                Unit
            }
            11 -> {
                val state = (target as SlotStateOwner).state()
                val root = state.root
                val hash = ((root.compositionScope() as ScopeHolder).scope as ScopeData).hash
                // Slots are flagged and the root remeasured only when the root scope's hash
                // differs from currentHash; equal hashes make the branch a no-op.
                if (state.currentHash != hash) {
                    val slots = state.slots
                    val values = slots.values
                    val metadata = slots.metadata
                    // Each metadata long packs one control byte per slot for eight slots, and
                    // lastIndex is the last word that gets scanned.
                    val lastIndex = metadata.size - 2
                    // Walks the packed metadata words and flags every occupied slot for recomposition.
                    if (lastIndex >= 0) {
                        var index = 0
                        while (true) {
                            var word = metadata[index]
                            // In the per-byte test, an empty byte (0x80) or a deleted byte (0xFE)
                            // leaves its high bit set, and a full byte (0x00 to 0x7F) clears it.
                            // The result equals the all-high-bits mask only when every byte in the
                            // word is empty or deleted, so such words are skipped.
                            if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // The shift yields 1 only when index equals lastIndex. For
                                // example, with lastIndex 3, index 1 gives 8 - 0 = 8, while index
                                // 3 gives 8 - 1 = 7, so the final word's eighth byte is left
                                // unread.
                                val count = 8 - ((index - lastIndex).inv() ushr 31)
                                for (offset in 0 until count) {
                                    // A low byte below 128 has its high bit clear, which marks an
                                    // occupied slot; the slot's position is index * 8 + offset, so
                                    // word 2, byte 5 is slot 21.
                                    if ((0xffL and word) < 128L) {
                                        (values[(index shl 3) + offset] as NodeSlot).forceRecompose = true
                                    }
                                    // The arithmetic shift moves the next control byte into the
                                    // low eight bits; sign-extended bits never get read because at
                                    // most eight bytes are examined.
                                    word = word shr 8
                                }
                                // Only the final word produces a count other than 8, so this break
                                // ends the scan right after that word.
                                if (count != 8) {
                                    break
                                }
                            }
                            if (index == lastIndex) {
                                break
                            }
                            index++
                        }
                    }
                    // A root with a lookahead root is remeasured through the lookahead path; in
                    // both paths the request is skipped when a measure is already pending.
                    if (root.lookaheadRoot != null) {
                        if (!root.layoutDelegate.lookaheadMeasurePending) TreeNode.requestLookaheadRemeasure(root, false, 7)
                    } else {
                        if (!root.isMeasurePending()) TreeNode.requestRemeasure(root, false, 7)
                    }
                }
                Unit
            }
            12 -> {
                val sdkInt = Build.VERSION.SDK_INT
                // Platform ColorSpace objects exist only from API 26, so older releases and a null
                // target both return null.
                if (sdkInt >= 26) {
                    val colorSpace = target as ColorSpace?
                    if (colorSpace != null) {
                        when (colorSpace.id) {
                            NamedColorSpaceIds.srgbId() -> ColorSpaceCatalog.srgb
                            ColorSpaceIds.acesId() -> ColorSpaceCatalog.aces
                            ColorSpaceIds.acescgId() -> ColorSpaceCatalog.acescg
                            ColorSpaceIds.adobeRgbId() -> ColorSpaceCatalog.adobeRgb
                            ColorSpaceIds.bt2020Id() -> ColorSpaceCatalog.bt2020
                            ColorSpaceIds.bt709Id() -> ColorSpaceCatalog.bt709
                            ColorSpaceIds.cieLabId() -> ColorSpaceCatalog.cieLab
                            NamedColorSpaceIds.cieXyzId() -> ColorSpaceCatalog.cieXyz
                            NamedColorSpaceIds.dciP3Id() -> ColorSpaceCatalog.dciP3
                            NamedColorSpaceIds.displayP3Id() -> ColorSpaceCatalog.displayP3
                            NamedColorSpaceIds.extendedSrgbId() -> ColorSpaceCatalog.extendedSrgb
                            NamedColorSpaceIds.linearExtendedSrgbId() -> ColorSpaceCatalog.linearExtendedSrgb
                            NamedColorSpaceIds.linearSrgbId() -> ColorSpaceCatalog.linearSrgb
                            NamedColorSpaceIds.ntsc1953Id() -> ColorSpaceCatalog.ntsc1953
                            NamedColorSpaceIds.proPhotoRgbId() -> ColorSpaceCatalog.proPhotoRgb
                            NamedColorSpaceIds.smpteCId() -> ColorSpaceCatalog.smpteC
                            else -> {
                                // The HLG and PQ constants are read only on API 34 and newer; a
                                // match returns at once, and otherwise the code falls through to
                                // the generic conversion.
                                if (sdkInt >= 34) {
                                    val hdr =
                                        if (colorSpace.id == ColorSpace.Named.BT2020_HLG.ordinal) {
                                            ColorSpaceCatalog.bt2020Hlg
                                        } else if (colorSpace.id == ColorSpace.Named.BT2020_PQ.ordinal) {
                                            ColorSpaceCatalog.bt2020Pq
                                        } else {
                                            ColorSpaceCatalog.unspecified
                                        }
                                    if (hdr != ColorSpaceCatalog.unspecified) {
                                        return hdr
                                    }
                                }
                                // Non-RGB spaces that match no catalog entry fall back to sRGB
                                // rather than to a custom model.
                                if (colorSpace !is ColorSpace.Rgb) {
                                    return ColorSpaceCatalog.srgb
                                }
                                val params = colorSpace.transferParameters
                                return RgbColorSpace(
                                    colorSpace.name,
                                    colorSpace.primaries,
                                    if (colorSpace.whitePoint.size == 3) {
                                        // A three-component white point is treated as XYZ and
                                        // normalized to xy chromaticity. For example, the D65
                                        // values (0.9505, 1.0, 1.089) sum to 3.0395, which gives x
                                        // ≈ 0.3127 and y ≈ 0.3290.
                                        val f1: Float = colorSpace.whitePoint[0] / (
                                            colorSpace.whitePoint[0] +
                                                colorSpace.whitePoint[1] +
                                                colorSpace.whitePoint[2]
                                            )
                                        WhitePoint(
                                            f1,
                                            colorSpace.whitePoint[1] /
                                                (
                                                    colorSpace.whitePoint[0] +
                                                        colorSpace.whitePoint[1] +
                                                        colorSpace.whitePoint[2]
                                                ),
                                        )
                                    } else {
                                        // Any other length is taken as an xy pair already, and
                                        // only its first two entries are read.
                                        WhitePoint(
                                            colorSpace.whitePoint[0],
                                            colorSpace.whitePoint[1],
                                        )
                                    },
                                    colorSpace.transform,
                                    RgbTransferFunction(colorSpace, 0),
                                    RgbTransferFunction(colorSpace, 1),
                                    ColorSpaceIds.minValue(colorSpace),
                                    ColorSpaceIds.maxValue(colorSpace),
                                    if (params != null) {
                                        TransferParams(
                                            params.g,
                                            params.a,
                                            params.b,
                                            params.c,
                                            params.d,
                                            params.e,
                                            params.f,
                                        )
                                    } else {
                                        null
                                    },
                                    colorSpace.id,
                                )
                            }
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
            13 -> {
                val node = target as TreeNode
                // The measure pass is always marked, and the lookahead pass is marked only when
                // the node has one.
                node.layoutDelegate.measurePass.childrenDirty = true
                val lookahead = node.layoutDelegate.lookaheadPass
                if (lookahead != null) {
                    lookahead.childrenDirty = true
                }
                Unit
            }
            14 -> {
                val transition = target as VisibilityTransition
                // The result is true only when both the current phase and the target phase are
                // PostExit; an exit still in progress gives false.
                transition.transitionState.currentState() == VisibilityPhase.PostExit && transition.targetState.value == VisibilityPhase.PostExit
            }
            15 -> {
                val owner = target as ScopeOwner
                hn.a0_2.j(owner.scope, null)
                Unit
            }
            // This kind does nothing and returns Unit.
            16 -> Unit
            17 -> {
                val store = (target as StoreSlot).ref.value as ManagedValuesStore
                // A disposed store is never entered. If entered is already set, the error is
                // reported and enter still runs; entered is set only after enter returns, so a
                // throwing enter leaves it false.
                if (!store.disposed) {
                    if (store.entered) {
                        ErrorReporter.reportError("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?")
                    }
                    store.enter()
                    store.entered = true
                }
                Unit
            }
            18 -> {
                val panel = target as PanelState
                // A panel that is not shown is false. A shown panel is true when it has no sheet,
                // or when its sheet's expandedState is true.
                if (panel.shownState.value as Boolean) {
                    val sheet = panel.sheetState.value as SheetState?
                    sheet == null || sheet.expandedState.value as Boolean
                } else {
                    false
                }
            }
            19 -> {
                val popup = target as PopupLayout
                // The result is true only when parent coordinates exist and are attached and the
                // popup content size is known.
                PopupLayout.parentCoordinates(popup)?.takeIf { coordinates ->
                    coordinates.isAttached()
                } != null && popup.getPopupContentSize_bOM6tXw() != null
            }
            20 -> (target as ToggleHolder).state.value as Boolean
            // The comparison is strict, so a scale factor of exactly 1.0 gives false.
            21 -> ((target as ViewerState).transform.snapshot() as TransformSnapshot).scale.factor > 1.0f
            22 -> {
                val node = target as ViewerNode
                hn.a0_2.y(
                    node.coroutineScope(),
                    null,
                    null,
                    MultiSuspendLambda(
                        node,
                        null,
                        22
                    ),
                    3
                )
                Unit
            }
            23 -> {
                val drawNode = target as DrawNode
                drawNode.refresh()
                Unit
            }
            else -> target as List<*>
        }
    }
}
