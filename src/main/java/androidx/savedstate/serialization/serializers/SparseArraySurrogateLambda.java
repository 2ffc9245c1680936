/*
 * A stateless no-argument function object: every invoke returns, unchanged, whatever the sparse
 * array surrogate's static a() returns.
 */
package androidx.savedstate.serialization.serializers;

import functions.Function0;

/**
 * Delegates each call to the surrogate's a(); this class keeps no state.
 */
public final class SparseArraySurrogateLambda implements Function0 {
    @Override
    public final Object invoke() {
        return SparseArraySerializer$SparseArraySurrogate.a();
    }
}
