package app.premium

import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.restorePurchasesWith
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class RestorePurchasesCoroutine(
    private val viewModel: BillingRepository,
) {
    /**
     * Emits Loading, then Error or Success with a null plan type.
     */
    suspend operator fun ProducerScope<PurchaseState>.invoke() {
        trySend(PurchaseState.Loading)
        /**
         * [Purchases.restorePurchasesWith] restore the purchases from the RevenueCat cache/server
         */
        Purchases.sharedInstance.restorePurchasesWith(
            onError = { trySend(PurchaseState.Error); channel.close() },
            onSuccess = { trySend(PurchaseState.Success(null)); channel.close() }
        )
        // Holds the flow open until either callback closes the channel.
        awaitClose {}
    }
}
