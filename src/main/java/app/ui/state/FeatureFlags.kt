/*
 * Packs many small single-argument lambdas into one invoke, with the body chosen by kind; kinds 5
 * and 6 share one body. Most branches cast the argument and then return g0_2.a, build a value from
 * list elements, or read a single field. The final branch handles every kind not listed. It
 * measures how many chars the code point just before the index held in f spans, and returns that
 * length in an l4.e_2.
 */
package app.ui.state

import dordeza.smart.text.recognition.model.RecognizedText
import android.content.Context
import androidx.lifecycle.t0_2
import app.render.w5_2
import cm.g0_2
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptorsKt
import kotlinx.serialization.json.JsonElementSerializer
import kotlinx.serialization.json.JsonObject

class FeatureFlags(@JvmField val kind: Int) : rm.c_2 {
    /**
     * This constructor always creates kind 2, whatever arguments are passed.
     */
    constructor(unused: Int, p: p_2) : this(2)

    override operator fun invoke(p1: Any?): Any? {
        val res = when (kind) {
            0 -> {
                p1 as Int
                null
            }
            1 -> {
                val i = p1 as List<*>
                u_2.x
                // Expects a list of at least two numbers, each narrowed with toInt, so [3, 4.9]
                // becomes u_2(3, 4).
                val index = u_2((i[0] as Number).toInt(), (i[1] as Number).toInt())
                index
            }
            2 -> {
                p1 as i1.g1_2
                g0_2.a
            }
            3 -> {
                (p1 as g2.b1_2).a?.invoke()
                g0_2.a
            }
            4 -> {
                val handle = t0_2.b(p1 as w6.c_2)
                g7.b_2(handle)
            }
            5, 6 -> {
                val e = p1 as d7.v_2
                val c = e.c
                if (c != null) {
                    // Returns e.c only when its f.a equals e.b.a. A null c or a mismatch gives
                    // null.
                    if (c.f.a == e.b.a) {
                        c
                    } else { null }
                } else { null }
            }
            7 -> {
                val f = p1 as d7.g0_2
                // Sets c on the passed object and returns g0_2.a.
                f.c = true
                g0_2.a
            }
            8 -> (p1 as d7.v_2).b.a
            9 -> {
                val i = p1 as List<*>
                h1.u_2.w
                h1.u_2((i[0] as Number).toInt(), (i[1] as Number).toInt())
            }
            10 -> {
                p1 as Int
                h1.w_2.a
                dm.v_2.a
            }
            11 -> {
                p1 as Int
                h1.w_2.a
                -1
            }
            12 -> {
                p1 as Context
                dm.v_2.a
            }
            13 -> {
                val g = p1 as gm.g_2?
                val h = if (g is hn.v_2) { g } else { null }
                h
            }
            14 -> {
                val item = p1 as Map.Entry<*, *>
                // Byte-array values are joined with ", " through dm.m_2.D. Any other value uses
                // toString, which yields "null" for a null value.
                val v = if (item.value is ByteArray) {
                    dm.m_2.D(item.value as ByteArray, ", ", null, 56)
                } else {
                    item.value.toString()
                }
                // Each entry becomes two spaces, then the key's a field, then " = ", then the
                // value.
                h7.k_2.k(StringBuilder("  "), (item.key as i6.c_2).a, " = ", v)
            }
            15 -> {
                p1 as f4.k0
                g0_2.a
            }
            16 -> {
                val i = p1 as List<*>
                j1.b_2.J
                // Unlike branch 1, there is no numeric narrowing here: element 0 must be an Int
                // and element 1 a Float, so a Double at index 1 throws.
                j1.b_2(i[0] as Int, i[1] as Float, a1.x1_2(i, 21))
            }
            17 -> { p1 as j9.f }
            18 -> {
                p1 as String
                g0_2.a
            }
            // Integer division truncates toward zero, so 7 gives 3 and -7 gives -3.
            19 -> { p1 as Int / 2 }
            20 -> { (p1 as RecognizedText).id }
            // True for every w5_2 except Hidden.
            21 -> { p1 as w5_2 != w5_2.Hidden }
            22 -> { SerialDescriptorsKt.a(p1 as ClassSerialDescriptorBuilder) }
            23 -> { SerialDescriptorsKt.b(p1 as ClassSerialDescriptorBuilder) }
            24 -> { JsonElementSerializer.a(p1 as ClassSerialDescriptorBuilder) }
            25 -> { JsonObject.a(p1 as Map.Entry<*, *>) }
            26 -> {
                p1 as c4.z
                c4.x_2.a
                p1.a(c4.v_2.e, g0_2.a)
                g0_2.a
            }
            27 -> {
                p1 as f4.k0
                n1.i_2.a
                g0_2.a
            }
            28 -> {
                p1 as l4.w_2
                g0_2.a
            }
            else -> {
                p1 as y1.j0_2
                val text = p1.g.b
                f4.m0_2.c
                // Only the low 32 bits of f are used, so f = 0x0000000500000003 gives index 3.
                val beforeIdx = (p1.f and 0xFFFFFFFFL).toInt()
                // Start of the code point before the cursor, preferring the finder when one is available
                val prevBreak = if (beforeIdx > 0) {
                    // If t() returns null, or its b returns a negative start, the start falls back
                    // to Character.offsetByCodePoints one code point back.
                    val codePointFinder = n1.m0_2.t()
                    if (codePointFinder == null) {
                        if (beforeIdx > 0) Character.offsetByCodePoints(text, beforeIdx, -1) else -1
                    } else {
                        val start = codePointFinder.b(text, beforeIdx - 1)
                        if (start < 0) {
                            if (beforeIdx > 0) Character.offsetByCodePoints(text, beforeIdx, -1) else -1
                        } else {
                            start
                        }
                    }
                } else -1

                // Index 0 yields null. Otherwise, the length is the distance back: index 5 with a
                // surrogate pair at 3..4 gives prevBreak 3 and length 2.
                if (prevBreak == -1) null else {
                    l4.e_2((p1.f and 0xFFFFFFFFL).toInt() - prevBreak, 0)
                }
            }
        }
        return res
    }
}
