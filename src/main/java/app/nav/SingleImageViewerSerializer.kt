/*
 * Encodes and decodes the SingleImageViewer route with kotlinx.serialization as a structure with
 * one required string element, encodedImageUriString. Decoding accepts both sequential and
 * index-driven decoders and passes a presence bitmask with the value to the class constructor.
 * Encoding delegates the element writing to SingleImageViewer's own static writer.
 */
package app.nav

import dordeza.smart.text.recognition.navigation.SingleImageViewer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object SingleImageViewerSerializer : GeneratedSerializer<SingleImageViewer> {

    /**
     * The serial name is the class's fully qualified name and the descriptor holds exactly one
     * element. The false argument marks that element as not optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "dordeza.smart.text.recognition.navigation.SingleImageViewer",
        this,
        1
    ).apply {
        addElement("encodedImageUriString", false)
    }

    /**
     * The array position must match the element index in the descriptor: StringSerializer sits at
     * index 0.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(StringSerializer)
    }

    override fun deserialize(decoder: Decoder): SingleImageViewer {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Bit 0 is set once encodedImageUriString has been read
        var seen = 1
        val encodedImageUriString: String?
        if (compositeDecoder.decodeSequentially()) {
            encodedImageUriString = compositeDecoder.decodeStringElement(descriptor, 0)
        } else {
            var decoding = true
            // The seen bit is cleared because an index-driven decoder may never yield element 0.
            // In that case the loop ends with seen 0 and a null string.
            seen = 0
            var decodedString: String? = null
            while (decoding) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                // -1 is CompositeDecoder.DECODE_DONE, which ends the loop.
                if (index != -1) {
                    if (index != 0) {
                        // Any index other than 0 fails, because the descriptor defines no other
                        // element.
                        throw UnknownFieldException(index)
                    }
                    decodedString = compositeDecoder.decodeStringElement(descriptor, 0)
                    seen = 1
                } else {
                    decoding = false
                }
            }
            encodedImageUriString = decodedString
        }
        compositeDecoder.endStructure(descriptor)
        // The seen bitmask and the string, which may be null, go to the constructor together, with
        // null as the third argument.
        return SingleImageViewer(seen, encodedImageUriString, null)
    }

    override fun serialize(encoder: Encoder, value: SingleImageViewer) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // The writer runs between beginStructure and endStructure, so the structure is opened and
        // closed here around it.
        SingleImageViewer.`write$Self$app_release`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
