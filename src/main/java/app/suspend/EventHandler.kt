package app.suspend

import app.plans.ActivePlan
import app.plans.PlanType
import app.premium.DateFormatter
import com.revenuecat.purchases.CustomerInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Each kind reads first and second as different types, so the pairing set up at construction must
 * match the branch chosen. The only kind is the current-plan lookup of the paywall: a RevenueCat
 * customer-info callback that resumes a continuation with the customer's [ActivePlan].
 */
class EventHandler(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?) {
        when (kind) {
            else -> {
                val customerInfo = arg as CustomerInfo
                val owner = first as DateFormatter
                // A customer without an active entitlement has no current plan.
                val entitlement = customerInfo.entitlements.all.values.firstOrNull { it.isActive }
                    ?: return (second as Continuation<ActivePlan?>).resume(null)
                // Unknown product ids fall back to MONTHLY, and both annual ids map to ANNUAL.
                val period = when (entitlement.productIdentifier) {
                    "str_weekly:p1w" -> PlanType.WEEKLY
                    "str_monthly:p1m" -> PlanType.MONTHLY
                    "str_annual:p1y", "str_annual:p2y-offer" -> PlanType.ANNUAL
                    "ocrx_lifetime_premium" -> PlanType.LIFETIME
                    else -> PlanType.MONTHLY
                }
                (second as Continuation<ActivePlan?>).resume(
                    ActivePlan(
                        period,
                        entitlement.willRenew,
                        DateFormatter.formatExpirationDate(owner, entitlement.expirationDate),
                        entitlement.productIdentifier
                    )
                )
            }
        }
    }
}
