/*
 * Property reference over a g2.y0_2 receiver: each get reads the current value, and set always
 * throws.
 */
package app.suspend

import kotlin.jvm.internal.MutablePropertyReference0Impl

class ValueGetter(
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : MutablePropertyReference0Impl(receiver, owner, name, signature, flags) {
    override fun get(): Any? = (receiver as g2.y0_2<*>).value

    override fun set(value: Any?) {
        throw NullPointerException()
    }
}
