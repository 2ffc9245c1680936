/*
 * readText copies a reader into a string in 8192-char chunks and leaves the reader open.
 * forEachLine passes each line to action, then closes the reader, also when action throws.
 */
package app.util

import java.io.BufferedReader
import java.io.Reader
import java.io.StringWriter

fun Reader.readText() : String {
    val buffer = StringWriter()
    val chars = CharArray(8192)
    // read returns -1 at end of stream; a zero-length read loops again.
    var bytesRead = read(chars)
    while (bytesRead >= 0) {
        buffer.write(chars, 0, bytesRead)
        bytesRead = read(chars)
    }
    return buffer.toString()
}

fun BufferedReader.forEachLine(action: (line: String) -> Unit)
= use { reader -> reader.lineSequence().forEach(action) }
