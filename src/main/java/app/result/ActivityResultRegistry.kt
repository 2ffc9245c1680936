package app.result

import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.google.android.gms.internal.ads.wr0

import app.nav.RequestCodeGenerator

import h0.a_2

import app.util.nh_2

/**
 * Keeps request codes, callbacks and pending results of activity result requests, each under a string key.
 */
abstract class ActivityResultRegistry {

    /**
     * Request code to key.
     */
    @JvmField
    val a = LinkedHashMap<Int, String>()

    /**
     * Key to request code.
     */
    @JvmField
    val b = LinkedHashMap<String, Int>()

    /**
     * Key to the lifecycle observers added for it.
     */
    @JvmField
    val c = LinkedHashMap<String, f>()

    /**
     * Keys for which a result is expected.
     */
    @JvmField
    val d = ArrayList<String>()

    /**
     * Key to its registered callback and contract.
     */
    @Transient
    @JvmField
    val e = LinkedHashMap<String, e_2<*, *>>()

    /**
     * Results that are handed to the callback as they are once one is registered for their key.
     */
    @JvmField
    val f = LinkedHashMap<String, Any?>()

    /**
     * Raw results kept until a callback is registered for their key.
     */
    @JvmField
    val g = Bundle()

    /**
     * Starts the request with the given request code, contract and input.
     */
    abstract fun <I, O> b(
        requestCode: Int,
        contract: a_2<I, O>,
        input: I
    )

    /**
     * Hands a result to the callback of the key the request code belongs to, or stores it until one is
     * registered. Returns false when the request code belongs to no key.
     */
    fun a(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        val key = a[requestCode]
        if (key == null) {
            return false
        }

        val callbackAndContract = e[key]
        // A result reaches the callback directly only when one is registered and the key is still
        // expected. Otherwise it is stored raw in g for the next registration under this key.
        if (callbackAndContract?.a != null && d.contains(key)) {
            @Suppress("UNCHECKED_CAST")
            (callbackAndContract.a as b_2<Any?>)
                .onActivityResult(
                    callbackAndContract.b.c(data, resultCode)
                )
            // Once the expectation is cleared, a second result for the same request code is stored
            // instead of delivered.
            d.remove(key)
            return true
        }
        // Any older result in f is dropped so that only this newest one is delivered later.
        f.remove(key)
        // A newer raw result for the same key replaces the previous one in the Bundle.
        g.putParcelable(key, ActivityResult(data, resultCode))
        return true
    }

    /**
     * Registers a callback and contract under the key and delivers any result already waiting for it.
     */
    fun <I, O> c(
        key: String,
        contract: a_2<I, O>,
        callback: b_2<O>
    ): g_2<I> {
        // The key gets its request code before the callback is stored, so a result arriving for
        // that code can find the key.
        d(key)
        e.put(key, e_2(contract, callback))
        // Results waiting in f are handed over unchanged, while raw results in g are first parsed
        // with the new contract. Each is removed so it is delivered only once.
        if (f.containsKey(key)) {
            val pendingResult = f[key]
            f.remove(key)
            @Suppress("UNCHECKED_CAST")
            callback.onActivityResult(pendingResult as O)
        }

        val parsedPendingResult = nh_2.a(g, key) as ActivityResult?
        if (parsedPendingResult != null) {
            g.remove(key)
            callback.onActivityResult(
                contract.c(parsedPendingResult.data, parsedPendingResult.resultCode)
            )
        }

        return g_2(this, key, contract, 1)
    }

    /**
     * Gives the key a request code that no other key uses, unless it already has one.
     *
     * @param key The activity result key to associate with a request code
     */
    fun d(key: String) {
        // A key keeps its request code across repeated registrations.
        if (b[key] != null) {
            return
        }

        // Codes from the generator are tried until one is not yet in a, so no two keys share a
        // code. This keeps looping for as long as the generator yields taken codes.
        val nextRequestCode: Int = generateSequence(RequestCodeGenerator(5))
            .first { !a.containsKey(it) }
        a.put(nextRequestCode, key)
        b.put(key, nextRequestCode)
    }

    /**
     * Unregister all previous callbacks for the given key.
     *
     * @param key The key previously used to register the callback.
     */
    fun e(key: String) {
        // Keep the request code while a result for this key is still expected, so it can still be dispatched.
        if (!d.contains(key)) {
            // Both maps are updated together so that a and b stay inverses of each other.
            val rc = b.remove(key)
            if (rc != null) {
                a.remove(rc)
            }
        }

        e.remove(key)

        // Drop pending results so they are not delivered later
        if (f.containsKey(key)) {
            Log.w(
                "ActivityResultRegistry",
                wr0.p("Dropping pending result for request ", key, ": ").append(f[key]).toString()
            )
            f.remove(key)
        }

        if (g.containsKey(key)) {
            Log.w(
                "ActivityResultRegistry", ("Dropping pending result for request " + key + ": "
                        + (nh_2.a(g, key) as ActivityResult?))
            )
            g.remove(key)
        }

        val lifecycleContainer = c[key]
        if (lifecycleContainer != null) {
            // Remove the lifecycle observers added for this key
            for (lifecycleObserver in lifecycleContainer.b) {
                lifecycleContainer.a.c(lifecycleObserver)
            }

            lifecycleContainer.b.clear()
            c.remove(key)
        }
    }
}
