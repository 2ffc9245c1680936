/*
 * Reads a state holder in a way chosen by kind: a test that the value is positive, a filter
 * keeping entries whose b.a is "composable", or a new a3.b_2 built from the value's a field.
 */
package app.suspend

import app.dispatch.x2_2

class ScanState(
    @JvmField val state: x2_2<*>,
    @JvmField val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0, 1 -> return (state.value as Number).toFloat() > 0.0f
            2 -> return (state.value as List<*>).filter { (it as d7.i_2).b.a == "composable" }
            3 -> return a3.b_2((state.value as a3.b_2).a)
            else -> {
                y1.f0_2.a
                return a3.b_2((state.value as a3.b_2).a)
            }
        }
    }
}
