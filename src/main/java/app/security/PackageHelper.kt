package app.security

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import common.Checks
import fontprovider.FontQuery
import fonts.FontWeightSpec
import googlefonts.FontCallback
import googlefonts.GoogleFontSpec
import compat.TypefaceLoader
import kotlinx.coroutines.suspendCancellableCoroutine
import platform.BuildVersions
import java.util.ArrayList
import java.util.Collections
import java.util.Objects

/**
 * Holds the context used for package lookups, the caller check and font loading.
 */
class PackageHelper(@JvmField val context: Context, b: Byte) {

    // Mode 3 checks both the given context and its application context for null.
    constructor(context: Context, i: Int) : this(
        when (i) {
            3 -> {
                Checks.checkNotNull(context)
                val applicationContext = context.applicationContext
                Checks.checkNotNull(applicationContext)
                applicationContext
            }
            else -> context.applicationContext
        },
        0
    )

    /**
     * Takes flags before the package name, reversed from PackageManager.getPackageInfo; throws
     * NameNotFoundException when the package cannot be found.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageInfo2(flags: Int, packageName: String): PackageInfo {
        return context.packageManager.getPackageInfo(packageName, flags)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppInfo(flags: Int, packageMpame: String): ApplicationInfo {
        return context.packageManager.getApplicationInfo(packageMpame, flags)
    }

    /**
     * A same-uid caller is judged by Check.check alone. Other callers are judged by package name
     * only on N and later; earlier releases, or a uid with no name, give false.
     */
    fun isCallerAllowed(): Boolean {
        var allowed = false

        val thisUid = Process.myUid()
        val callingUid = Binder.getCallingUid()

        val context = this.context

        if (callingUid == thisUid) {
            return Check.check(context)
        } else if (BuildVersions.isAtLeastN()) {
            // getNameForUid returns null for an unknown uid.
            val callingPkgName = context.packageManager.getNameForUid(Binder.getCallingUid())

            if (callingPkgName != null) {
                allowed = ClassificationHelper.isAllowed(callingPkgName, context.packageManager)
            }
        }

        return allowed
    }

    suspend fun fetchFont(type: GoogleFontSpec?): Typeface? {
        if (type is GoogleFontSpec) {
            require(type is GoogleFontSpec) { "Only GoogleFontImpl supported (actual $type)" }
            val query = type.weight

            val context = this.context

            // Italic is always 0. For weight 700 and a downloadable spec this builds
            // "name=<packageName>&weight=700&italic=0&besteffort=true".
            val s = StringBuilder("name=").append(type.packageName).append("&weight=").append(query.value)
                .append("&italic=").append(0)
                .append("&besteffort=").append(if (type.isDownloadable) "true" else "false").toString()
            val url = FontQuery(s)
            // Weights at or above BOLD request style 1, lighter ones 0.
            val isVariationBold = query.compareTo(FontWeightSpec.BOLD) >= 0

            return suspendCancellableCoroutine<Typeface?> { continuation ->
                val callback = FontCallback(continuation, type)
                // The callback runs on the calling thread's looper when it has one, otherwise on
                // the main looper.
                var looper = Looper.myLooper()
                if (looper == null) {
                    looper = Looper.getMainLooper()
                }
                val handler = if (Build.VERSION.SDK_INT >= 28) Handler.createAsync(looper!!) else Handler(looper!!)
                val requests = ArrayList<FontQuery>(1)
                requests.add(Objects.requireNonNull(url))
                val requestList = Collections.unmodifiableList(requests)
                TypefaceLoader.loadTypeface(context, requestList, if (isVariationBold) 1 else 0, false, 0, handler, callback)
            }
        } else {
            // Only a null spec reaches this branch.
            throw IllegalArgumentException("Unknown font type: $type")
        }
    }
}
