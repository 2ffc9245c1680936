/*
 * Bundles many unrelated callbacks into one class, where the constructor sets an integer kind and
 * fills two untyped slots, first and second, with the objects that behaviour needs. Interface
 * methods cast those slots back to the types their constructor stored, so calling a method on an
 * instance built for another kind fails with a ClassCastException. Only execute and onComplete
 * branch on kind; the other methods assume the matching constructor was used. Some methods, such
 * as addSpan, applyEdits and animateOffset, replace first or second with new state, so each later
 * call sees what the previous one left.
 */
package app.dispatch

import adsload.AdUtil
import adsload.LoadCallback
import adsload.UrlLoader
import adsload.UrlPinger
import adsruntime.AdRuntime
import adsutil.AdLog
import adsutil.AdRequestInfo
import adsutil.AdTask
import adsutil.TaskResult
import analytics.AnalyticsListener
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.ActionMode
import android.view.Choreographer
import android.view.Menu
import android.widget.EditText
import anim.AnimOps
import anim.AnimState
import anim.AnimVector
import app.nav.converters.PlainText
import app.nav.converters.RangeOps
import app.nav.converters.TextConstants
import app.util.Bundles
import app.util.ItemBuilder
import appset.AppSetIdSource
import appset.ContextSingleton
import availability.ApiAvailability
import actionmode.ActionModeBase
import atomics.AtomicState
import bitmaps.BitmapConfigs
import collections.ArrayOps
import collections.ListOps
import collections.MapOps
import containers.LinkedSet
import containers.ObjectIntMap
import containers.ObjectIntMaps
import containers.ObjectList
import containers.ObjectMap
import containers.SimpleMap
import decode.BitmapSupport
import decode.DeviceFlags
import decode.HardwarePolicy
import decode.LimitedHardwarePolicy
import delegate.FadeListener
import delegate.WindowDelegate
import discovery.ServiceRef
import editing.EditCommand
import editing.EditorValue
import edittext.InputWatcher
import edittext.WatchingEditableFactory
import events.BundleEventListener
import flow.StateHolder
import flow.StateHolders
import flows.StateView
import jobs.JobHandle
import jobs.Launcher
import jobs.RunningJob
import jobs.TaskScope
import layout.Dimensions
import layout.KeySelector
import listing.ItemSource
import mainthread.MainThreadTarget
import maps.MapCopies
import matching.ItemMatcher
import menus.MenuModel
import menus.MenuWrapper
import navargs.ArgType
import options.Extras
import options.LoaderConfig
import options.OptionLookup
import paging.SourceHolder
import pending.PendingTasks
import pools.Pool
import pruning.EntryPruner
import pruning.EntrySet
import registrars.RegistrarEntry
import request.ImageSpec
import request.RequestKeys
import request.ResolvedOptions
import request.TransformKeys
import requests.PendingRequests
import retry.ReadyCallback
import retry.RetryState
import size.TargetSize
import snapshot.Snapshots
import spans.MetadataSpan
import spans.SpanBuffer
import spans.SpanCallback
import spans.SpanMetadata
import tasks.TaskContinuation
import text.TextSegments
import units.PixelDensity
import viewcompat.ViewAnimations
import viewcompat.ViewHelper
import wrappers.ModeCallbackAdapter

import androidx.recyclerview.widget.o1_2
import com.google.android.gms.appset.AppSetIdClient
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.internal.ads.ka_2
import com.google.android.gms.internal.ads.l00
import com.google.android.gms.internal.ads.la_2
import com.google.android.gms.internal.ads.m5_2
import com.google.android.gms.internal.play_billing.a_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import kotlinx.serialization.internal.c_2

import java.util.Collections
import java.util.Locale

class TaggedDispatcher : Dispatchable, ka_2, AdTask, ItemSource, ItemMatcher, EntryPruner, OnCompleteListener<Any?>,
        SpanCallback, ReadyCallback, AnalyticsListener, AppSetIdClient {
    // Selects which of the bundled behaviours this instance carries out
    val kind: Int
    /**
     * Primary payload whose type depends on which constructor ran, for example the URL string for
     * kind 2 or the key selector for kind 10.
     */
    var first: Any? = null
    /**
     * Secondary payload, usually the state or sink the primary payload works with; animateOffset
     * replaces it with a new AnimState on each accepted call.
     */
    var second: Any? = null

    /**
     * Stores the kind and both slots as given, without checking that they fit the kind.
     */
    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Completes the ready signal of the RetryState stored in second by the kind 21 constructor;
     * first is not read.
     */
    override fun notifyReady() {
        (second as RetryState).ready.complete(true)
    }

    /**
     * Two items match when the selector in first gives them keys that are equal by ==, so two null
     * keys also match.
     */
    override fun contentsMatch(any: Any?, any2: Any?): Boolean {
        val selector = first as KeySelector
        return selector.keyOf(any) == selector.keyOf(any2)
    }

    /**
     * Failure path for the kind 2 URL load. It logs the URL and reason, then resolves the callback
     * with null so whoever waits on it is released. The 21 in the capacity is the 20 characters of
     * "Failed to load URL: " plus the newline.
     */
    override fun c(l: la_2) {
        val url = first as String?
        val reason = l.toString()
        // url.toString() turns a null URL into "null", so the length is 4 rather than a crash.
        val length = url.toString().length
        val length1 = reason.length
        AdLog.log(StringBuilder(length + 21 + length1).append("Failed to load URL: ").append(url).append("\n")
                .append(reason).toString())
        (second as LoadCallback).resolve(null)
    }

    /**
     * Pairs with the ActionRunnable constructor, which puts the action in first and an AtomicState
     * starting at 0 in second.
     */
    override fun cancel() {
        // The swap writes 1 over the initial 0, so the action runs on the first call only.
        if ((second as AtomicState).compareAndSet(0, 1)) {
            (first as ActionRunnable).invoke()
        }
    }

    /**
     * Kind 3 starts a UrlPinger with the context in first and the string in second. Every other
     * kind passes the request info in first and the context in second, with the URL, to l00. Both
     * return SUCCESS right after start, without waiting for the outcome.
     */
    override fun execute(url: String): TaskResult {
        val result = TaskResult.SUCCESS
        when (kind) {
            3 -> {
                AdUtil.instance
                AdRuntime.current.util
                UrlPinger(first as Context?, second as String?, url, null).start()
                return result
            }
            else -> {
                l00(first as AdRequestInfo?, second as Context?, url).start()
                return result
            }
        }
    }

    /**
     * Steps through segment boundaries with following() and returns the first boundary whose own
     * character is not whitespace. It returns -1 when no boundary is left or the boundary is the
     * text end, where indexing would run past the last character. If following gives 1 then 3 for
     * "a  b", offset 1 holds a space and is skipped, so 3 is returned.
     */
    override fun findNextNonWhitespace(start: Int): Int {
        val text = first as CharSequence?
        var offset = start
        do {
            offset = (second as TextSegments).following(offset)
            if (offset == -1 || offset == text!!.length) {
                return -1
            }
        } while (Character.isWhitespace(text[offset]))
        return offset
    }

    /**
     * Goes backwards and tests the character just before each boundary, so offset 0 yields -1
     * because there is nothing before it.
     */
    override fun findPrevNonWhitespace(start: Int): Int {
        var offset = start
        do {
            offset = (second as TextSegments).preceding(offset)
            if (offset == -1 || offset == 0) {
                return -1
            }
        } while (Character.isWhitespace((first as CharSequence)[offset - 1]))
        return offset
    }

    /**
     * Returns the buffer that addSpan builds lazily, or null when no span has been added yet.
     */
    override fun getSpannable(): Any? {
        return first as SpanBuffer?
    }

    /**
     * The caller receives the task produced by the continuation chained with tag 24, not the
     * source's own task.
     */
    override fun getAppSetIdInfo(): Task<AppSetIdInfo> {
        return (first as AppSetIdSource).getAppSetIdInfo().continueWithTask(TaskContinuation(this, 24))
    }

    /**
     * Metadata with bit 4 set gets no span, but the method still returns true so the caller keeps
     * going.
     */
    override fun addSpan(text: CharSequence, start: Int, end: Int, metadata: SpanMetadata): Boolean {
        if ((metadata.flags and 4) > 0) {
            return true
        }
        // The buffer is made on the first span only: text that is already Spannable is wrapped as
        // is, and any other text is copied into a SpannableString.
        if (first == null) {
            first = SpanBuffer(if (text is Spannable) text else SpannableString(text))
        }
        val span = MetadataSpan(metadata)
        (first as SpanBuffer).setSpan(span, start, end, 33)
        return true
    }

    /**
     * Loads the inner source's items with a null key, then appends at most one extra item built
     * for the current selection. The key argument is used only for that appended item.
     */
    override fun loadItems(key: Int?): List<Any?> {
        val items = (first as ItemSource).loadItems(null)
        val selection = second as SelectionList
        val index = selection.index
        // A negative selection index means nothing is selected, and the inner list is returned
        // unchanged.
        if (index < 0) {
            return items
        }
        return ListOps.plus(items, ItemBuilder.create(selection, key, index, selection.resolve(index, selection.data)))
    }

    /**
     * Unlike findPrevNonWhitespace, this tests the character at the boundary itself and accepts
     * offset 0. It returns -1 only when preceding() runs out.
     */
    override fun skipWhitespaceBackward(start: Int): Int {
        var offset = start
        do {
            offset = (second as TextSegments).preceding(offset)
            if (offset == -1) {
                return -1
            }
        } while (Character.isWhitespace((first as CharSequence)[offset]))
        return offset
    }

    /**
     * Tests the character before each boundary, so it stops where a non-whitespace character ends.
     * It does not treat the text end as a stop.
     */
    override fun skipWhitespaceForward(start: Int): Int {
        var offset = start
        do {
            offset = (second as TextSegments).following(offset)
            if (offset == -1) {
                return -1
            }
        } while (Character.isWhitespace((first as CharSequence)[offset - 1]))
        return offset
    }

    /**
     * The counts are cleared first, so each call counts keys afresh. With nine entries sharing one
     * key, the first seven are kept and the last two removed.
     */
    override fun pruneEntries(entries: EntrySet) {
        val counts = second as ObjectIntMap
        counts.clear()
        val set = entries.backing as LinkedSet
        val elements = set.elements
        val links = set.links
        var index = set.head
        // Walk the linked entries; each one whose key was already seen seven times is dropped
        while (index != Int.MAX_VALUE) {
            // The next index comes from the link's upper bits, shifted by 31 and masked to 31
            // bits, and is read before the current entry may be removed. Int.MAX_VALUE ends the
            // walk.
            val next = (links[index] shr 31 and 0x7fffffffL).toInt()
            val element = elements[index]
            val key = (first as KeySelector).keyOf(element)
            val slot = counts.indexOf(key)
            var count = if (slot >= 0) counts.values[slot] else 0
            if (count == 7) {
                entries.remove(element)
            } else {
                count++
                counts.set(count, key)
            }
            index = next
        }
    }

    /**
     * Logs every message at verbose level (2) when the tag allows it. It then sends the event on
     * only when the extras carry a name.
     */
    override fun onMessageReceived(id: Int, extras: Bundle) {
        Locale.US
        val message = "Analytics listener received message. ID: $id, Extras: $extras"
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null)
        }
        val name = extras.getString("name")
        if (name != null) {
            // A missing params bundle becomes an empty one, so the origin check below still works.
            var params = extras.getBundle("params")
            if (params == null) {
                params = Bundle()
            }
            val listener: BundleEventListener?
            if ("clx" == params.getString("_o")) {
                listener = first as ContextSingleton?
            } else {
                listener = second as EventRelay?
            }
            if (listener != null) {
                listener.onEvent(params, name)
            }
        }
    }

    /**
     * Applies the commands in list order to the buffer in second. On any exception, it rethrows
     * with the buffer length, composition, selection and the joined command list, passing the last
     * command tried to the formatter. After success, it builds a new EditorValue from the buffer
     * and stores it in first, where the next batch reads its selection.
     */
    fun applyEdits(list: List<*>): EditorValue {
        var command: EditCommand? = null
        try {
            val size = list.size
            command = null
            for (i in 0 until size) {
                command = list[i] as EditCommand
                command.applyTo(second as m5_2)
            }
        } catch (e: Exception) {
            val builder = StringBuilder()
            val buffer = second as m5_2
            val length = (buffer.f as TextSegments).length()
            val composition = buffer.c().toString()
            builder.append("Error while applying EditCommand batch to buffer (length=" + length + ", composition="
                    + composition + ", selection=" + TextConstants.format(RangeOps.pack(buffer.b, buffer.c)) + "):")
            builder.append('\n')
            ListOps.joinTo(list, builder, c_2(4, command, this), 60)
            throw RuntimeException(builder.toString(), e)
        }
        val text = PlainText(((second as m5_2).f as TextSegments).toString())
        val buffer = second as m5_2
        val packed = RangeOps.pack(buffer.b, buffer.c)
        val range = TextConstants(packed)
        var selection: TextConstants? = null
        if (!TextConstants.isCollapsed((first as EditorValue).selection)) {
            selection = range
        }
        // If the previous selection was not collapsed, the buffer's packed range is used as is.
        // Otherwise the range is repacked with its end first and its start second.
        val selectionValue = selection?.packed ?: RangeOps.pack(TextConstants.endOf(packed), TextConstants.startOf(packed))
        val composition = (second as m5_2).c()
        val value = EditorValue(text, selectionValue, composition)
        first = value
        return value
    }

    /**
     * Reads the metadata of the service named in second, using flag 128
     * (PackageManager.GET_META_DATA). A missing PackageManager, missing service info or
     * NameNotFoundException is logged and gives an empty list.
     */
    fun discoverRegistrars(): ArrayList<Any> {
        val result = ArrayList<Any>()
        val ref = second as ServiceRef
        val context = first as Context
        val serviceClass = ref.serviceClass as Class<*>
        var metadata: BaseBundle? = null
        try {
            val packageManager = context.packageManager
            if (packageManager == null) {
                Log.w("ComponentDiscovery", "Context has no PackageManager.")
            } else {
                val serviceInfo = packageManager.getServiceInfo(ComponentName(context, serviceClass), 128)
                if (serviceInfo == null) {
                    Log.w("ComponentDiscovery", "$serviceClass has no service info.")
                } else {
                    metadata = serviceInfo.metaData
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.w("ComponentDiscovery", "Application info not found.")
        }
        val names: List<String>
        if (metadata == null) {
            Log.w("ComponentDiscovery", "Could not retrieve metadata, returning empty list of registrars.")
            names = Collections.emptyList()
        } else {
            val found = ArrayList<String>()
            names = found
            for (key in metadata.keySet()) {
                // A key counts only when its value equals the registrar marker and it starts with
                // the 31-character prefix. substring(31) strips that prefix, so "<prefix>x.Y"
                // becomes "x.Y".
                if ("com.google.firebase.components.ComponentRegistrar" == metadata.get(key)
                        && key.startsWith("com.google.firebase.components:")) {
                    found.add(key.substring(31))
                }
            }
        }
        for (name in names) {
            result.add(RegistrarEntry(name, 0))
        }
        return result
    }

    /**
     * The task's result is ignored; completion only removes its source from the pending set under
     * that set's lock. Kind 17 uses PendingTasks, and every other kind uses PendingRequests.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            17 -> {
                val tasks = first as PendingTasks
                val source = second as TaskCompletionSource<*>
                synchronized(tasks.lock) {
                    tasks.pending.remove(source)
                }
            }
            else -> {
                val requests = first as PendingRequests
                val source = second as TaskCompletionSource<*>
                synchronized(requests.lock) {
                    requests.pending.remove(source)
                }
            }
        }
    }

    /**
     * Reads the raw value for the key from the handle in first, copies it into a bundle, and
     * decodes it with the ArgType registered under the key in second. A key with no registered
     * type throws IllegalStateException.
     */
    fun decodeSavedValue(key: String): Any? {
        val handle = first as androidx.lifecycle.q0_2
        val value = handle.a(key)
        val map = MapOps.mapOf(ValuePair(key, value))
        val pairs: Array<ValuePair>
        if (map.isEmpty()) {
            pairs = arrayOf()
        } else {
            val list = ArrayList<ValuePair>(map.size)
            for (entry in map.entries) {
                val entryKey = entry.key as String
                val entryValue = entry.value
                list.add(ValuePair(entryKey, entryValue))
            }
            pairs = list.toTypedArray()
        }
        val bundle = Bundles.of(*pairs)
        @Suppress("UNCHECKED_CAST")
        val type = (second as LinkedHashMap<String, Any?>)[key]
                ?: throw IllegalStateException("Failed to find type for $key when decoding $handle")
        return (type as ArgType).read(bundle, key)
    }

    /**
     * Tells the wrapped callback first, then cancels any pending popup show. It fades the mode
     * view to alpha 0, cancelling an earlier fade so two never run at once. Finally it clears
     * actionMode, refreshes the sub-decor and reports the mode finished.
     */
    fun onActionModeDestroyed(mode: ActionModeBase) {
        val wrapper = first as ModeCallbackAdapter
        (wrapper.callback as ActionMode.Callback).onDestroyActionMode(wrapper.wrap(mode))
        val delegate = second as WindowDelegate
        if (delegate.popup != null) {
            delegate.window.decorView.removeCallbacks(delegate.showPopup)
        }
        if (delegate.modeView != null) {
            val previous = delegate.fadeAnimator
            if (previous != null) {
                previous.cancel()
            }
            val animator = ViewAnimations.animate(delegate.modeView)
            animator.alpha(0.0f)
            delegate.fadeAnimator = animator
            animator.setListener(FadeListener(this, 2))
        }
        delegate.actionMode = null
        val group = delegate.subDecor
        ViewAnimations.registry
        ViewHelper.refresh(group)
        delegate.onModeFinished()
    }

    /**
     * Menu wrappers are cached by menu in the adapter's map, so repeated prepare calls for one
     * menu reuse a single wrapper.
     */
    fun onActionModePrepared(mode: ActionModeBase, menu: Menu): Boolean {
        val group = (second as WindowDelegate).subDecor
        ViewAnimations.registry
        ViewHelper.refresh(group)
        val wrapper = first as ModeCallbackAdapter
        val callback = wrapper.callback as ActionMode.Callback
        val wrappedMode = wrapper.wrap(mode)
        val menus = wrapper.menus as SimpleMap
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapper(wrapper.context as Context, menu as MenuModel)
            menus.put(menu, wrappedMenu)
        }
        return callback.onPrepareActionMode(wrappedMode, wrappedMenu)
    }

    /**
     * Resolves the requested bitmap config and reduced-quality flag, then writes only the values
     * that changed over the merged default and request extras. The config falls back to ARGB_8888
     * when transformations exist and the config is not supported, or when it is a hardware config
     * and either hardware is disallowed or the policy in second rejects the size. For example, a
     * hardware config with hardware allowed but a rejected size ends up as ARGB_8888.
     */
    fun buildRequest(spec: ImageSpec, size: TargetSize): ResolvedOptions {
        val context = spec.context
        val scale = spec.scaleMode
        val precision = spec.precisionMode
        val fileSystem = spec.fileSystem
        val memoryPolicy = spec.memoryPolicy
        val diskPolicy = spec.diskPolicy
        val networkPolicy = spec.networkPolicy
        val configKey = RequestKeys.bitmapConfig
        var config = OptionLookup.valueOf(spec, configKey) as Bitmap.Config?
        val reducedKey = RequestKeys.allowReduced
        val allowReduced = OptionLookup.valueOf(spec, reducedKey) as Boolean
        val transformationsKey = TransformKeys.transformations
        val configSupported: Boolean
        if (!(OptionLookup.valueOf(spec, transformationsKey) as List<*>).isEmpty()) {
            val supported = BitmapSupport.supportedConfigs
            configSupported = ArrayOps.contains(OptionLookup.valueOf(spec, configKey) as Bitmap.Config?, supported)
        } else {
            configSupported = true
        }
        val hardwareUsable: Boolean
        if (BitmapConfigs.isHardware(OptionLookup.valueOf(spec, configKey) as Bitmap.Config?)
                && (BitmapConfigs.isHardware(OptionLookup.valueOf(spec, configKey) as Bitmap.Config?)
                        && !(OptionLookup.valueOf(spec, RequestKeys.allowHardware) as Boolean)
                        || !(second as HardwarePolicy).allows(size))) {
            hardwareUsable = false
        } else {
            hardwareUsable = true
        }
        if (!configSupported || !hardwareUsable) {
            config = Bitmap.Config.ARGB_8888
        }
        // Reduced quality survives only with no transformations and a config other than ALPHA_8.
        val reduced = allowReduced && (OptionLookup.valueOf(spec, transformationsKey) as List<*>).isEmpty()
                && config != Bitmap.Config.ALPHA_8
        val values = MapOps.toMutableMap(MapOps.plus(spec.defaults.extras.values, spec.extras.values))
        if (config != OptionLookup.valueOf(spec, configKey) as Bitmap.Config?) {
            if (config != null) {
                values.put(configKey, config)
            } else {
                values.remove(configKey)
            }
        }
        if (reduced != (OptionLookup.valueOf(spec, reducedKey) as Boolean)) {
            values.put(reducedKey, reduced)
        }
        val extras = Extras(MapCopies.freeze(values))
        return ResolvedOptions(context, size, scale, precision, null, fileSystem, memoryPolicy, diskPolicy,
                networkPolicy, extras)
    }

    /**
     * Stores a pair whose counter is one above the current one, so each update differs even when
     * the value repeats. Kind 20 starts the counter at Int.MIN_VALUE, and Int.MAX_VALUE + 1 wraps
     * back to it.
     */
    fun updateValue(value: Any?) {
        val state = first as StateHolder
        val next = ValuePair(((state.value as ValuePair).first as Number).toInt() + 1, value)
        state.update(null, next)
    }

    /**
     * Replaces a hardware config with ARGB_8888 when the policy in second reports it unavailable.
     * Otherwise it returns the same request object, not a copy.
     */
    fun ensureArgb888(request: ResolvedOptions): ResolvedOptions {
        var extras = request.extras
        val configKey = RequestKeys.bitmapConfig
        val changed: Boolean
        if (BitmapConfigs.isHardware(OptionLookup.valueIn(request, configKey) as Bitmap.Config?)
                && !(second as HardwarePolicy).isAvailable()) {
            val values = MapOps.toMutableMap(extras.values)
            val config = Bitmap.Config.ARGB_8888
            if (config != null) {
                values.put(configKey, config)
            } else {
                values.remove(configKey)
            }
            extras = Extras(MapCopies.freeze(values))
            changed = true
        } else {
            changed = false
        }
        if (changed) {
            return ResolvedOptions(request.context, request.size, request.scale, request.precision, request.cacheKey,
                    request.fileSystem, request.memoryPolicy, request.diskPolicy, request.networkPolicy, extras)
        }
        return request
    }

    /**
     * Ignores deltas at or below the threshold converted to pixels. Otherwise it cancels the
     * running job, sets a new target and launches a fresh job, all inside the current snapshot,
     * which the finally block restores even on failure.
     */
    fun animateOffset(delta: Float, density: PixelDensity, scope: TaskScope) {
        if (delta <= density.toPx(Dimensions.threshold)) {
            return
        }
        val snapshot = Snapshots.current()
        val observer = if (snapshot != null) snapshot.readObserver() else null
        val previous = Snapshots.enter(snapshot)
        try {
            val current = ((second as AnimState).valueState.value as Number).toFloat()
            val job: JobHandle? = first as RunningJob?
            if (job != null) {
                job.cancel(null)
            }
            val state = second as AnimState
            if (state.running) {
                // While running, the state is copied with target current minus delta, for example
                // 10 - 4 = 6. An idle state is replaced by a new one starting at -delta.
                second = AnimOps.copy(state, current - delta, 0.0f, 30)
            } else {
                second = AnimState(AnimOps.floatConverter, -delta, null, 60)
            }
            first = Launcher.launch(scope, null, null, MultiSuspendLambda(this, null, 7), 3)
        } finally {
            Snapshots.restore(snapshot, previous, observer)
        }
    }

    /**
     * Passes when the key is absent or maps to an empty ObjectList. Any other value, or a
     * non-empty list, throws ClassCastException.
     */
    fun validateEntry(key: ValueKey) {
        val value = (second as ObjectMap).lookup(key)
        if (value != null) {
            if (value !is ObjectList) {
                throw ClassCastException()
            }
            if (value.size > 0) {
                throw ClassCastException()
            }
        }
    }

    /**
     * Leaves both slots null; the flag is not stored.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 29 keeps just the context. Other kinds pair an AppSetIdSource with the process-wide
     * ContextSingleton, created once under the class lock from the application context.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            29 -> {
                first = context
                second = null
            }
            else -> {
                val availability = ApiAvailability.instance
                first = AppSetIdSource(context, availability)
                second = synchronized(ContextSingleton::class.java) {
                    if (ContextSingleton.instance == null) {
                        ContextSingleton.instance = ContextSingleton(context.applicationContext)
                    }
                    ContextSingleton.instance
                }
            }
        }
    }

    /**
     * Kind 2: the URL and callback are what the failure handler c reads.
     */
    constructor(loader: UrlLoader, url: String, callback: LoadCallback) {
        this.kind = 2
        first = url
        second = callback
    }

    /**
     * Kind 9 holds a Handler bound to the main looper in second.
     */
    constructor(target: MainThreadTarget) {
        this.kind = 9
        second = Handler(Looper.getMainLooper())
        first = target
    }

    /**
     * Picks the hardware policy from the SDK level. Levels 26 and 27 get LimitedHardwarePolicy, 28
     * and above get a_2(2, true) unless the device is restricted, and lower or restricted devices
     * get a_2(2, false).
     */
    constructor(config: LoaderConfig) {
        this.kind = 23
        first = config
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 26) {
            if (!DeviceFlags.restricted) {
                second = if (sdk != 26 && sdk != 27) a_2(2, true) else LimitedHardwarePolicy()
                return
            }
        } else {
            DeviceFlags.restricted
        }
        second = a_2(2, false)
    }

    constructor(action: ActionRunnable) {
        this.kind = 1
        first = action
        second = AtomicState(0)
    }

    /**
     * Kind 10: the count map in second is reused and cleared by every pruneEntries call.
     */
    constructor(selector: KeySelector) {
        this.kind = 10
        first = selector
        ObjectIntMaps.empty
        second = ObjectIntMap()
    }

    /**
     * Kind 27 attaches a watcher to the EditText and installs the shared editable factory. The
     * factory is created once, with a check inside the lock, and published only after the watcher
     * class lookup is tried.
     */
    constructor(editText: EditText) {
        this.kind = 27
        first = editText
        val watcher = InputWatcher(editText)
        second = watcher
        editText.addTextChangedListener(watcher)
        if (WatchingEditableFactory.instance == null) {
            val lock = WatchingEditableFactory.lock
            synchronized(lock) {
                if (WatchingEditableFactory.instance == null) {
                    val factory = WatchingEditableFactory()
                    try {
                        WatchingEditableFactory.watcherClass = Class.forName("android.text.DynamicLayout\$ChangeWatcher",
                                false, WatchingEditableFactory::class.java.classLoader)
                    } catch (ignored: Throwable) {
                        // Without the watcher class the factory still works
                    }
                    WatchingEditableFactory.instance = factory
                }
            }
        }
        editText.setEditableFactory(WatchingEditableFactory.instance)
    }

    /**
     * Kind 21: notifyReady completes the ready signal of the state in second.
     */
    constructor(state: RetryState, retryEventBus: TaggedDispatcher) {
        this.kind = 21
        second = state
        first = retryEventBus
    }

    /**
     * Kind 15 keeps the source in second and leaves first null.
     */
    constructor(source: SourceHolder) {
        this.kind = 15
        second = source
    }

    /**
     * Kind 11 sets an idle float AnimState at 0 with both times Long.MIN_VALUE. Kind 16 keeps the
     * Choreographer and this thread's Looper, which is null on a thread without one. Kind 20 sets
     * a state holder with its counter at Int.MIN_VALUE. Other kinds get two empty ObjectMaps,
     * which validateEntry reads.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            11 -> {
                val converter = AnimOps.floatConverter
                val initial: Float = 0.0f
                second = AnimState(converter, initial, converter.toVector.invoke(initial) as AnimVector,
                        Long.MIN_VALUE, Long.MIN_VALUE, false)
            }
            14 -> {
                first = Pool(15)
                second = o1_2(16)
            }
            16 -> {
                first = Choreographer.getInstance()
                second = Looper.myLooper()
            }
            20 -> {
                val state = StateHolders.create(ValuePair(Int.MIN_VALUE, null))
                first = state
                second = StateView(state, 1)
            }
            else -> {
                first = ObjectMap()
                second = ObjectMap()
            }
        }
    }

    /**
     * Kind 13 backs the two action mode methods, with the window delegate in second and the
     * callback adapter in first.
     */
    constructor(delegate: WindowDelegate, wrapper: ModeCallbackAdapter) {
        this.kind = 13
        second = delegate
        first = wrapper
    }
}
