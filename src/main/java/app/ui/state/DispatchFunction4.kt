/*
 * Runs one of three callbacks through a single four-argument invoke, chosen by the kind fixed at
 * construction, after casting target and each argument to the types that branch expects. Kind 0
 * folds a scope check into an integer flag word, then either runs the wrapped content or calls
 * composer.R. Kind 1 hands a query wrapper to the factory and returns a new SQLiteCursor. Any
 * other kind resolves a Typeface through c.e and caches it in c.j. A wrong argument type for the
 * kind makes a cast throw.
 */
package app.ui.state

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import android.graphics.Typeface
import cm.g0_2
import j4.d0_2

class DispatchFunction4(@JvmField val target: Any?, @JvmField val kind: Int) : rm.g_2 {
    override operator fun invoke(param1: Any?, param2: Any?, param3: Any?, param4: Any?): Any? {
        var result = when(kind) {
            0 -> {
                val content = target as o2.d_2
                val scope = param1 as c_2?
                param2 as Int
                val composer = param3 as g2.u_2
                var changed = param4 as Int
                // The scope flag is filled in only when bits 2 and 4 (mask 6) are both clear: 4 if
                // composer.f(scope) is true, else 2. For example, changed = 0 becomes 4 or 2,
                // while changed = 2 is left alone.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.f(scope)) 4 else 2)
                }
                // The second argument is false only when bits 0x80 and 0x02 are set and bit 0x01
                // is clear. For example, 0x82 and 0x86 both mask to 130.
                if (composer.O(changed and 1, (changed and 0x83) != 130)) {
                    // Only the 0xe bits are forwarded, so changed = 0x86 passes 6.
                    content.invoke(scope, composer, changed and 0xe)
                } else {
                    composer.R()
                }
                g0_2.a
            }
            1 -> {
                val factory = target as g8.f
                param1 as SQLiteDatabase?
                val driver = param2 as SQLiteCursorDriver?
                val editTable = param3 as String?
                val query = param4 as SQLiteQuery
                val c = h8.h_2(query)
                // The factory receives the h8.h_2 wrapper of the query before the cursor over that
                // same query is built and returned.
                factory.p(c)
                SQLiteCursor(driver, editTable, query)
            }
            else -> {
                val c = target as o4.c_2
                val l = c.e as j4.m_2
                val a = l.b((param1 as j4.l_2?), (param2 as j4.u_2?), (param3 as j4.r_2).a, (param4 as j4.s_2).a)
                // A d0_2 result already holds the Typeface in a. Any other result goes through
                // ni.h_2 with the old c.j, and the returned value replaces c.j before its c is
                // read.
                val d = if (a !is d0_2){
                    val cache = c.j
                    val value = ni.h_2(a, cache)
                    c.j = value
                    (value.c as Typeface)
                } else {
                    a.a as Typeface
                }
                d
            }
        }
        return result
    }
}
