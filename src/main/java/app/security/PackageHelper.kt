package app.security

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.google.android.gms.common.internal.Preconditions as Checks

/**
 * Holds the application context, used for package lookups.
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
        0.toByte()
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
}
