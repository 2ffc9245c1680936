package app.ocr

import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.CompressedImage
import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.ResultScreenState
import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.TextRecognitionResult
import dordeza.smart.text.recognizer.R
import android.widget.Toast
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import app.AppPreferences

/**
 * Uploads one captured image for text recognition and emits
 * [ResultScreenState] values while the request runs.
 */
class OcrUploadFlow(
    private val uploadUseCase: TextRecognitionUseCase,
    private val compressedImage: CompressedImage,
    private val onBackPressed: Boolean
) {

    /**
     * Cold flow, so every collection repeats the upload. It always emits Loading first, then
     * Success or Error.
     */
    fun callApi(): Flow<ResultScreenState> {
        return flow {
            // True while a state is with the collector: what the collector throws there is its own
            // and goes back to it, not reported and not followed by an Error.
            var collecting = false
            try {

                collecting = true
                emit(
                    ResultScreenState.Loading(
                        uploadUseCase.context.getString(R.string.result_text_extracting_text)
                    )
                )
                collecting = false

                val imagePart = MultipartBody.Part.createFormData(
                    "image",
                    compressedImage.file.name,
                    compressedImage.file.asRequestBody("image/*".toMediaTypeOrNull())
                )

                val response = uploadUseCase.recognitionApi.upload(
                    "YOUR_OCR_API_KEY",
                    uploadUseCase.appCheckToken(),
                    imagePart
                )


                val fileName = uploadUseCase.saveRecognizedText(
                    response.text,
                    compressedImage.uri,
                    compressedImage.file.absolutePath
                )

                collecting = true
                emit(
                    ResultScreenState.Success(
                        TextRecognitionResult(
                            response.text,
                            compressedImage.uri,
                            fileName
                        )
                    )
                )
                collecting = false

                // Success has already been emitted, so returning here only skips consuming a free
                // conversion and the toast.
                if (onBackPressed) {
                    return@flow
                }

                // An exception from this block is caught below, so an Error can follow an already
                // emitted Success.
                with(uploadUseCase.e as AppPreferences) {

                    consumeFreeConversion()

                    // first() takes one value and stops collecting, so the flow block can finish.
                    val freeConversions =
                        freeConversionsPref.first()

                    // Toasts must be shown on the main thread, and the flow body runs in whatever
                    // context the collector uses.
                    withContext(
                        Dispatchers.Main
                    ) {
                        Toast.makeText(
                            uploadUseCase.context,
                            freeConversions.toString(),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

            } catch (exception: SocketTimeoutException) {
                // The specific catches come before the general Exception one so that timeouts and
                // unresolvable hosts get their own messages. These branches emit Error and then
                // report; the general one does not when the collector threw.
                emit(
                    ResultScreenState.Error(
                        uploadUseCase.context.getString(
                            R.string.result_error_timeout_exception
                        )
                    )
                )
                uploadUseCase.crashlytics.recordException(exception)

            } catch (exception: UnknownHostException) {
                emit(
                    ResultScreenState.Error(
                        uploadUseCase.context.getString(
                            R.string.result_error_unknown_host_exception
                        )
                    )
                )
                uploadUseCase.crashlytics.recordException(exception)

            } catch (exception: CancellationException) {
                // A cancelled collector is no failure: nothing more may be emitted or reported.
                throw exception
            } catch (exception: Exception) {
                if (collecting) throw exception
                emit(
                    ResultScreenState.Error(
                        uploadUseCase.context.getString(
                            R.string.result_error_unknown_exception
                        )
                    )
                )
                uploadUseCase.crashlytics.recordException(exception)
            }
        }
    }
}
