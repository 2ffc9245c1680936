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
 * The preferences keep the name e that the free-conversion count reads.
 */
class TextRecognitionUseCase(
    @JvmField val context: Context,
    @JvmField val recognitionApi: RecognitionApi,
    @JvmField val feedbackApi: FeedbackApi,
    @JvmField val recognizedTextDao: RecognizedTextDao,
    @JvmField val e: AppPreferences,
    @JvmField val fileHelper: FileHelper,
    @JvmField val appCheck: FirebaseAppCheck,
    @JvmField val crashlytics: FirebaseCrashlytics,
) {
    /** This app's App Check token, which the recognition server is sent with each image. */
    suspend fun appCheckToken(): String = appCheck.getAppCheckToken(false).await().token

    /** Saves a recognized text to the history and returns its id. */
    suspend fun saveRecognizedText(text: String, uri: Uri, path: String): Long =
        recognizedTextDao.insertRecognizedText(RecognizedText(0, text, uri.toString(), path, System.currentTimeMillis()))
}
