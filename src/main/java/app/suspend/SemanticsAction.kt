/*
 * Callback over a c4.z receiver. Kind 0 marks the node, runs its o block on the receiver and
 * returns false. Any other kind maps the argument to On or Off, writes that under key J and
 * returns true. It returns false when no boolean can be derived.
 */
package app.suspend

class SemanticsAction(
    @JvmField val receiver: c4.z,
    @JvmField val kind: Int
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val node = arg as x0_2
                node.p = true
                node.o.invoke(receiver)
                u3.j_2.l(node)
                return false
            }
            else -> {
                val value = arg as v2.f
                // Yields null when sn.o_2.x rejects the value, which makes the call return false
                // without writing.
                val checked: Boolean? = if (sn.o_2.x(value.a)) sn.o_2.A(value.a) else null
                if (checked == null) {
                    return false
                }
                val state = if (checked) e4.a_2.On else e4.a_2.Off
                val properties = c4.x_2.a
                val key = c4.v_2.J
                properties[25]
                receiver.a(key, state)
                return true
            }
        }
    }
}
