/*
 * A one-argument function whose kind picks one of thirty unrelated branches applied to p1. These
 * cover selection offset arithmetic, annotation restyling, a query for text-processing activities,
 * observer fan-out, reading rows into a list, animation bookkeeping and conversions between float
 * wrappers. Each branch casts p1 to the type it expects, so an argument of the wrong type throws
 * ClassCastException.
 */
package app.work

import app.dispatch.i2_2
import android.content.Context
import android.content.Intent
import android.util.Log
import app.render.w5_2
import kotlinx.serialization.builtins.InstantComponentSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import app.work.j1_2
import app.work.m0_2
import w0.t1_2

class LambdaDispatcher(@JvmField val kind: Int) : rm.c_2 {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> run {
            val selection = p1 as y1.j0_2
            val str = selection.g.b
            val packed = selection.f
            f4.m0_2.c
            // The low 32 bits of selection.f are read as an int and passed with the text to
            // m0_2.p. Low half 5 and index 9 give l4.e_2(0, 4), and index -1 gives null.
            val index = m0_2.p((packed and 4294967295L).toInt(), str)
            if (index != -1) l4.e_2(0, index - (selection.f and 4294967295L).toInt())
            else null
        }
        // Kinds 1 and 3 put low half minus the returned value in the first slot, so low half 10
        // and value 6 give l4.e_2(4, 0). Kinds 2 and 4 put value minus low half in the second
        // slot. A null value gives null.
        1 -> run {
            val selection = p1 as y1.j0_2
            val intOrNull = selection.e()
            if (intOrNull != null) {
                val intValue = intOrNull.toInt()
                val packed = selection.f
                f4.m0_2.c
                l4.e_2((packed and 4294967295L).toInt() - intValue, 0)
            } else null
        }
        2 -> run {
            val selection = p1 as y1.j0_2
            val intOrNull = selection.d()
            if (intOrNull != null) {
                val intValue = intOrNull.toInt()
                val packed = selection.f
                f4.m0_2.c
                l4.e_2(0, intValue - (packed and 4294967295L).toInt())
            } else null
        }
        3 -> run {
            val selection = p1 as y1.j0_2
            val intOrNull = selection.c()
            if (intOrNull != null) {
                val intValue = intOrNull.toInt()
                val packed = selection.f
                f4.m0_2.c
                l4.e_2((packed and 4294967295L).toInt() - intValue, 0)
            } else null
        }
        4 -> run {
            val selection = p1 as y1.j0_2
            val intOrNull = selection.b()
            if (intOrNull != null) {
                val intValue = intOrNull.toInt()
                val packed = selection.f
                f4.m0_2.c
                l4.e_2(0, intValue - (packed and 4294967295L).toInt())
            } else null
        }
        5 -> {
            val values = p1 as List<*>
            j1_2.g
            // values[0] must be a Float and values[1] a Boolean, and true selects i2_2.Vertical
            // while false selects Horizontal.
            j1_2(if (values[1] as Boolean) i2_2.Vertical else i2_2.Horizontal, values[0] as Float)
        }
        6 -> run {
            val range = p1 as f4.e_2
            val item = range.a
            if (item is f4.m_2) {
                val styles = item.a()
                // Only an f4.m_2 item whose styles have at least one of a, b, c or d set goes to
                // dm.o_2.a with a copy over the same start and end. That copy uses styles.a, or a
                // default f4.f0_2 when a is null. Every other range goes alone.
                if (styles != null && (styles.a != null || styles.b != null || styles.c != null || styles.d != null)) {
                    val annotation = range.a
                    val linkStyles = (annotation as f4.m_2).a()
                    val style = linkStyles?.a
                        ?: f4.f0_2(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65535)
                    val start = range.b
                    val end = range.c
                    return@run dm.o_2.a(range, f4.e_2(style, start, end))
                }
            }
            dm.o_2.a(range)
        }
        7 -> {
            val writer = p1 as c4.z
            val key = c4.v_2.A
            writer.a(key, cm.g0_2.a)
            cm.g0_2.a
        }
        8 -> {
            val context = p1 as Context
            val resolveInfos = context.packageManager.queryIntentActivities(
                Intent().setAction(Intent.ACTION_PROCESS_TEXT).setType("text/plain"),
                0,
            )
            ArrayList<Any?>(resolveInfos.size).apply {
                var index = 0
                while (index < resolveInfos.size) {
                    val info = resolveInfos[index]
                    // Activities of other apps must be exported and, if protected, permitted
                    if (context.packageName != info.activityInfo.packageName) {
                        val activityInfo = info.activityInfo
                        if (!activityInfo.exported) {
                            index++
                            continue
                        }
                        val permission = activityInfo.permission
                        // checkSelfPermission returns 0 when granted, so any other result drops
                        // the entry. Activities from the calling package itself are kept without
                        // either check.
                        if (permission != null && context.checkSelfPermission(permission) != 0) {
                            index++
                            continue
                        }
                    }
                    add(info)
                    index++
                }
            }
        }
        10 -> {
            p1 as oo.g_2
            // Kind 10 accepts any oo.g_2 and always answers true.
            true
        }
        9 -> {
            val entry = p1 as oo.g_2
            oo.e_2.f_2
            hh.e_2.b(entry.a)
        }
        // True for every w5_2 value except Hidden.
        11 -> w5_2.Hidden !== p1 as w5_2
        12 -> {
            @Suppress("UNCHECKED_CAST")
            val map = p1 as Map<Any?, Any?>
            r2.c_2(map)
        }
        13 -> p1
        14 -> {
            val exception = p1 as e6.c_2
            // The exception is logged as a warning and replaced by ui.g_2.b as the result.
            Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", exception)
            ui.g_2.b
        }
        15 -> InstantComponentSerializer.a(p1 as ClassSerialDescriptorBuilder)
        16 -> {
            // The observer list is read and each observer is invoked while the lock on s2.m_2.c is
            // held. size is taken once before the loop.
            synchronized(s2.m_2.c) {
                val observers = s2.m_2.i
                val size = (observers as Collection<*>).size
                for (index in 0 until size) {
                    ((observers as List<*>)[index] as rm.c_2).invoke(p1)
                }
            }
            cm.g0_2.a
        }
        17 -> {
            p1 as s2.k_2
            s2.m_2.a
            cm.g0_2.a
        }
        18 -> p1 as s8.c_2
        20 -> (p1 as f8.c_2).a0()
        21 -> {
            val statement = p1 as f8.c_2
            val values = em.j_2()
            // Each pass while statement.a0() is true adds column 0 read with getLong and converted
            // to Int, and the collected list is handed to dm.g0_2.a.
            while (statement.a0()) {
                values.add(statement.getLong(0).toInt())
            }
            dm.g0_2.a(values)
        }
        19 -> {
            p1 as f8.c_2
            cm.g0_2.a
        }
        22 -> {
            p1 as w0.i_2
            cm.g0_2.a
        }
        23 -> {
            val animation = p1 as w0.x0_2
            val before = animation.g
            ((t1_2.b as cm.i_2).value as s2.s_2).c(animation, t1_2.a, animation.h)
            val after = animation.g
            // Nothing changes unless s2.s_2.c altered g. With a pending o whose a exceeds the new
            // g, P is called. Otherwise o.g takes the new g, and if o.b is null, o.h comes from
            // tm.a_2.c of (1 - o.e.a(0)) times g, so 0.25 and 400 pass 300.0.
            if (before != after) {
                val pending = animation.o
                if (pending != null) {
                    if (pending.a > after) {
                        animation.P()
                    } else {
                        pending.g = after
                        if (pending.b == null) {
                            pending.h = tm.a_2.c((1.0 - pending.e.a(0)) * animation.g)
                        }
                    }
                } else if (after != 0L) {
                    // With no pending o, S runs only when the new g is non-zero.
                    animation.S()
                }
            }
            cm.g0_2.a
        }
        24 -> {
            (p1 as rm.a_2).invoke()
            cm.g0_2.a
        }
        // Kinds 25, 26 and 28 wrap a Float, an Int converted to Float, or t4.f's a into w0.l_2.
        // Kind 27 converts the wrapped a with toInt, and the else branch wraps it back into t4.f.
        25 -> w0.l_2(p1 as Float)
        26 -> w0.l_2((p1 as Int).toFloat())
        27 -> (p1 as w0.l_2).a.toInt()
        28 -> w0.l_2((p1 as t4.f).a)
        else -> t4.f((p1 as w0.l_2).a)
    }
}
