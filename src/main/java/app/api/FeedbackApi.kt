/*
 * Declares one Retrofit multipart POST that sends a feedback form with up to two file attachments.
 */
package app.api

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

/** The feedback server: it takes the form fields, an optional screenshot and an optional text file. */
interface FeedbackApi {
    /**
     * Retrofit leaves out a part whose value is null, so a missing screenshot or file just drops
     * that part. Each map entry becomes a part named by its key, and the wildcard suppression
     * keeps the map in a form Retrofit accepts.
     */
    @Multipart
    @POST("feedback")
    suspend fun send(
        @Header("X-Api-Key") key: String,
        @Part image: MultipartBody.Part?,
        @Part textFile: MultipartBody.Part?,
        @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>
    )
}
