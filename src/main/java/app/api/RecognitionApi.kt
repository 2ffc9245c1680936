/*
 * Declares a Retrofit multipart upload of one image, sent with two auth headers, whose reply
 * becomes a RecognitionResponse.
 */
package app.api

import okhttp3.MultipartBody
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** The text recognition server: it reads the text in the uploaded image. */
interface RecognitionApi {
    /**
     * As a suspend call it returns the converted body on a 2xx reply and throws HttpException
     * otherwise; the conversion uses whichever converter the Retrofit instance was built with.
     */
    @Multipart
    @POST("recognize")
    suspend fun upload(
        @Header("X-Api-Key") key: String,
        @Header("X-App-Token") token: String,
        @Part image: MultipartBody.Part
    ): RecognitionResponse
}

/** The server's answer: the text found in the image. */
data class RecognitionResponse(val text: String)
