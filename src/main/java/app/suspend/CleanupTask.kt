/*
 * Runs one of several teardown actions when its c() is called, chosen by kind, with the three
 * untyped slots cast to whatever that branch expects. The types stored in first, second and third
 * must therefore match the kind given at construction, or a cast fails at run time. The secondary
 * constructor always builds kind 3 and stores observer in first and owner in second, which is the
 * order that branch reads them in.
 */
package app.suspend

import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

class CleanupTask(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int
) : g2.i0_2 {

    constructor(owner: LifecycleOwner, observer: u5.k_2, pending: Ref.ObjectRef<*>) :
        this(observer, owner, pending, 3)

    @Suppress("UNCHECKED_CAST")
    override fun c() {
        when (kind) {
            // The first slot's lambda runs before the third slot is handed to the owner's
            // lifecycle.
            0 -> {
                (first as () -> Any?).invoke()
                (second as LifecycleOwner).lifecycle.c(third as a_2)
            }
            1 -> {
                val navigator = first as e7.p_2
                val entry = second as d7.i_2
                navigator.b().c(entry)
                (third as s2.p_2<Any?>).remove(entry)
            }
            2 -> {
                val registry = first as r2.c_2
                val key = second
                val current = registry.b.k(key)
                val entry = third as r2.g_2
                // Only the holder still registered for the key saves its state
                if (current === entry) {
                    val savedStates = registry.a as MutableMap<Any?, Any?>
                    val saved = entry.b()
                    // An empty saved map drops the key rather than storing an empty entry.
                    if (saved.isEmpty()) {
                        savedStates.remove(key)
                    } else {
                        savedStates[key] = saved
                    }
                }
            }
            3 -> {
                (second as LifecycleOwner).lifecycle.c(first as u5.k_2)
                // A null element skips the a() call.
                val disposable = (third as Ref.ObjectRef<*>).element as d0.e_2?
                disposable?.a()
            }
            else -> {
                val entries = first as s2.p_2<Any?>
                val key = second
                entries.remove(key)
                (third as v0.q_2).d.k(key)
            }
        }
    }
}
