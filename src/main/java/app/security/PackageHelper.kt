/*
 * Wraps a Context so package metadata can be read through its PackageManager. The secondary
 * constructor chooses which context is stored, and both lookup methods take the flags before the
 * package name, which is the reverse of PackageManager's own argument order.
 */
package app.security

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.google.android.gms.common.internal.Preconditions

/**
 * Holds the application context, used for package lookups.
 */
class PackageHelper(@JvmField val context: Context, unused: Byte) {

    // Mode 3 checks both the given context and its application context for null.
    constructor(context: Context, mode: Int) : this(
        when (mode) {
            // Null checks run on both the given context and its application context, so a missing
            // context fails here rather than at a later lookup.
            3 -> {
                Preconditions.checkNotNull(context)
                val applicationContext = context.applicationContext
                Preconditions.checkNotNull(applicationContext)
                applicationContext
            }
            else -> context.applicationContext
        },
        0.toByte()
    )

    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageInfo(flags: Int, packageName: String): PackageInfo {
        // PackageManager throws NameNotFoundException when no package with this name is visible to
        // the app.
        return context.packageManager.getPackageInfo(packageName, flags)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppInfo(flags: Int, packageName: String): ApplicationInfo {
        return context.packageManager.getApplicationInfo(packageName, flags)
    }
}
