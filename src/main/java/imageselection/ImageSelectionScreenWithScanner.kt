/*
 * Lays out the image selection screen by calling the composer object directly, and starts the
 * document scanner through Google Play services. Each UI function ORs per-parameter comparison
 * values into a changed mask and runs its body only when composer.O returns true for it, otherwise
 * calling composer.R. It then stores a restart lambda that is given the original changed bits.
 * Stored lambdas, options and effects are rebuilt only when the inputs they capture read as
 * changed. launchDocumentScanner logs a create event and returns failed tasks for low RAM or
 * missing scan support. It sends a module install request once per process, and otherwise hands
 * the launcher an IntentSender from a PendingIntent.
 */
package imageselection

import app.dispatch.u2_2

import dordeza.smart.text.recognizer.R

import ad.c0_2

import android.app.ActivityManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Log

import app.render.i5_2
import app.render.m6_2
import app.render.q2_2
import app.render.v_2

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity

import compose.m_2

import e1.h1_2
import e1.t_2

import app.compose.navigation.n_2

import app.dispatch.k_2
import app.dispatch.n1_2
import app.dispatch.p_2
import app.dispatch.t1_2
import app.dispatch.u_2
import app.dispatch.y0_2

import j9.q_2

import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.TreeSet

import app.home.ui.e0_2
import app.home.ui.w_2

import app.util.cb_2
import app.util.hc_2
import app.util.ic_2
import app.util.oa_2
import app.util.od_2
import app.util.q1_2
import app.util.wb_2

import u2.o_2
import u2.r_2

import u3.x_2

import v3.n0_2

/**
 * A top-level val is built once when the file's class is initialized, so every
 * ImageSelectionTopBar call passes this same object as its title instead of allocating a new one.
 */
val titleLambda: o2.d_2 = o2.d_2(ImageSelectionLambda(0), false, 740836806)

val selectionLambda: o2.d_2 = o2.d_2(ImageSelectionLambda(1), false, -611466970)

/**
 * Empty-state column: image, a "no image selected" text and a button that asks for an image. Each
 * parameter has a 3-bit slot in the change mask: modifier 2/4, onEvent 16/32, onSelectImageClick
 * 128/256.
 */
fun EmptyImageSelection(modifier: r_2, onEvent: rm.c_2, onSelectImageClick: rm.a_2, composer: u_2, changed: Int) {
    composer.Z(-20456441)
    // Each parameter's comparison adds one of two values to its slot, and the caller's changed
    // bits are ORed on top. Example with changed 0: nothing new gives 2 | 16 | 128 = 146, and a
    // new onEvent gives 162. The low bit (value 1) also sits inside the 0x93 mask, so a caller
    // that sets it makes the masked value at least 147, and the body runs even with every slot
    // unchanged.
    val dirty = changed or (if (composer.f(modifier)) 4 else 2) or (if (composer.h(onEvent)) 32 else 16) or
            (if (composer.h(onSelectImageClick)) 256 else 128)
    // The mask check reads false only when every slot reads as unchanged: 0x93 masked gives 146 (2
    // + 16 + 128).
    if (composer.O(dirty and 1, (dirty and 0x93) != 146)) {
        // The one spacing value feeds the column padding and both spacer heights, so changing it
        // changes all three gaps together.
        val spacing = 16f
        val paddedModifier = e1.b_2.q(modifier, spacing)
        val columnMeasurePolicy: t_2 = e1.r_2.a(e1.h_2.e, u2.c_2.n, composer, 54)
        val compositeKeyHash = composer.T.hashCode()
        val localMap: n1_2 = composer.l()
        val materializedModifier = u2.a_2.c(composer, paddedModifier)
        val nodeFactory: x_2 = u3.e_2.b
        composer.b0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.l0()
        }
        k_2.C(composer, columnMeasurePolicy, u3.e_2.e)
        k_2.C(composer, localMap, u3.e_2.d)
        k_2.u(composer, compositeKeyHash, u3.e_2.f)
        k_2.y(composer, u3.e_2.g)
        k_2.C(composer, materializedModifier, u3.e_2.c)
        // Children start from o_2.a rather than the incoming modifier, so the padding applied to
        // the column is not repeated on the image or the spacers.
        val baseModifier = o_2.a
        val imageModifier = h1_2.f(baseModifier, 220f)
        q_2.b(R.drawable.img_empty_state_image_selection, imageModifier, composer, 432, 4088)
        e1.b_2.d(composer, h1_2.b(baseModifier, spacing))
        m6_2.b(gj.a_2.e(R.string.image_selection_text_no_image_selected, composer), null, 0L, 0L, null, 0L, null,
                r4.k_2(3), 0L, 0, false, 0, 0, null, composer, 0, 0, 261118)
        e1.b_2.d(composer, h1_2.b(baseModifier, spacing))
        // The click lambda is rebuilt when either captured callback changed (slot value 256 or
        // 32), otherwise the remembered one is reused.
        val invalid = (if ((dirty and 0x380) == 256) 1 else 0) or (if ((dirty and 0x70) == 32) 1 else 0)
        // Example: dirty 162 masks to 32 under 0x70, so invalid is 1. Dirty 146 masks to 16 and
        // 128, so invalid is 0 and the stored lambda stays.
        var onClick = composer.L()
        // When the value read back equals p_2.a, the lambda is also built and written with
        // composer.i0, so the cast below never sees p_2.a.
        if (invalid != 0 || onClick == p_2.a) {
            // The lambda captures onSelectImageClick and onEvent, which is why exactly their two
            // slots decide invalid.
            onClick = e0_2(onSelectImageClick, onEvent, 7)
            composer.i0(onClick)
        }
        j.g_2.f(onClick as rm.a_2, null, gj.a_2.e(R.string.image_selection_btn_select_image, composer), null, false,
                composer, 0, 122)
        composer.p(true)
    } else {
        composer.R()
    }
    val scope: t1_2? = composer.r()
    if (scope != null) {
        // Restart block re-invokes this function with the original change bits so recomposition
        // sees the same inputs.
        scope.d = u2_2(changed, 8, modifier, onEvent, onSelectImageClick)
    }
}

/**
 * Screen body that wires the document scanner launcher, the scan effect and the navigation effect
 * around one scaffold.
 */
fun ImageSelectionContent(modifier: r_2, state: ImageSelectionState, onEvent: rm.c_2, onNavigateToResult: rm.a_2,
        onBackClick: rm.a_2, composer: u_2, changed: Int) {
    composer.Z(1274706959)
    // Only state and onEvent are compared on every pass. The modifier slot (2/4) is never compared
    // here and comes only from changed.
    var dirty = (if (composer.h(state)) 32 else 16) or changed or (if (composer.h(onEvent)) 256 else 128)
    // onNavigateToResult and onBackClick are only compared when the caller left their slots at
    // zero, so caller-supplied bits win.
    if ((changed and 0xc00) == 0) {
        // Example: changed 0 with the same onNavigateToResult gives 1024. A caller that already
        // put 2048 in this slot keeps it, and no comparison is made.
        dirty = dirty or (if (composer.h(onNavigateToResult)) 2048 else 1024)
    }
    // The same rule holds for onBackClick in the 0x6000 slot: 8192 means unchanged and 16384
    // changed. The modifier slot lies outside the 0x2491 mask used next, so a new modifier alone
    // leaves the masked value at 9360 and does not make the body run.
    val allDirty = if ((changed and 0x6000) == 0) dirty or (if (composer.h(onBackClick)) 16384 else 8192) else dirty
    // 9360 is 16 + 128 + 1024 + 8192, the "unchanged" value of the four compared slots; any other
    // value runs the body.
    if (composer.O(allDirty and 1, (allDirty and 0x2491) != 9360)) {
        // Empty key array: the saved value is keyed on nothing and survives recomposition until
        // the state is discarded.
        val inputs = arrayOfNulls<Any>(0)
        var initializer = composer.L()
        val emptyValue = p_2.a
        if (initializer == emptyValue) {
            initializer = g.a_2(29)
            composer.i0(initializer)
        }
        // The same y0_2 instance is passed to both the launcher callback and the content lambda
        // built below, so both hold one shared saved state.
        val savedState = r2.i_2.e(inputs, initializer as rm.a_2, composer) as y0_2
        // This Context is captured by the scan effect and the content lambda, and it is compared
        // on each pass when deciding whether to rebuild the scan effect.
        val context = composer.j(n0_2.b) as Context
        // Scanner options are built once and kept in the composition
        var rememberedOptions = composer.L()
        // The options are built only on the pass where the stored value is p_2.a. Every later pass
        // casts the stored object back, so the same options instance reaches the effect and the
        // click handler.
        if (rememberedOptions == emptyValue) {
            val builder = jj.a_2()
            builder.a = 1
            // Arrays.copyOf on an empty IntArray with length 1 gives a one-element array filled
            // with 0. builder.b holds that same array, so the write of 101 two lines down is seen
            // through the builder.
            val resultFormats = Arrays.copyOf(IntArray(0), 1)
            builder.b = resultFormats
            resultFormats[0] = 101
            builder.c = true
            builder.d = true
            builder.e = true
            builder.f = true
            val newOptions = jj.b_2(builder)
            composer.i0(newOptions)
            rememberedOptions = newOptions
        }
        val options = rememberedOptions as jj.b_2
        val contract = h0.b_2(3)
        // onEventBits is 256 when onEvent read as changed or the caller put 256 there, and 128
        // when it read as unchanged. All three rebuild checks below reuse it.
        val onEventBits = allDirty and 0x380
        // The launcher callback captures onEvent and the saved state, so it is rebuilt when either
        // of them changes.
        val invalidLauncher = (onEventBits == 256) or composer.f(savedState)
        var launcherCallback = composer.L()
        if (invalidLauncher || launcherCallback == emptyValue) {
            launcherCallback = j.j_2(onEvent, savedState)
            composer.i0(launcherCallback)
        }
        val launcher: m_2 = cb_2.a(contract, launcherCallback as rm.c_2, composer)
        val navigatedFromHome = state.isScreenNavigatedFromHome
        // Kotlin's infix or on Booleans evaluates every operand, so all four composer.h calls run
        // on every pass in this order, even after one returns true. onEvent is counted because the
        // effect also receives it.
        val invalidScanEffect = composer.h(state) or composer.h(context) or composer.h(options) or
                composer.h(launcher) or (onEventBits == 256)
        var scanEffect = composer.L()
        if (invalidScanEffect || scanEffect == emptyValue) {
            // The effect captures state, context, options and launcher; any change to them
            // replaces the remembered effect.
            scanEffect = k1.g_2(state, context, options, launcher, onEvent, null)
            composer.i0(scanEffect)
        }
        // Keyed on isScreenNavigatedFromHome, so a change of that flag runs the scan effect again.
        k_2.f(composer, navigatedFromHome, scanEffect as rm.e_2)
        val navigateToResult = state.navigateToResult
        // A different onNavigateToResult shows as 2048 in the 0x1c00 slot, whether it came from
        // the comparison above or from the caller. Example: ImageSelectionScreen's 256 for a new
        // callback arrives here shifted to 2048.
        val invalidNavigationEffect = composer.h(state) or ((allDirty and 0x1c00) == 2048) or (onEventBits == 256)
        var navigationEffect = composer.L()
        if (invalidNavigationEffect || navigationEffect == emptyValue) {
            // Navigation runs keyed on navigateToResult; a new onNavigateToResult (slot 2048) or
            // onEvent replaces the effect.
            val newEffect = n_2(state, onNavigateToResult, onEvent, null, 4)
            composer.i0(newEffect)
            navigationEffect = newEffect
        }
        k_2.f(composer, navigateToResult, navigationEffect as rm.e_2)
        // The top bar lambda captures only onBackClick. The content lambda captures savedState,
        // onEvent, context, options and launcher, so the button path uses the same launcher and
        // options as the scan effect.
        i5_2.a(null, o2.i_2.c(2061349587, l.c_2(3, onBackClick), composer), null, null, null, 0, 0L, 0L, null,
                o2.i_2.c(-522332386, w_2(savedState, onEvent, context, options, launcher, 2), composer), composer,
                805306416, 509)
    } else {
        composer.R()
    }
    val scope: t1_2? = composer.r()
    if (scope != null) {
        // The restart lambda gets the caller's changed rather than allDirty, so slot values
        // computed in this pass are not carried into a rerun.
        scope.d = q2_2(modifier, state, onEvent, onNavigateToResult, onBackClick, changed, 3)
    }
}

/**
 * Collects the view model state and forwards it with a stable event handler to
 * ImageSelectionContent.
 */
fun ImageSelectionScreen(modifier: r_2, textRecognitionScopedImageSelectionViewModel: ImageSelectionViewModel,
        onNavigateToResult: rm.a_2, onBackClick: rm.a_2, composer: u_2, changed: Int) {
    composer.Z(1545078650)
    // All four slots are compared on every pass. With changed 0 and nothing new, the result is 2 |
    // 16 | 128 | 1024 = 1170.
    val dirty = changed or (if (composer.f(modifier)) 4 else 2) or
            (if (composer.h(textRecognitionScopedImageSelectionViewModel)) 32 else 16) or
            (if (composer.h(onNavigateToResult)) 256 else 128) or (if (composer.h(onBackClick)) 2048 else 1024)
    // 0x493 adds the low bit to the four slot masks, so a caller that sets value 1 makes the
    // masked value 1171 and forces the body. A new view model gives 1186.
    if (composer.O(dirty and 1, (dirty and 0x493) != 1170)) {
        val state = oa_2.c(textRecognitionScopedImageSelectionViewModel.uiState, composer).getValue() as ImageSelectionState
        val invalidHandler = composer.h(textRecognitionScopedImageSelectionViewModel)
        var eventHandler = composer.L()
        // The bound handleEvent reference is rebuilt only when a different view model instance
        // arrives.
        if (invalidHandler || eventHandler == p_2.a) {
            // The resulting object wraps handleEvent of this exact view model instance and becomes
            // the onEvent every child receives.
            val handleEvent = hn.h1_2(1, textRecognitionScopedImageSelectionViewModel, ImageSelectionViewModel::class.java,
                    "handleEvent",
                    "handleEvent(Laculix/smart/text/recognition/ui/newtextrecognition/imageselection/ImageSelectionEvent;)V",
                    0, 9)
            composer.i0(handleEvent)
            eventHandler = handleEvent
        }
        val onEvent = eventHandler as rm.c_2
        // Shifting by 3 moves onNavigateToResult bits from 0x380 to 0x1c00 and onBackClick bits
        // from 0x1c00 to 0xe000. Modifier bits stay in 0xe, and the state slot stays zero, so the
        // callee compares state itself.
        val shifted = dirty shl 3
        // Example: a new onNavigateToResult gives 256, which is shifted to 2048, and
        // ImageSelectionContent then keeps it without comparing again. An unchanged one gives
        // 1024. The onEvent slot 0x380 is not passed either, so the callee compares the handler
        // itself.
        ImageSelectionContent(modifier, state, onEvent, onNavigateToResult, onBackClick, composer,
                (dirty and 0xe) or (shifted and 0x1c00) or (shifted and 0xe000))
    } else {
        composer.R()
    }
    val scope: t1_2? = composer.r()
    if (scope != null) {
        scope.d = o.g_2(modifier, textRecognitionScopedImageSelectionViewModel, onNavigateToResult, onBackClick, changed)
    }
}

fun ImageSelectionTopBar(modifier: r_2, onBackClick: rm.a_2, composer: u_2, changed: Int) {
    composer.Z(421487114)
    // Only onBackClick is compared, and the modifier slot comes from changed alone. With changed 0
    // and the same onBackClick, the masked value is 16, not 18, so the body runs. It is skipped
    // only when the caller puts 2 in the modifier slot and onBackClick reads unchanged.
    val dirty = (if (composer.h(onBackClick)) 32 else 16) or changed
    // 18 is 2 + 16, the unchanged value of the modifier and onBackClick slots.
    if (composer.O(dirty and 1, (dirty and 0x13) != 18)) {
        // The navigation icon lambda is built on each body run with onBackClick captured, while
        // the title uses the shared top-level titleLambda.
        val navigationIcon: o2.d_2 = o2.i_2.c(51005316, l.c_2(4, onBackClick), composer)
        v_2.h(titleLambda, modifier, navigationIcon, null, 0.0f, null, null, null, composer, 438, 248)
    } else {
        composer.R()
    }
    val scope: t1_2? = composer.r()
    if (scope != null) {
        scope.d = ImageSelectionTopBarRestart(modifier, onBackClick, changed)
    }
}

/**
 * Builds a task holding the scanner IntentSender, or a failed task, and hands a successful sender
 * to the launcher.
 */
fun launchDocumentScanner(context: Context, options: jj.b_2, launcher: m_2) {
    // scannerClient supplies every options-derived value read later: c for the log event, b for
    // the install features, a for the intent extras, and d for sending the log event.
    val scannerClient = kj.b_2(options)
    val activityContext = wb_2.c(context)
    // The context must resolve to a non-null activity context. The PendingIntent below is created
    // from it.
    kotlin.jvm.internal.r_2.b(activityContext)
    // Both clocks are read before any check, and every failure path passes both, with its reason,
    // to scannerClient.b.
    val startRealtime = SystemClock.elapsedRealtime()
    val startTimeMillis = System.currentTimeMillis()
    val applicationContext = activityContext.applicationContext
    val logEventBuilder = ab.i_2()
    val optionsBuilder = b9.j_2()
    optionsBuilder.c = scannerClient.c
    logEventBuilder.e = od_2(optionsBuilder)
    val logEvent = ml.a_2(logEventBuilder)
    val createEvent = ic_2.ON_DEVICE_DOCUMENT_SCANNER_UI_CREATE
    // The create event goes out through scannerClient.d.a before any device check, so it is sent
    // even when the call ends in a failed task.
    scannerClient.d.a(logEvent, createEvent)
    // "activity" is the value of Context.ACTIVITY_SERVICE. Because of the nullable cast, a missing
    // service skips the RAM check instead of throwing.
    val activityManager = applicationContext.getSystemService("activity") as ActivityManager?
    // Null means the device can use the scanner and the start intent still has to be built
    var task: Task<IntentSender>? = run check@{
        if (activityManager != null) {
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            // Bytes to GB: 2147483648 bytes gives 2.0.
            val totalRamGb = memoryInfo.totalMem / 1024.0f / 1024.0f / 1024.0f
            // 17 is the length of "total RAM (GB) = ", so the builder needs no regrowth.
            val ramCapacity = totalRamGb.toString().length + 17
            val ramMessage = StringBuilder(ramCapacity).append("total RAM (GB) = ").append(totalRamGb).toString()
            // Level 3 is Log.DEBUG, so the message is always built but only written when debug
            // logging is enabled for this tag.
            if (Log.isLoggable("GmsDocumentScannerImpl", 3)) {
                Log.d("GmsDocumentScannerImpl", ramMessage)
            }
            // Devices under 1.7 GB are logged as LOW_MEMORY and get a failed task without any
            // further checks.
            if (totalRamGb < 1.7f) {
                scannerClient.b(hc_2.LOW_MEMORY, startRealtime, startTimeMillis)
                // 1.7f prints as "1.7", so the capacity is 3 + 65 = 68, exactly the length of the
                // fixed message below.
                val lowMemoryCapacity = 1.7f.toString().length + 65
                val lowMemoryMessage = StringBuilder(lowMemoryCapacity)
                        .append("Device RAM is below the minimal requirement for this feature: 1.7 GB").toString()
                // return@check leaves only the run block, not launchDocumentScanner. The failed
                // task still reaches the success listener at the end, which never fires for it.
                return@check Tasks.forException(dj.a_2(lowMemoryMessage))
            }
        }
        // The module install request is sent at most once per process because the static flag is
        // set right after.
        if (!kj.b_2.f_2) {
            val moduleFeature: xc.d_2 = hj.h_2.a
            val apis = ArrayList<Any?>()
            val features = scannerClient.b
            apis.add(hj.o_2(features))
            // apis holds the one entry added just above, so the condition passed here is always
            // true.
            c0_2.a("APIs must not be empty.", !apis.isEmpty())
            val apiAvailability: yc.a_2 = yc.b_2.a
            val defaultSettings = yc.e_2.b
            val clientKey: sj.b_2 = ed.e_2.j
            val client: yc.f = ed.e_2(applicationContext, clientKey, apiAvailability, defaultSettings)
            val comparator = androidx.recyclerview.widget.n_2.b
            // The TreeSet merges the features of every API, drops any that the comparator treats
            // as equal, and keeps them in comparator order. sortedFeatures copies that order into
            // a list.
            val featureSet = TreeSet(comparator)
            val size = apis.size
            var index = 0
            while (index < size) {
                val api = apis[index]
                index++
                Collections.addAll(featureSet, *(api as yc.j_2).a())
            }
            val sortedFeatures = ArrayList(featureSet)
            val request = ed.a_2(sortedFeatures, true, null, null)
            val installTask: Task<*>
            // No features to request means the install step completes immediately with a result
            // instead of calling the client.
            if (request.a.isEmpty()) {
                // Tasks.forResult returns a task that has already succeeded, so the failure
                // listener added below never fires on this path.
                installTask = Tasks.forResult(dd.c_2(0, false))
            } else {
                val taskBuilder: af.f = ae.f.a()
                taskBuilder.e = arrayOf<xc.d_2>(od.b_2.c)
                taskBuilder.b = true
                taskBuilder.c = 27304
                taskBuilder.d = a0.b_2(client, false, request, 27)
                installTask = client.b(0, taskBuilder.a())
            }
            // Install failures only go to this listener. They do not stop the availability checks
            // that follow.
            installTask.addOnFailureListener(ij.a_2(9))
            kj.b_2.f_2 = true
        }
        // gmsVersion is read and logged on every call that gets past the RAM check, whether or not
        // the install request was sent in this call.
        val gmsVersion = xc.f.a(applicationContext)
        // 11 is the length of "gmsVersion=".
        val versionCapacity = gmsVersion.toString().length + 11
        val versionMessage = n4.b_2.j(gmsVersion, "gmsVersion=", StringBuilder(versionCapacity))
        if (Log.isLoggable("GmsDocumentScannerImpl", 3)) {
            Log.d("GmsDocumentScannerImpl", versionMessage)
        }
        // Below this version the activity probe is skipped and the call ends in the "too old"
        // failure below.
        if (gmsVersion >= 233900000) {
            val packageManager: PackageManager = applicationContext.packageManager
            val activityAvailable: Boolean
            // The scan activity counts as available only if an activity in the Play services
            // package resolves the scan action.
            if (Intent().setPackage("com.google.android.gms")
                    .setAction("com.google.android.gms.mlkit.ACTION_SCAN_DOCUMENT").resolveActivity(packageManager)
                    != null) {
                activityAvailable = true
            } else {
                activityAvailable = false
            }
            // 27 is the length of "isDocScanActivityAvailable=". With true, the message is 31
            // characters.
            val availableCapacity = activityAvailable.toString().length + 27
            val availableMessage = StringBuilder(availableCapacity).append("isDocScanActivityAvailable=")
                    .append(activityAvailable).toString()
            if (Log.isLoggable("GmsDocumentScannerImpl", 3)) {
                Log.d("GmsDocumentScannerImpl", availableMessage)
            }
            if (activityAvailable) {
                // Returning null is the only way out of the run block that leads to building the
                // scan intent.
                return@check null
            }
        }
        // Reached when the version is too low or the activity does not resolve. Both are logged as
        // version too old.
        scannerClient.b(hc_2.GOOGLE_PLAY_SERVICES_VERSION_TOO_OLD, startRealtime, startTimeMillis)
        // As the last expression of the run block, this failed task becomes the value of task.
        Tasks.forException(dj.a_2("Feature not available in the current version of the Google Play services"))
    }
    if (task == null) {
        // putBinder requires an IBinder, so callbacks is one. It is registered with
        // attachInterface under the callbacks descriptor and placed in a Bundle, and the same key
        // names both the Bundle entry and the intent extra that carries it.
        val callbacks = kj.a_2(6)
        callbacks.attachInterface(callbacks, "com.google.mlkit.vision.docscan.ui.aidls.IDocumentScannerCallbacks")
        val callbacksBundle = Bundle()
        callbacksBundle.putBinder("bundle_binder_extra_callbacks", callbacks)
        // Intent(context, class) gives the intent an explicit component pointing at the delegate
        // activity, which the component check below requires.
        val delegateIntent = Intent(activityContext, GmsDocumentScanningDelegateActivity::class.java)
                .putExtra("boolean_extra_request_uris_in_result_intent", true)
        // extrasIntent only carries extras. putExtras(Intent) copies them into delegateIntent, and
        // nothing else from extrasIntent is used.
        val extrasIntent = Intent().putParcelableArrayListExtra("uri_array_extra_initial_image_uris", null)
                .putExtra("int_extra_default_capture_mode", 1)
                .putExtra("boolean_extra_flash_mode_change_allowed", true)
        // Fields a through g of scannerOptions fill the page limit, result format and feature
        // extras. All the other extras are fixed values set here.
        val scannerOptions = scannerClient.a
        // setFlags at the end replaces any flags set earlier on the intent, and the callbacks
        // Bundle is added last under its own key.
        var scanIntent = delegateIntent.putExtras(extrasIntent.putExtra("boolean_extra_gallery_import_allowed", true)
                .putExtra("boolean_extra_enable_gallery_import_auto_transform", true)
                .putExtra("int_extra_page_limit_max", scannerOptions.a)
                .putExtra("boolean_extra_page_edit_listener_enabled", false)
                .putExtra("int_array_extra_result_formats", scannerOptions.b)
                .putExtra("boolean_extra_enable_all_new_features_by_default", scannerOptions.c)
                .putExtra("boolean_extra_filter_allowed", scannerOptions.d)
                .putExtra("boolean_extra_shadow_removal_allowed", scannerOptions.e)
                .putExtra("boolean_extra_stain_removal_allowed", scannerOptions.f)
                .putExtra("boolean_extra_enable_compute_hash_for_gallery_image", false)
                .putExtra("boolean_extra_enable_auto_enhancements", scannerOptions.g)
                .putExtra("string_extra_camera_id", ""))
                .setFlags(1).putExtra("bundle_binder_extra_callbacks", callbacksBundle)
        // Inside the Play services process itself, the intent is rewritten to target the scanning
        // activity directly.
        if (applicationContext.packageName == "com.google.android.gms") {
            // The rewritten intent is given a fixed component, so it also passes the component
            // check below.
            scanIntent = GmsDocumentScanningDelegateActivity.g(applicationContext, scanIntent)
                    .setComponent(ComponentName("com.google.android.gms",
                            "com.google.android.gms.mlkit.docscan.ui.DocumentScanningActivity"))
        }
        // A new request code per launch keeps PendingIntents from different launches distinct.
        val requestCode = kj.b_2.g++
        val immutable = q1_2.a(67108864, 67108864)
        // A PendingIntent here must name an explicit component. Without one the call fails before
        // any intent is created.
        if (scanIntent.component == null) {
            throw IllegalArgumentException("Must set component on Intent.")
        }
        // When q1_2.a(0, 1) is true, immutable must be false; otherwise it must be true. Either
        // mismatch throws IllegalArgumentException before any PendingIntent exists.
        if (q1_2.a(0, 1)) {
            if (immutable) {
                throw IllegalArgumentException("Cannot set mutability flags if PendingIntent.FLAG_IMMUTABLE is set.")
            }
        } else if (!immutable) {
            throw IllegalArgumentException("Must set PendingIntent.FLAG_IMMUTABLE for SDK >= 23 if no parts of intent are mutable.")
        }
        // The copy constructor keeps pendingIntentData separate from scanIntent, so the fills
        // below change only the copy.
        val pendingIntentData = Intent(scanIntent)
        // A mutable PendingIntent gets every unset part filled so it cannot be changed later
        if (!immutable) {
            if (pendingIntentData.getPackage() == null) {
                // component is non-null here because the check above threw otherwise, so its
                // package name can fill an empty package.
                pendingIntentData.setPackage(pendingIntentData.component.packageName)
            }
            // Each remaining fill runs only when its q1_2.a(0, n) call returns false and that part
            // of the intent is still unset, so values already on the intent are kept.
            if (!q1_2.a(0, 3) && pendingIntentData.action == null) {
                pendingIntentData.setAction("")
            }
            if (!q1_2.a(0, 9) && pendingIntentData.categories == null) {
                pendingIntentData.addCategory("")
            }
            if (!q1_2.a(0, 5) && pendingIntentData.data == null) {
                pendingIntentData.setDataAndType(Uri.EMPTY, "*/*")
            }
            if (!q1_2.a(0, 17) && pendingIntentData.clipData == null) {
                pendingIntentData.clipData = q1_2.a
            }
        }
        // 67108864 is PendingIntent.FLAG_IMMUTABLE. A null result is turned into a failed task and
        // logged as UNKNOWN_ERROR.
        val pendingIntent = PendingIntent.getActivity(activityContext, requestCode, pendingIntentData, 67108864)
        if (pendingIntent == null) {
            scannerClient.b(hc_2.UNKNOWN_ERROR, startRealtime, startTimeMillis)
            task = Tasks.forException(dj.a_2("Failed to create IntentSender"))
        } else {
            // On success the task holds the PendingIntent's IntentSender, which the success
            // listener passes on to the launcher.
            task = Tasks.forResult(pendingIntent.intentSender)
        }
    }
    // Every task reaching this point came from Tasks.forResult or Tasks.forException, so it is
    // already complete when the listener is added.
    val launchCallback = kotlinx.serialization.internal.c_2(launcher, 8)
    // Only success is handled here. The sender is passed to the launcher, and a failed task starts
    // nothing.
    task.addOnSuccessListener(c0.c0_2(launchCallback, 26))
}
