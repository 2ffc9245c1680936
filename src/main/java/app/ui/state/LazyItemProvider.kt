/*
 * Answers item count, key and per-index queries for the g0_2 interface by delegating to
 * itemsSource and keyMapping, and composes each item through i1.n_2.b. Keys come from keyMapping
 * first and fall back to itemsSource. Equality and hashing depend only on itemsSource, so
 * providers sharing a source compare equal even with different mappings.
 */
package app.ui.state

import app.render.l6_2
import com.google.android.gms.common.api.internal.a0_2
import app.dispatch.t1_2
import i1.g0_2

class LazyItemProvider(
    @JvmField val intervalList: u_2,
    @JvmField val itemsSource: j_2,
    @JvmField val stateHolder: c_2,
    @JvmField val keyMapping: a0_2,
) : g0_2 {

    override fun a(): Int {
        return itemsSource.k().b
    }

    override fun b(index: Int): Any? {
        return keyMapping.g(index) ?: itemsSource.l(index)
    }

    override fun c(index: Int): Any? {
        return itemsSource.j(index)
    }

    override fun d(index: Int, key: Any?, composer: g2.u_2, boxScope: Int) {
        composer.Z(-462424778)
        // Flag bits: 4 or 2 for index, 32 or 16 for key, 256 or 128 for this, ORed with boxScope.
        // With all of them unchanged and boxScope 0, this gives 146, so the test below is false.
        val dirty = (if (composer.d(index)) 4 else 2) or boxScope or
            (if (composer.h(key)) 32 else 16) or (if (composer.f(this)) 256 else 128)
        if (composer.O(dirty and 1, (dirty and 0x93) != 146)) {
            i1.n_2.b(key, index, intervalList.r, o2.i_2.c(-824725566, k_2(this, index, 0), composer), composer,
                (dirty shr 3 and 0xe) or 0xc00 or (dirty shl 3 and 0x70))
        } else {
            composer.R()
        }
        val scope: t1_2? = composer.r()
        if (scope != null) {
            // The scope's d gets an l6_2 that carries this, index, key and boxScope.
            scope.d = l6_2(this, index, key, boxScope, 2)
        }
    }

    override fun e(key: Any?): Int {
        return keyMapping.f(key)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LazyItemProvider) return false
        return itemsSource == other.itemsSource
    }

    override fun hashCode(): Int {
        return itemsSource.hashCode()
    }
}
