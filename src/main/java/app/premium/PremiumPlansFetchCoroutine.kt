package app.premium

import app.plans.ActivePlan
import app.plans.PlanPricing
import app.suspend.EventHandler
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import com.revenuecat.purchases.getOfferingsWith
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn

/**
 * Fetches a single piece of data and merges it into the [PaywallViewModel]'s state without
 * disturbing other fields.
 *
 * @receiver The [PaywallViewModel] whose state is updated.
 * @param kind 0 for the current active plan; 1 and 2 for the default offering's packages and
 *             pricing; 3 and 4 for the discounted offering's packages and pricing; any other
 *             value collects the purchase status flow.
 */
internal suspend fun PaywallViewModel.fetchPremiumPlans(kind: Int) {
    // Reads the state holder, not its value. Each branch copies the value only after resuming, so
    // fields changed during the suspension are kept.
    val latestState = uiState

    when(kind) {
        0 -> {
            // Suspends until OfferingsCallback or EventHandler resumes cont. If neither does, this
            // coroutine stays suspended.
            val currentActivePlan = suspendCoroutine<ActivePlan?> { cont ->
                Purchases.sharedInstance.getCustomerInfoWith(
                    OfferingsCallback(cont, 0),
                    EventHandler(5, billing, cont),
                )
            }
            latestState.value = latestState.value.copy(currentActivePlan = currentActivePlan)
        }
        1 -> {
            // Kinds 1–4 each make a separate offerings request. Fetching packages and pricing of
            // both offerings therefore costs four calls.
            val defaultOfferingPackages = suspendCoroutine<List<*>?> { cont ->
                Purchases.sharedInstance.getOfferingsWith(
                    onSuccess = OfferingsCallback(cont, 1),
                )
            }
            latestState.value = latestState.value.copy(defaultOfferingPackages = defaultOfferingPackages)
        }
        2 -> {
            val defaultOfferingPlanPricing = suspendCoroutine<PlanPricing> { cont ->
                Purchases.sharedInstance.getOfferingsWith(
                    onSuccess = OfferingsCallback(cont, 2),
                )
            }
            latestState.value = latestState.value.copy(defaultOfferingPlanPricing = defaultOfferingPlanPricing)
        }
        3 -> {
            val discountedOfferingPackages = suspendCoroutine<List<*>?> { cont ->
                Purchases.sharedInstance.getOfferingsWith(
                    onSuccess = OfferingsCallback(cont, 3),
                )
            }
            latestState.value = latestState.value.copy(discountedOfferingPackages = discountedOfferingPackages)
        }
        4 -> {
            val discountedOfferingPlanPricing = suspendCoroutine<PlanPricing> { cont ->
                Purchases.sharedInstance.getOfferingsWith(
                    onSuccess = OfferingsCallback(cont, 4),
                )
            }
            latestState.value = latestState.value.copy(discountedOfferingPlanPricing = discountedOfferingPlanPricing)
        }
        else -> {
            // flowOn moves only the upstream block onto Dispatchers.IO. StateEmitter collects in
            // the caller's context, and this call returns only when the flow completes.
            channelFlow<Any?> {
                with(RestorePurchasesCoroutine(billing)) { invoke() }
            }.flowOn(Dispatchers.IO).collect(StateEmitter(this, 1))
        }
    }
}
