/*
 * Three callbacks selected by kind that share one action lambda. Kind 0 is a measure block that
 * uses the action's returned value as a height for the child. Kind 1 composes a sheet column: a
 * title row with a close button that calls the action, followed by four option rows (copy, share,
 * paragraph result, export). Any other kind builds a modifier around the action, with a remembered
 * interaction source used only when no indication is provided.
 */
package app.suspend

import dordeza.smart.text.recognizer.R
import app.render.i7_2
import app.render.j7_2
import app.render.m6_2
import app.render.y4_2

class ResultSheet(
    @JvmField val kind: Int,
    @JvmField val action: () -> Any?
) : (Any?, Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as s3.t0_2
                val measurable = p2 as s3.q0_2
                val constraints = p3 as t4.a_2
                val maxHeight = (action.invoke() as t4.f).a
                val packed = constraints.a
                // A NaN value from the action contributes 0 instead of being converted with g0.
                val height = t4.b_2.f(if (!t4.f.b(maxHeight, Float.NaN)) scope.g0(maxHeight) else 0, packed)
                val placeable = measurable.w(t4.a_2.a(constraints.a, 0, 0, height, 0, 11))
                return scope.T(placeable.a, placeable.b, dm.w_2.a, b2.l_2(placeable, 1))
            }
            1 -> {
                val composer = p2 as g2.u_2
                val changed = p3 as Int
                // When the check fails, R() skips the sheet, and the action is neither read nor
                // wrapped.
                if (composer.O(changed and 1, (changed and 0x11) != 16)) {
                    val fillWidth = e1.h1_2.a
                    val fillWidthModifier = e1.h1_2.l(fillWidth)
                    val padding = 16f
                    val spacing = 24f
                    // Three sides get the 16 padding and the last gets the 24 spacing.
                    val paddedModifier = e1.b_2.t(fillWidthModifier, padding, padding, padding, spacing)
                    val columnPolicy = e1.r_2.a(e1.h_2.e, u2.c_2.n, composer, 54)
                    val columnHash = composer.T.hashCode()
                    val columnLocals = composer.l()
                    val columnModifier = u2.a_2.c(composer, paddedModifier)
                    val factory = u3.e_2.b
                    // Opens the column group that the final composer.p(true) closes.
                    composer.b0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.l0()
                    }
                    val setMeasurePolicy = u3.e_2.e
                    g2.k_2.C(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = u3.e_2.d
                    g2.k_2.C(composer, columnLocals, setLocals)
                    val setHash = u3.e_2.f
                    // The hash is set before applyHash runs, and the same pair is reused for the
                    // row below.
                    g2.k_2.u(composer, columnHash, setHash)
                    val applyHash = u3.e_2.g
                    g2.k_2.y(composer, applyHash)
                    val setModifier = u3.e_2.c
                    g2.k_2.C(composer, columnModifier, setModifier)

                    // Title row with the close button
                    val titleRowModifier = e1.h1_2.l(fillWidth)
                    val rowAlignment = u2.c_2.k
                    // The row reuses the factory and setters fetched for the column.
                    val rowPolicy = e1.c1_2.a(e1.h_2.a, rowAlignment, composer, 48)
                    val rowHash = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val rowModifier = u2.a_2.c(composer, titleRowModifier)
                    composer.b0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.l0()
                    }
                    g2.k_2.C(composer, rowPolicy, setMeasurePolicy)
                    g2.k_2.C(composer, rowLocals, setLocals)
                    // Performs the row's hash set and apply in a single call.
                    h7.k_2.r(rowHash, composer, setHash, composer, applyHash)
                    g2.k_2.C(composer, rowModifier, setModifier)
                    // The weight is a literal 1.0, so this check always passes.
                    if (!(1.0f > 0.0)) {
                        f1.a_2.a("invalid weight; must be greater than zero")
                    }
                    // Weight 1 lets the title take the row's remaining width beside the close
                    // button.
                    val titleModifier = e1.h1_2.l(e1.r0_2(1.0f, true))
                    m6_2.b(
                        gj.a_2.e(R.string.result_text_sharing_options_dialog_title, composer), titleModifier,
                        0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                        (composer.j(j7_2.a) as i7_2).g, composer, 0, 0, 131068
                    )
                    val onDismiss = action
                    val actionChanged = composer.f(onDismiss)
                    var onClose = composer.L()
                    // The wrapper is cached in the composer slot and rebuilt only when the action
                    // changes or the slot still holds the empty marker, so recompositions reuse
                    // one instance.
                    if (actionChanged || onClose === g2.p_2.a) {
                        onClose = b2.h1_2(9, onDismiss)
                        composer.i0(onClose)
                    }
                    y4_2.f(onClose as () -> Unit, null, false, null, null, q.a_2.i, composer, 1572864, 62)
                    // Closes the title row; the option rows below belong to the column.
                    composer.p(true)

                    // Sharing options
                    val base = u2.o_2.a
                    // Puts an element sized by spacing between the title row and the options.
                    e1.b_2.d(composer, e1.h1_2.b(base, spacing))
                    q.d0_2.h(
                        e1.h1_2.l(fillWidth), R.drawable.ic_copy,
                        gj.a_2.e(R.string.result_text_copy_title, composer),
                        gj.a_2.e(R.string.result_text_copy_desc, composer), composer, 6
                    )
                    // Each option after the first gets its modifier from h7.k_2.o using the 16
                    // padding and the full width.
                    q.d0_2.h(
                        h7.k_2.o(base, padding, composer, fillWidth), R.drawable.ic_share,
                        gj.a_2.e(R.string.result_text_share_title, composer),
                        gj.a_2.e(R.string.result_text_share_desc, composer), composer, 6
                    )
                    q.d0_2.h(
                        h7.k_2.o(base, padding, composer, fillWidth), R.drawable.ic_subject,
                        gj.a_2.e(R.string.result_text_paragraph_result_title, composer),
                        gj.a_2.e(R.string.result_text_paragraph_result_desc, composer), composer, 6
                    )
                    q.d0_2.h(
                        h7.k_2.o(base, padding, composer, fillWidth), R.drawable.ic_download,
                        gj.a_2.e(R.string.result_text_export_title, composer),
                        gj.a_2.e(R.string.result_text_export_desc, composer), composer, 6
                    )
                    // Closes the column group opened at the top of this branch.
                    composer.p(true)
                } else {
                    composer.R()
                }
                return Unit
            }
            else -> {
                val composer = p2 as g2.u_2
                // Every X group opened here is closed by a p(false), including the outer one just
                // before the return.
                composer.X(-756081143)
                val indication = composer.j(y0.y0_2.a) as y0.b1_2?
                val interactionSource: c1.i_2?
                if (indication != null) {
                    composer.X(-1604682242)
                    composer.p(false)
                    interactionSource = null
                } else {
                    composer.X(-1604549624)
                    var cached = composer.L()
                    // The source is created once and kept in the slot, so later compositions reuse
                    // it.
                    if (cached === g2.p_2.a) {
                        cached = c1.i_2()
                        composer.i0(cached)
                    }
                    interactionSource = cached as c1.i_2
                    composer.p(false)
                }
                val modifier = y0.n_2.g(u2.o_2.a, interactionSource, indication, true, null, action)
                composer.p(false)
                return modifier
            }
        }
    }
}
