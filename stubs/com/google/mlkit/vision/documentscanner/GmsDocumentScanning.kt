// Stand-in for ML Kit's document scanner (Google Play services, not here): the user answers with an image file from a picker.
package com.google.mlkit.vision.documentscanner

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GmsDocumentScannerOptions private constructor() {
    class Builder {
        fun setGalleryImportAllowed(allowed: Boolean) = this
        fun setPageLimit(pageLimit: Int) = this
        fun setResultFormats(format: Int, vararg formats: Int) = this
        fun setScannerMode(mode: Int) = this
        fun build() = GmsDocumentScannerOptions()
    }

    companion object {
        const val RESULT_FORMAT_JPEG = 101
        const val SCANNER_MODE_FULL = 1
    }
}

/** Asks for one image file (the picker's answer comes back as the scan's only page). */
class GmsDocumentScanner internal constructor() {
    fun getStartScanIntent(activity: Activity): Task<IntentSender> {
        val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        return Tasks.forResult(PendingIntent.getActivity(activity, 0, pick, PendingIntent.FLAG_IMMUTABLE).intentSender)
    }
}

object GmsDocumentScanning {
    @JvmStatic
    fun getClient(options: GmsDocumentScannerOptions) = GmsDocumentScanner()
}

class GmsDocumentScanningResult private constructor(val pages: List<Page>?) {
    class Page internal constructor(val imageUri: Uri)

    companion object {
        /** The picked file as the one page, or null when nothing was picked. */
        @JvmStatic
        fun fromActivityResultIntent(intent: Intent?): GmsDocumentScanningResult? =
            intent?.data?.let { GmsDocumentScanningResult(listOf(Page(it))) }
    }
}
