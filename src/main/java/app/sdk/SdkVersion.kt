/*
 * Decides whether the device runs Android S or later, also counting preview builds by their
 * codename, and queries several extension versions when the object is first initialized.
 */
package app.sdk

import android.os.Build
import java.util.Locale

import sdkext.ExtensionVersions

object SdkVersion {
    const val DEFAULT_LEVEL = 0

    init {
        // Extension versions are only queried on API 30 and above
        val sdkInt = Build.VERSION.SDK_INT
        // The returned versions are not kept; only the calls run, and only on API 30 and above.
        if (sdkInt >= 30) {
            ExtensionVersions.versionOf(30)
        }
        if (sdkInt >= 30) {
            ExtensionVersions.versionOf(31)
        }
        if (sdkInt >= 30) {
            ExtensionVersions.versionOf(33)
        }
        if (sdkInt >= 30) {
            ExtensionVersions.versionOf(1000000)
        }
    }

    @JvmStatic
    fun isAtLeastS(): Boolean {
        // On API 30 with codename "S", neither name has a level, so "S" >= "S" holds and this
        // returns true.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ||
                (Build.VERSION.SDK_INT >= 30 && isCodenameAtLeast("S"))
    }

    @JvmStatic
    fun isCodenameAtLeast(code: String): Boolean {
        // Release builds report "REL", so they are never counted as a preview at or above a
        // codename.
        if (Build.VERSION.CODENAME == "REL") {
            return false
        }

        val releaseLevel = Build.VERSION.CODENAME.getReleaseLevel()
        val comparisonLevel = code.getReleaseLevel()
        // Known levels are compared as numbers; two unknown codenames are compared as uppercase
        // strings ("T" vs "S" gives true); if only one is known, the result is true just when the
        // device's codename is the known one.
        return if (releaseLevel != null && comparisonLevel != null) {
            releaseLevel >= comparisonLevel
        } else if (releaseLevel == null && comparisonLevel == null) {
            Build.VERSION.CODENAME.uppercase(Locale.ROOT) >= code.uppercase(Locale.ROOT)
        } else {
            releaseLevel != null
        }
    }

    private fun String.getReleaseLevel() = when (uppercase(Locale.ROOT)) {
        "BAKLAVA" -> 0
        else -> null
    }
}
