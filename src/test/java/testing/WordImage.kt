/*
 * Fills a 640 by 160 RGB image with white, draws the word in 72-point sans-serif from x 40 on
 * baseline 110, and returns the same file for chaining.
 */
package testing

import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Writes [file] as a PNG with [word] in large black letters on white, for the OCR server to read. */
fun writeWordImage(file: File, word: String): File {
    val image = BufferedImage(640, 160, BufferedImage.TYPE_INT_RGB)
    image.createGraphics().apply {
        color = Color.WHITE
        fillRect(0, 0, 640, 160)
        color = Color.BLACK
        font = Font(Font.SANS_SERIF, Font.PLAIN, 72)
        drawString(word, 40, 110)
        dispose()
    }
    return file.also { ImageIO.write(image, "png", it) }
}
