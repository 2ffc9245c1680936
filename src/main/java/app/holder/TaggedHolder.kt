/*
 * Wraps a single payload object behind many small interfaces, with kind recording which role the
 * holder was built for. Each constructor sets kind and builds or stores the payload. Each
 * interface method then casts payload to the one type it needs and delegates to it, so calling a
 * method that does not match how the holder was built fails with a ClassCastException. kind also
 * picks branches inside onResponse, onFailure and toString. The companion load function uses no
 * holder state.
 */
package app.holder

import android.content.ClipData
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.ContentInfo

import accessibility.NodeInfo
import accessibility.NodeProviderApi26
import accessibility.NodeProviderBase
import adcallback.LoadCallback
import adconfig.AdConfig
import adexec.AdExecutors
import adload.AdRequestInfo
import adload.AdSlot
import adtask.LoadTask
import animation.AnimationList
import animation.AnimationVector
import animation.FloatAnimation
import animation.SpringAnimation
import api.ApiCall
import api.ApiResponse
import api.BodyConverter
import api.CallFuture
import api.InvocationInfo
import api.ResponseCallback
import app.sdk.Counter
import app.util.BitmapSizes
import app.util.ResultUtils
import arrays.ArrayCopy
import binding.FunctionBinding
import checks.Checks
import collection.GrowableLongArray
import connection.ConnectionPoolImpl
import content.ContentData
import content.ContentInfoBuilder
import coroutines.ResumableContinuation
import crypto.CipherFactory
import crypto.CipherProvider
import fling.FlingParameters
import functional.ValueMapper
import functions.ObjectFunction
import http.BodyReader
import http.HttpBody
import httperrors.HttpStatusException
import imagecache.CacheKey
import imagecache.CachedImage
import imagecache.ImageCache
import imagestore.ImageStore
import json.JsonTokenReader
import lang.MissingValueException
import measurement.EventLogger
import measurement.EventSink
import measurement.FetchCallback
import measurement.FetchHandler
import platform.ContentInfoApi
import scroll.ScrollDefaults
import scroll.ScrollFriction
import services.ServiceComponents
import tasks.TaskScheduler
import text.DefaultCharsets
import units.ScreenDensity

import com.google.android.gms.internal.ads.lt
import com.google.android.gms.internal.ads.mk
import com.google.android.gms.internal.ads.pl_2
import com.google.android.gms.internal.ads.qk

import java.io.InputStream
import java.security.NoSuchAlgorithmException
import java.util.concurrent.atomic.AtomicLong

import javax.crypto.NoSuchPaddingException

/**
 * Open so subclasses can override the accessibility hooks below, which return null or false here.
 */
open class TaggedHolder : Counter, ValueMapper, ImageCache, ResponseCallback, BodyConverter, CipherProvider,
    ContentInfoBuilder, ServiceComponents, AnimationList, FetchCallback, EventSink {

    // Selects the role of this holder; the type of payload depends on it
    @JvmField
    val kind: Int

    /**
     * The object every interface method casts to; its runtime type must match the method being
     * called, or the cast throws ClassCastException.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Builds one SpringAnimation per vector component, all sharing the same damping ratio and
     * stiffness; get() later indexes into this array.
     */
    constructor(dampingRatio: Float, stiffness: Float, vector: AnimationVector) {
        kind = 16
        val count = vector.size()
        val animations = Array(count) { i -> SpringAnimation(dampingRatio, stiffness, vector.valueAt(i)) }
        payload = animations
    }

    /**
     * The argument becomes kind: 14 stores a fresh AtomicLong for increment(), 26 stores a
     * connection pool on the shared scheduler, and any other value stores a node provider for this
     * holder, chosen by whether the API level is at least 26.
     */
    constructor(capacity: Int) {
        kind = capacity
        payload = when (capacity) {
            14 -> AtomicLong()
            26 -> ConnectionPoolImpl(TaskScheduler.shared)
            else -> if (Build.VERSION.SDK_INT >= 26)
                NodeProviderApi26(this)
            else
                NodeProviderBase(this)
        }
    }

    /**
     * payload stays null here, so it must be assigned through the public field before any casting
     * method is called.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * The stored builder is what setLinkUri, setFlags, setExtras and build cast to.
     */
    constructor(data: ClipData, source: Int) {
        kind = 11
        payload = ContentInfoApi.newBuilder(data, source)
    }

    /**
     * Only the adapter is kept; convert() calls its b() on the JSON reader.
     */
    constructor(gson: com.google.gson.j_2, adapter: com.google.gson.v_2) {
        kind = 9
        payload = adapter
    }

    /**
     * Takes kind and payload as given, with no check that they agree.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.payload = value
    }

    constructor(builder: kotlin.jvm.internal.m0_2) {
        kind = 20
        // The copied array holds alternating names and values, which toString reads in pairs.
        payload = builder.a.toTypedArray()
    }

    constructor(density: ScreenDensity) {
        kind = 12
        val friction = ScrollFriction.value
        val parameters = FlingParameters(0)
        parameters.friction = friction
        val scale = density.density()
        val defaultFactor = ScrollDefaults.factor
        // The coefficient is the screen density times a fixed constant product; at density 2.0 it
        // is 2 × 386.0878 × 160 × 0.84 ≈ 103780.4.
        parameters.physicalCoefficient = scale * 386.0878f * 160.0f * 0.84f
        payload = parameters
    }

    /**
     * A null array gives an empty list with room for 16; otherwise a copy of the values is
     * appended to a new list.
     */
    constructor(values: LongArray?) {
        kind = 8
        val list: GrowableLongArray
        if (values != null) {
            val elements = values.copyOf(values.size)
            list = GrowableLongArray(elements.size)
            val index = list.size
            if (index < 0) {
                Checks.fail("")
            }
            if (elements.size != 0) {
                val required = elements.size + index
                val content = list.content
                // Grow the backing array before inserting
                if (content.size < required) {
                    // Grows to whichever is larger, the needed size or one and a half times the
                    // current capacity: capacity 4 with 5 needed grows to max(5, 6) = 6.
                    list.content = content.copyOf(Math.max(required, content.size * 3 / 2))
                }
                val target = list.content
                val size = list.size
                if (index != size) {
                    ArrayCopy.copyInto(target, target, elements.size + index, index, size)
                }
                ArrayCopy.copyInto(elements, target, index, 0, elements.size)
                list.size += elements.size
            }
        } else {
            list = GrowableLongArray(16)
        }
        payload = list
    }

    companion object {
        /**
         * When both checks at the two ifs return true, loading is handed to a LoadTask on the
         * background executor and the function returns at once; if either check is false, the
         * request is sent directly on the calling thread instead.
         */
        @JvmStatic
        fun load(context: Context, slot: AdSlot, requestInfo: AdRequestInfo, callback: LoadCallback) {
            qk.a(context)
            if (pl_2.j.q() as Boolean) {
                val flag: mk = qk.Ec
                if (AdConfig.instance.flags.read(flag) as Boolean) {
                    AdExecutors.background.execute(LoadTask(context, slot, requestInfo, callback, 6))
                    return
                }
            }
            lt(context, slot, requestInfo.request, 0).s(callback)
        }
    }

    /**
     * Needs the AtomicLong stored by the kind 14 constructor.
     */
    override fun increment() {
        (payload as AtomicLong).getAndAdd(1L)
    }

    override fun apply(value: Any?): Any? {
        // Wraps the single argument in a one-element array before passing it to the bound
        // function.
        return ((payload as FunctionBinding).function as ObjectFunction).apply(arrayOf(value))
    }

    /**
     * These builder methods need a ContentInfo.Builder payload, such as the one the ClipData
     * constructor stores.
     */
    override fun setLinkUri(uri: Uri) {
        ContentInfoApi.setLinkUri(payload as ContentInfo.Builder, uri)
    }

    override fun build(): ContentData {
        return ContentData(PlatformContentInfo((payload as ContentInfo.Builder).build()))
    }

    override fun setFlags(flags: Int) {
        ContentInfoApi.setFlags(payload as ContentInfo.Builder, flags)
    }

    override fun convert(value: Any?): Any? {
        val body = value as HttpBody
        // Reuses the reader cached on the body, or creates one using the content type's charset
        // (falling back to the default) and caches it.
        var reader = body.reader
        if (reader == null) {
            val source = body.source()
            val contentType = body.contentType()
            val charset = contentType?.charset(DefaultCharsets.DEFAULT) ?: DefaultCharsets.DEFAULT
            reader = BodyReader(source, charset)
            body.reader = reader
        }
        val jsonReader = JsonTokenReader(reader)
        jsonReader.strictness = 2
        // The try/finally closes the body whether parsing succeeds or throws.
        return try {
            val result = (payload as com.google.gson.v_2).b(jsonReader)
            // After parsing, the reader must report token 10; anything else means input remains,
            // and the call fails.
            if (jsonReader.peek() != 10) {
                throw com.google.gson.m_2("JSON document was not fully consumed.", 13)
            }
            result
        } finally {
            body.close()
        }
    }

    /**
     * Only a null or empty app is accepted; the event is then logged as "_err" with origin "auto"
     * and the current time.
     */
    override fun onEvent(app: String?, name: String?, params: Bundle?) {
        val logger = payload as EventLogger
        if (!TextUtils.isEmpty(app)) {
            throw IllegalStateException("Unexpected call on client side")
        }
        logger.logEvent("auto", "_err", params, true, true, System.currentTimeMillis())
    }

    override fun onResponse(call: ApiCall, response: ApiResponse) {
        when (kind) {
            // kind 6 completes a CallFuture, including with a null body on success; every other
            // kind resumes a continuation.
            6 -> {
                val future = payload as CallFuture
                if (response.raw.isSuccessful()) {
                    future.complete(response.body)
                } else {
                    future.completeExceptionally(HttpStatusException(response))
                }
            }

            else -> {
                val continuation = payload as ResumableContinuation
                if (response.raw.isSuccessful()) {
                    val body = response.body
                    // A successful response with no body is turned into a MissingValueException
                    // naming the service and method taken from the request's InvocationInfo tag;
                    // the !! throws if that tag is absent.
                    if (body == null) {
                        val request = call.request()
                        val invocation = InvocationInfo::class.java.cast(request.tags[InvocationInfo::class.java])!!
                        val service = invocation.service
                        val method = invocation.method
                        continuation.resumeWith(
                            ResultUtils.failure(
                                MissingValueException(
                                    "Response from " + service.name + "." + method.name +
                                            " was null but response body type was declared as non-null"
                                )
                            )
                        )
                    } else {
                        continuation.resumeWith(body)
                    }
                } else {
                    continuation.resumeWith(ResultUtils.failure(HttpStatusException(response)))
                }
            }
        }
    }

    /**
     * Forwards every argument unchanged to the FetchHandler payload.
     */
    override fun onFetchComplete(
        appId: String?,
        status: Int,
        error: Throwable?,
        response: ByteArray?,
        headers: Map<String, List<String>>?
    ) {
        (payload as FetchHandler).handleFetch(appId, status, error, response, headers)
    }

    open fun addExtraDataToNode(virtualViewId: Int, info: NodeInfo?, key: String?, arguments: Bundle?) {}

    /**
     * The index must lie within the array built by the kind 16 constructor, or access throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun get(index: Int): FloatAnimation {
        return (payload as Array<SpringAnimation>)[index]
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getInstance(): Any? {
        return (payload as CipherFactory).create(null)
    }

    /**
     * Follows the same kind split as onResponse, so a holder gets the same kind of payload on
     * success and on failure.
     */
    override fun onFailure(call: ApiCall, error: Throwable) {
        when (kind) {
            6 -> (payload as CallFuture).completeExceptionally(error)
            else -> (payload as ResumableContinuation).resumeWith(ResultUtils.failure(error))
        }
    }

    /**
     * Always reports a miss, so every save() goes to the store but nothing is returned from here.
     */
    override fun lookup(key: CacheKey): CachedImage? {
        return null
    }

    override fun save(key: CacheKey, bitmap: Bitmap, extras: Map<String, Any>) {
        (payload as ImageStore).put(key, bitmap, extras, BitmapSizes.sizeOf(bitmap))
    }

    override fun trimMemory(level: Int) {}

    open fun createNodeInfo(virtualViewId: Int): NodeInfo? {
        return null
    }

    open fun findFocus(focus: Int): NodeInfo? {
        return null
    }

    /**
     * Hands the stream out once: payload is cleared, so a second call returns null.
     */
    fun takeStream(): InputStream? {
        val stream = payload as InputStream?
        payload = null
        return stream
    }

    override fun onCancel() {
        (payload as CancelHandler).cancel()
    }

    fun notifyHost() {
        (payload as HolderHost).listener.onChanged()
    }

    open fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    override fun setExtras(extras: Bundle?) {
        ContentInfoApi.setExtras(payload as ContentInfo.Builder, extras)
    }

    override fun toString(): String {
        when (kind) {
            20 -> {
                val builder = StringBuilder()
                val namesAndValues = payload as Array<String?>
                // Pairs are size / 2, so a trailing unpaired entry is dropped; ["Host", "a",
                // "Accept", "b"] prints "Host: a\nAccept: b\n".
                val pairs = namesAndValues.size / 2
                // Each pair is stored as name followed by value
                for (i in 0 until pairs) {
                    builder.append(namesAndValues.getOrNull(i * 2))
                    builder.append(": ")
                    builder.append(namesAndValues.getOrNull(i * 2 + 1))
                    builder.append("\n")
                }
                return builder.toString()
            }

            else -> return super.toString()
        }
    }
}
