/*
 * Runs one RevenueCat purchase inside a channel producer and reports its progress as
 * PlanPurchaseState values. The invoke extension picks a package, then starts the store's purchase
 * flow. It keeps the producer open until a callback sends the result and closes the channel.
 */
package app.premium

import android.app.Activity
import app.plans.PlanPurchaseState
import app.plans.PlanType
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.purchaseWith
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class PurchaseCoroutine(
    private val discounted: Boolean,
    private val viewModel: BillingRepository,
    private val planType: PlanType,
    private val packages: List<Package>,
    private val activity: Activity,
) {
    /**
     * Emits Loading, then Error (with the store's message) or Success (with the plan the customer
     * now has), closing the channel after either.
     */
    suspend operator fun ProducerScope<PlanPurchaseState>.invoke() {
        // Loading goes out first, before the package lookup or the store is reached.
        trySend(PlanPurchaseState.Loading)
        // In the discounted case planType is not consulted, and the first package in the list is
        // used.
        val pack = if (!discounted)
            when (planType) {
                // Regular purchases match a package by its exact product id, and first throws when
                // no package carries that id.
                PlanType.WEEKLY -> packages.first { it.product.id == "str_weekly:p1w" }
                PlanType.MONTHLY -> packages.first { it.product.id == "str_monthly:p1m" }
                PlanType.ANNUAL -> packages.first { it.product.id == "str_annual:p1y" }
                PlanType.LIFETIME -> packages.first { it.product.id == "ocrx_lifetime_premium" }
            }
        else packages.firstOrNull()!!

        if (!discounted) {
            /**
             * [Purchases.purchaseWith] initializes the RevenueCat purchase flow and launch the interface
             * which the user will use to enter their payment details
             */
            Purchases.sharedInstance.purchaseWith(
                purchaseParams = PurchaseParams.Builder(
                    activity,
                    pack
                ).build(),
                onError = { error, _ -> trySend(PlanPurchaseState.Error(error.message)); channel.close() },
                onSuccess = { _, customerInfo ->
                    trySend(PlanPurchaseState.Success(viewModel.activePlanOf(customerInfo)))
                    channel.close()
                },
            )
        } else {
            // The discounted purchase buys the package's intro offer subscription option instead
            // of the package itself.
            Purchases.sharedInstance.purchaseWith(
                purchaseParams = PurchaseParams.Builder(
                    activity,
                    pack.product.subscriptionOptions?.introOffer!!
                ).build(),
                onError = { error, _ -> trySend(PlanPurchaseState.Error(error.message)); channel.close() },
                onSuccess = { _, customerInfo ->
                    trySend(PlanPurchaseState.Success(viewModel.activePlanOf(customerInfo)))
                    channel.close()
                },
            )
        }
        // Suspends until a callback closes the channel, so channelFlow does not complete before
        // the store answers; the block does no cleanup.
        awaitClose {}
    }
}
