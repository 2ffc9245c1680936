/*
 * Serializes a value with its Gson type adapter into an in-memory okio Buffer as UTF-8 JSON, then
 * returns those bytes as an OkHttp request body.
 */
package app.json

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonWriter
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import retrofit2.Converter
import java.nio.charset.StandardCharsets

internal class GsonRequestBodyConverter<T>(
    private val gson: Gson,
    private val adapter: TypeAdapter<T>,
) : Converter<T, RequestBody> {
    override fun convert(value: T): RequestBody {
        val buffer = Buffer()
        val writer = buffer.outputStream().writer(StandardCharsets.UTF_8)
        val jsonWriter = JsonWriter(writer)
        jsonWriter.U(gson.g)
        jsonWriter.i = gson.f
        jsonWriter.h = 2
        jsonWriter.k = false
        adapter.c(jsonWriter, value)
        // Closing flushes the UTF-8 writer into the buffer, so reading the bytes before this point
        // could miss text the writer still holds.
        jsonWriter.close()
        return buffer.readByteString().toRequestBody(MEDIA_TYPE)
    }

    companion object {
        val MEDIA_TYPE: MediaType = "application/json; charset=UTF-8".toMediaType()
    }
}
