package app.ocr

import android.content.Context
import android.net.Uri
import app.AppPreferences
import app.api.FeedbackApi
import app.api.RecognitionApi
import app.purchase.callbacks.FileHelper
import app.recognition.db.RecognizedTextDao
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dordeza.smart.text.recognition.model.RecognizedText
import kotlinx.coroutines.tasks.await

/**
 * The text recognition and feedback use case: what OcrUploadFlow and SendFeedbackFlow work with.
 * The one-letter names are the ones its callers read.
 */
class TextRecognitionUseCase(
    @JvmField val a: Context,
    @JvmField val b: RecognitionApi,
    @JvmField val c: FeedbackApi,
    @JvmField val d: RecognizedTextDao,
    @JvmField val e: AppPreferences,
    @JvmField val f: FileHelper,
    @JvmField val g: FirebaseAppCheck,
    @JvmField val h: FirebaseCrashlytics,
) {
    /** This app's App Check token, which the recognition server is sent with each image. */
    suspend fun a(): String = g.getAppCheckToken(false).await().token

    /** Saves a recognized text to the history and returns its id. */
    suspend fun b(text: String, uri: Uri, path: String): Long =
        d.insertRecognizedText(RecognizedText(0, text, uri.toString(), path, System.currentTimeMillis()))
}
