package app.suspend

import app.render.a7_2
import com.revenuecat.purchases.CustomerInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import v3.h2_2
import v3.j1_2

/**
 * Each kind reads first and second as different types, so the pairing set up at construction must
 * match the branch chosen.
 */
class EventHandler(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 collapses expanded only when b() is false and always returns false.
                val expanded = second as g2.y0_2<Boolean>
                if (!(first as a7_2).b()) {
                    expanded.value = false
                }
                return false
            }
            1 -> {
                val owner = first as ba.a_2
                val continuation = second as hn.k_2
                // The removal runs under owner.c so it cannot race with other code that locks
                // owner.c while changing owner.d.
                synchronized(owner.c) {
                    (owner.d as ArrayList<Any?>).remove(continuation)
                }
                return Unit
            }
            2 -> {
                val keyEvent = (arg as m3.b_2).a
                var handled = false
                // Back key released while a selection is shown clears it
                if ((first as n1.q0_2).a() == n1.f0_2.Selection && keyEvent.keyCode == 4 &&
                    m3.c_2.c(keyEvent) == 1
                ) {
                    (second as y1.q0_2).g(null)
                    handled = true
                }
                return handled
            }
            3 -> {
                val keyEvent = (arg as m3.b_2).a
                val focusManager = first as z2.l_2
                val device = keyEvent.device
                var handled = false
                // D-pad keys move the focus
                if (device != null && device.supportsSource(513) &&
                    (!device.isVirtual || keyEvent.source == 33554433) &&
                    m3.c_2.c(keyEvent) == 2 && keyEvent.source != 257
                ) {
                    // Keys 19 to 22 each move focus one way, and handled follows whether the move
                    // succeeded.
                    if (n1.m0_2.k(19, keyEvent)) {
                        handled = (focusManager as z2.n_2).g(5, true)
                    } else if (n1.m0_2.k(20, keyEvent)) {
                        handled = (focusManager as z2.n_2).g(6, true)
                    } else if (n1.m0_2.k(21, keyEvent)) {
                        handled = (focusManager as z2.n_2).g(3, true)
                    } else if (n1.m0_2.k(22, keyEvent)) {
                        handled = (focusManager as z2.n_2).g(4, true)
                    } else if (n1.m0_2.k(23, keyEvent)) {
                        // Key 23 always counts as handled, even when there is no keyboard to act
                        // on.
                        val keyboard: h2_2? = (second as n1.q0_2).c
                        if (keyboard != null) {
                            (keyboard as j1_2).b()
                        }
                        handled = true
                    }
                }
                return handled
            }
            4 -> {
                val key = arg as s2.k_2
                // The counter is read and incremented under one lock, so each instance gets a
                // distinct id: 0, 1, 2 and so on.
                val id = synchronized(s2.m_2.c) {
                    val current = s2.m_2.e
                    s2.m_2.e = current + 1
                    current
                }
                return s2.b_2(id, key, first as (Any?) -> Any?, second as (Any?) -> Any?)
            }
            else -> {
                val customerInfo = arg as CustomerInfo
                val owner = first as t.v_2
                // first throws if no entitlement is active, so this branch expects an active one.
                val entitlement = customerInfo.entitlements.all.values.first { it.isActive }
                // Unknown product ids fall back to MONTHLY, and both annual ids map to ANNUAL.
                val period = when (entitlement.productIdentifier) {
                    "str_weekly:p1w" -> u.g_2.WEEKLY
                    "str_monthly:p1m" -> u.g_2.MONTHLY
                    "str_annual:p1y", "str_annual:p2y-offer" -> u.g_2.ANNUAL
                    "ocrx_lifetime_premium" -> u.g_2.LIFETIME
                    else -> u.g_2.MONTHLY
                }
                (second as Continuation<u.a_2>).resume(
                    u.a_2(
                        period,
                        entitlement.willRenew,
                        t.v_2.a(owner, entitlement.expirationDate),
                        entitlement.productIdentifier
                    )
                )
                return Unit
            }
        }
    }
}
