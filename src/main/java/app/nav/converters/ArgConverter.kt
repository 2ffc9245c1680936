package app.nav.converters

import dordeza.smart.text.recognition.navigation.Home
import android.content.Intent
import android.util.Log
import app.nav.converters.d0_2
import app.nav.converters.e0_2
import app.nav.converters.e_2
import app.nav.converters.f0_2
import app.nav.converters.h0_2
import app.nav.converters.i_2
import app.nav.converters.j_2
import app.nav.converters.k_2
import app.nav.converters.l0
import app.nav.converters.l_2
import app.nav.converters.o0_2
import app.nav.converters.p0_2
import app.nav.converters.t_2
import app.nav.converters.v_2
import java.util.Locale
import v0.d1_2
import v0.f1_2
import v0.q0_2
import w0.a1_2

/**
 * One function object whose behavior is chosen by kind. Every branch casts its input, so a value
 * of the wrong type throws ClassCastException. Any kind outside 0..28 falls to the last branch.
 */
class ArgConverter(@JvmField val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            val tag = value as String
            val locale = Locale.forLanguageTag(tag)
            // forLanguageTag does not throw on a malformed tag; it yields a locale whose tag reads
            // "und". So this only logs and still builds from that locale.
            if (locale.toLanguageTag() == "und") {
                Log.e(
                    "Locale",
                    "The language tag " + tag +
                        " is not well-formed. Locale is resolved to Undetermined. Note that underscore '_' is not a valid subtag delimiter and must be replaced with '-'.",
                )
            }
            n4.a_2(locale)
        }

        1 -> {
            val parts = value as List<Any?>
            val tag = (parts[0] as String?)!!
            // false and null both stand for "no value"
            k_2(
                tag,
                parts[1].let { if (it == false || it == null) null else (d0_2.i.c as (Any?) -> Any?)(it) as l0 },
            )
        }

        2 -> {
            val parts = value as List<Any>
            r4.i_2(
                parts[0]?.let { d0_2.B.b.invoke(it) as r4.f }!!.a,
                parts[1]?.let { d0_2.C.b.invoke(it) as r4.h_2 }!!.a,
                parts[2]?.let { d0_2.D.b.invoke(it) as r4.g_2 }!!.a,
            )
        }

        3 -> {
            val alignment = value as Float
            r4.f.a(alignment)
            r4.f(alignment)
        }

        4 -> r4.h_2(value as Int)

        5 -> {
            val parts = value as List<Any>
            val type = (parts[0] as i_2?)!!
            val start = (parts[2] as Int?)!!
            val end = (parts[3] as Int?)!!
            val tag = (parts[4] as String?)!!
            // parts[1] holds the saved item; its kind follows the enum in parts[0]
            when (type.ordinal) {
                0 -> e_2(
                    tag, start, end,
                    parts[1].let { if (it == false || it == null) null else (d0_2.g.c as (Any?) -> Any?)(it) as t_2 }!!,
                )

                1 -> e_2(
                    tag, start, end,
                    parts[1].let { if (it == false || it == null) null else (d0_2.h.c as (Any?) -> Any?)(it) as f0_2 }!!,
                )

                2 -> e_2(
                    tag, start, end,
                    parts[1].let { if (it == false || it == null) null else (d0_2.c.c as (Any?) -> Any?)(it) as p0_2 }!!,
                )

                3 -> e_2(
                    tag, start, end,
                    parts[1].let { if (it == false || it == null) null else (d0_2.d.c as (Any?) -> Any?)(it) as o0_2 }!!,
                )

                4 -> e_2(
                    tag, start, end,
                    parts[1].let { if (it == false || it == null) null else (d0_2.e.c as (Any?) -> Any?)(it) as l_2 }!!,
                )

                5 -> e_2(
                    tag, start, end,
                    parts[1].let { if (it == false || it == null) null else (d0_2.f.c as (Any?) -> Any?)(it) as k_2 }!!,
                )

                // Only this kind stores a plain string in parts[1] instead of a nested saved
                // value.
                6 -> e_2(tag, start, end, h0_2((parts[1] as String?)!!))

                else -> throw a4.e_2(3, 0.toByte())
            }
        }

        6 -> r4.g_2(value as Int)

        7 -> p0_2((value as String?)!!)

        8 -> o0_2((value as String?)!!)

        9 -> {
            val parts = value as List<Any?>
            t_2(
                parts[0]?.let { d0_2.q.b.invoke(it) as r4.k_2 }!!.a,
                parts[1]?.let { d0_2.r.b.invoke(it) as r4.m_2 }!!.a,
                parts[2]?.let { d0_2.v.b.invoke(it) as t4.o_2 }!!.a,
                parts[3].let { if (it == false || it == null) null else (d0_2.l.c as (Any?) -> Any?)(it) as r4.q_2 },
                parts[4].let { if (it == false || it == null) null else (e0_2.a.c as (Any?) -> Any?)(it) as v_2 },
                parts[5].let { if (it == false || it == null) null else (d0_2.A.c as (Any?) -> Any?)(it) as r4.i_2 },
                parts[6].let { if (it == false || it == null) null else (e0_2.c.c as (Any?) -> Any?)(it) as r4.e_2 }!!.a,
                parts[7]?.let { d0_2.s.b.invoke(it) as r4.d_2 }!!.a,
                parts[8].let { if (it == false || it == null) null else (e0_2.d.c as (Any?) -> Any?)(it) as r4.s_2 },
            )
        }

        10 -> {
            val parts = value as List<Any?>
            // parts[5] is never read; that slot always receives null.
            f0_2(
                // a saved false stands for the unspecified color
                parts[0]?.let { if (it == false) b3.u_2(b3.u_2.g) else b3.u_2(b3.e0_2.c(it as Int)) }!!.a,
                parts[1]?.let { d0_2.v.b.invoke(it) as t4.o_2 }!!.a,
                parts[2].let { if (it == false || it == null) null else (d0_2.m.c as (Any?) -> Any?)(it) as j4.u_2 },
                parts[3].let { if (it == false || it == null) null else (d0_2.t.c as (Any?) -> Any?)(it) as j4.r_2 },
                parts[4].let { if (it == false || it == null) null else (d0_2.u.c as (Any?) -> Any?)(it) as j4.s_2 },
                null,
                parts[6] as String?,
                parts[7]?.let { d0_2.v.b.invoke(it) as t4.o_2 }!!.a,
                parts[8].let { if (it == false || it == null) null else (d0_2.n.c as (Any?) -> Any?)(it) as r4.a_2 },
                parts[9].let { if (it == false || it == null) null else (d0_2.k.c as (Any?) -> Any?)(it) as r4.p_2 },
                parts[10].let { if (it == false || it == null) null else (d0_2.y.c as (Any?) -> Any?)(it) as n4.c_2 },
                parts[11]?.let { if (it == false) b3.u_2(b3.u_2.g) else b3.u_2(b3.e0_2.c(it as Int)) }!!.a,
                parts[12].let { if (it == false || it == null) null else (d0_2.j.c as (Any?) -> Any?)(it) as r4.l_2 },
                parts[13].let { if (it == false || it == null) null else (d0_2.o.c as (Any?) -> Any?)(it) as b3.r0_2 },
                49184,
            )
        }

        11 -> {
            val parts = value as List<Any>
            val flag = (parts[0] as Boolean?)!!
            v_2(
                parts[1].let { if (it == false || it == null) null else (e0_2.b.c as (Any?) -> Any?)(it) as j_2 }!!.a,
                flag,
            )
        }

        12 -> j_2(value as Int)
        13 -> r4.e_2(value as Int)
        14 -> {
            val parts = value as List<Any>
            r4.s_2(
                parts[0].let { if (it == false || it == null) null else (e0_2.e.c as (Any?) -> Any?)(it) as r4.r_2 }!!.a,
                (parts[1] as Boolean?)!!,
            )
        }

        15 -> r4.r_2(value as Int)

        16 -> {
            val identity = ArgConverter(18)
            // both 32-bit halves of the packed value are 1
            val packed = 1L
            // Example: (1 and 0xffffffff) or (1 shl 32) = 0x1_0000_0001 = 4294967297.
            val spec: a1_2 = w0.d_2.p(0.0f, 400.0f, t4.j_2((packed and 0xffffffffL) or (packed shl 32)), 1)
            q0_2(f1_2(null, d1_2(v0.k0(identity, 2), spec), null, null, null, 125))
        }

        17 -> {
            (value as d7.t_2).b = "ocrx://premiumplans"
            // Returns Unit so the branch still yields a value of type Any?.
            Unit
        }

        // Kind 18 returns its input unchanged and kind 19 negates it. Kind 16 uses 18, and kind 22
        // uses 19 to mirror kind 26. Negating Int.MIN_VALUE overflows back to Int.MIN_VALUE.
        18 -> value as Int
        19 -> -(value as Int)
        20 -> {
            (value as d7.t_2).c = Intent.ACTION_MAIN
            Unit
        }

        21 -> v0.l0.d(null, 3)
        22 -> v0.l0.i(ArgConverter(19))
        // Same result as kind 21.
        23 -> v0.l0.d(null, 3)
        24 -> v0.l0.c(w0.d_2.p(0.0f, 200.0f, null, 5), 2)
        25 -> {
            val builder = value as d7.g0_2
            builder.g = Home
            builder.d = -1
            builder.e = false
            builder.f = false
            Unit
        }

        26 -> v0.l0.i(ArgConverter(18))
        27 -> {
            val builder = value as d7.g0_2
            // Kind 29 lands in the last branch, which sets a to true on the object it is given.
            val popUpToBlock: (Any?) -> Any? = ArgConverter(29)
            builder.g = Home
            builder.d = -1
            builder.e = false
            // The block runs on a fresh object. Its flag then overwrites the false set just above,
            // so builder.e ends true here, while kinds 25 and 28 leave it false.
            val popUpTo = d7.p0_2()
            popUpToBlock(popUpTo)
            builder.e = popUpTo.a
            builder.f = false
            Unit
        }

        // Identical to kind 25.
        28 -> {
            val builder = value as d7.g0_2
            builder.g = Home
            builder.d = -1
            builder.e = false
            builder.f = false
            Unit
        }

        else -> {
            (value as d7.p0_2).a = true
            Unit
        }
    }
}
