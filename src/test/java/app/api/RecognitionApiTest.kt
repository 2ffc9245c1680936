package app.api

import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.nio.file.Files
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.ApiServer

class RecognitionApiTest {

    @Test
    fun serverReadsTheWordDrawnInTheImage() {
        System.setProperty("java.awt.headless", "true")
        val image = BufferedImage(640, 160, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color.WHITE
            fillRect(0, 0, 640, 160)
            color = Color.BLACK
            font = Font(Font.SANS_SERIF, Font.PLAIN, 72)
            drawString("Harbour", 40, 110)
            dispose()
        }
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        val port = ApiServer.start(Files.createTempDirectory("feedback").toFile())
        try {
            val api = Retrofit.Builder().baseUrl("http://127.0.0.1:$port/v1/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(RecognitionApi::class.java)
            val part = MultipartBody.Part.createFormData("image", "word.png", png.toRequestBody("image/*".toMediaType()))
            assertEquals("Harbour", runBlocking { api.upload("key", "token", part) }.text)
        } finally {
            ApiServer.stop()
        }
    }
}
