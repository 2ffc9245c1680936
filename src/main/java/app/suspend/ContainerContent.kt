/*
 * Emits one layout node tagged "Container" and runs the wrapped content inside it. The modifier
 * gets a ValueGetter property reference to the state instead of its current value. The node is
 * created when the composer is inserting and reused otherwise. Measure policy, locals and modifier
 * are then written in that order, and the hash is rewritten only when inserting or when the stored
 * hash differs.
 */
package app.suspend

import app.render.i6_2
import app.render.n4_2

class ContainerContent(
    @JvmField val state: g2.y0_2<*>,
    @JvmField val placement: i6_2,
    @JvmField val insets: e1.w0_2,
    @JvmField val content: o2.d_2
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as g2.u_2
        val changed = (p2 as Number).toInt()
        // If the check fails, R() skips the whole body, including the content call.
        if (composer.O(changed and 1, (changed and 3) != 2)) {
            val tagged = s3.a0_2.l(u2.o_2.a, "Container")
            val valueReference = ValueGetter(state, g2.y0_2::class.java, "value", "getValue()Ljava/lang/Object;", 0)
            val alignment = j1_2.c(placement)
            n4_2.a
            val modifier = y2.g_2.e(tagged, a1.k_2(valueReference, insets, alignment, 4))
            val measurePolicy = e1.m_2.d(u2.c_2.a, true)
            val hash = composer.T.hashCode()
            val locals = composer.l()
            val materialized = u2.a_2.c(composer, modifier)
            val factory = u3.e_2.b
            // b0() opens the node group that composer.p(true) closes after the content has run.
            composer.b0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.l0()
            }
            g2.k_2.C(composer, measurePolicy, u3.e_2.e)
            g2.k_2.C(composer, locals, u3.e_2.d)
            val setHash = u3.e_2.f
            // Rewrites the hash only on insert or when the composer's stored hash no longer
            // matches.
            if (composer.S || composer.L() != hash) {
                v0.a_2.p(hash, composer, hash, setHash)
            }
            g2.k_2.C(composer, materialized, u3.e_2.c)
            content.invoke(composer, 0)
            composer.p(true)
        } else {
            composer.R()
        }
        return Unit
    }
}
