/*
 * Extensions on BillingRepository that read the store's customer info. One streams whether any
 * entitlement is active. The other converts a CustomerInfo into an ActivePlan by running
 * EventHandler and capturing what its continuation receives.
 */
package app.premium

import app.plans.ActivePlan
import app.suspend.EventHandler
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The billing repository of the paywall is the [DateFormatter] the view model factory builds: one
 * class that formats the plan dates and owns the premium-status flow, the purchase flow
 * ([PurchaseCoroutine]) and the restore flow ([RestorePurchasesCoroutine]).
 */
typealias BillingRepository = DateFormatter

/** Whether the customer has an active entitlement, as the store reports it. */
fun BillingRepository.premiumStatus(): Flow<Boolean> = callbackFlow {
    // Emits a single value, true when at least one entitlement is active. On an error, close()
    // ends the flow normally without emitting, so collectors just complete.
    Purchases.sharedInstance.getCustomerInfoWith(onError = { close() }) { trySend(it.entitlements.active.isNotEmpty()) }
    // awaitClose keeps the callbackFlow open until the collector cancels; the empty block means
    // there is no listener to unregister.
    awaitClose {}
}

/** The plan of [customerInfo]'s active entitlement (the current-plan lookup), or null. */
internal fun BillingRepository.activePlanOf(customerInfo: CustomerInfo): ActivePlan? {
    // Written by the continuation's lambda below and read back once the call returns.
    var plan: ActivePlan? = null
    // The lookup resumes its continuation at once, before this returns.
    EventHandler(5, this, Continuation<ActivePlan?>(EmptyCoroutineContext) { plan = it.getOrThrow() })(customerInfo)
    return plan
}
