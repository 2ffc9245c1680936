package app.premium

import app.plans.PlanPurchaseState
import dordeza.smart.text.recognizer.R

import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.restorePurchasesWith
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class RestorePurchasesCoroutine(
    private val viewModel: BillingRepository,
) {
    /**
     * Emits Loading, then Error or Success with the restored plan. A customer without an active
     * entitlement has nothing to restore, which is reported as an Error.
     */
    suspend operator fun ProducerScope<PlanPurchaseState>.invoke() {
        trySend(PlanPurchaseState.Loading)
        /**
         * [Purchases.restorePurchasesWith] restore the purchases from the RevenueCat cache/server
         */
        Purchases.sharedInstance.restorePurchasesWith(
            onError = { trySend(PlanPurchaseState.Error(it.message)); channel.close() },
            onSuccess = {
                val plan = viewModel.activePlanOf(it)
                trySend(plan?.let { PlanPurchaseState.Success(it) }
                    ?: PlanPurchaseState.Error(viewModel.context.getString(R.string.premium_plans_text_no_purchase_to_restore)))
                channel.close()
            }
        )
        // Holds the flow open until either callback closes the channel.
        awaitClose {}
    }
}
