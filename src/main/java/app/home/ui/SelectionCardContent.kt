package app.home.ui

import dordeza.smart.text.recognizer.R
import android.content.res.Resources
import app.render.i7_2
import app.render.j7_2
import app.render.m6_2
import app.render.y4_2
import e1.h1_2
import app.dispatch2.n1_2

/**
 * Index 0 wraps a copy of itself with index 1 as its content. Every other index draws the
 * selection row.
 */
class SelectionCardContent(
    private val onClick: () -> Unit,
    private val selectedCount: Int,
    private val onDeleteClick: () -> Unit,
    private val onDelete: (Any?) -> Unit,
    private val index: Int
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(o1: Any?, o3: Any?, o4: Any?): Any? {
        when (index) {
            0 -> {
                val composer = o3 as g2.u_2
                y4_2.d(
                    h1_2.l(h1_2.a),
                    m1.e_2.a(0),
                    y4_2.o((composer.j(b2.s0_2.a) as b2.r0_2).h, 0L, composer, 14),
                    null, o2.i_2.c(877438528, SelectionCardContent(onClick, selectedCount, onDeleteClick, onDelete, 1), composer), composer, 24582, 8
                )
                return Unit
            }
            else -> {
                val composer = o3 as g2.u_2
                val intValue = o4 as Int
                if (composer.O(intValue and 1, (intValue and 0x11) != 16)) {
                    val fillModifier = h1_2.m(h1_2.a, 3)
                    // The same 16 is used for the row padding and for the gap after the leading
                    // icon.
                    val padding = 16f
                    val rowModifier = e1.b_2.n(e1.b_2.q(fillModifier, padding))
                    val verticalAlignment = u2.c_2.k
                    val measurePolicy = e1.c1_2.a(e1.h_2.a, verticalAlignment, composer, 54)
                    val hashCode = java.lang.Long.hashCode(composer.T)
                    val localMap: n1_2 = composer.l()
                    val materializedModifier = u2.a_2.c(composer, rowModifier)
                    val nodeFactory = u3.e_2.b
                    // The body from here to composer.p(true) must stay balanced. composer.S picks
                    // between k(nodeFactory) and l0().
                    composer.b0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.l0()
                    }
                    g2.k_2.C(composer, measurePolicy, u3.e_2.e)
                    g2.k_2.C(composer, localMap, u3.e_2.d)
                    g2.k_2.u(composer, hashCode, u3.e_2.f)
                    g2.k_2.y(composer, u3.e_2.g)
                    g2.k_2.C(composer, materializedModifier, u3.e_2.c)
                    y4_2.f(onClick, null, false, null, null, SelectionCardComposables.leadingIconContent, composer, 1572864, 62)
                    e1.b_2.d(composer, h1_2.j(u2.o_2.a, padding))
                    // This can never fail for the literal 1.0f. A changed weight must stay above
                    // zero.
                    if (!(1.0f > 0.0)) {
                        f1.a_2.a("invalid weight; must be greater than zero")
                    }
                    val weight = e1.r0_2(1.0f, true)
                    val formatArgs = arrayOfNulls<Any>(1)
                    val count = selectedCount
                    formatArgs[0] = count
                    // count both picks the plural form and fills the single format argument. In
                    // English, 1 uses the singular form and 3 the plural.
                    m6_2.b((composer.j(v3.n0_2.c) as Resources).getQuantityString(R.plurals.home_text_items_selected, count, *formatArgs), weight, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, (composer.j(j7_2.a) as i7_2).h, composer, 0, 0, 131068)
                    val deleteClick = onDeleteClick
                    val deleteClickChanged = composer.f(deleteClick)
                    val deleteCallback = onDelete
                    val changed = deleteClickChanged or composer.f(deleteCallback)
                    var action = composer.L()
                    // The delete action is rebuilt when either delete callback is flagged or the
                    // slot equals g2.p_2.a, and it is tagged 3.
                    if (changed || action == g2.p_2.a) {
                        action = ClickAction(deleteClick, deleteCallback, 3)
                        composer.i0(action)
                    }
                    j.g_2.c(action as () -> Unit, null, R.drawable.ic_delete, 0L, gj.a_2.e(R.string.home_cd_delete_items, composer), composer, 0, 10)
                    composer.p(true)
                } else {
                    composer.R()
                }
                return Unit
            }
        }
    }
}
