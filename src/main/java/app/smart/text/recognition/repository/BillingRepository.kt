/*
 * Connects to Play Billing, and once setup succeeds it queries the two subscription products'
 * details and the user's subscription purchases. Purchase updates arrive in onPurchasesUpdated.
 * Both paths meet in processPurchases, which keeps only completed purchases, acknowledges any not
 * yet acknowledged, and posts them along with one flag per subscription. Every result goes out
 * through postValue, which delivers it to observers on the main thread.
 */
package app.smart.text.recognition.repository

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams
import dordeza.smart.text.recognition.model.billing.AugmentedSkuDetails
import dordeza.smart.text.recognition.model.billing.StrAnnualSubscription
import dordeza.smart.text.recognition.model.billing.StrMonthlySubscription

/**
 * The Play Billing client's listener: once connected it reads the two subscriptions' details and
 * the user's purchases, acknowledges new ones, and holds all of it as LiveData.
 */
class BillingRepository(val context: Context) : PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Must be assigned before connectToPlayBillingService, which reads it.
     */
    lateinit var playStoreBillingClient: BillingClient

    val purchases = MutableLiveData<List<Purchase>>()
    val billingResult = MutableLiveData<BillingResult>()
    val monthlySubscription = MutableLiveData<StrMonthlySubscription>()
    val annualSubscription = MutableLiveData<StrAnnualSubscription>()
    val skuDetailsLiveData = MutableLiveData<List<AugmentedSkuDetails>>()

    fun connectToPlayBillingService() {
        // A ready client is left alone; otherwise setup reports back through
        // onBillingSetupFinished.
        if (!playStoreBillingClient.isReady) playStoreBillingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        // On failure nothing is queried, and the LiveData keep their last values.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        val params = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.SUBS)
            .setSkusList(listOf(MONTHLY_SKU, ANNUAL_SKU)).build()
        playStoreBillingClient.querySkuDetailsAsync(params) { _, details ->
            skuDetailsLiveData.postValue(details.orEmpty().map { AugmentedSkuDetails(it.sku, it.price, it.originalJson) })
        }
        val purchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        playStoreBillingClient.queryPurchasesAsync(purchasesParams) { _, list -> processPurchases(list) }
    }

    /** The next view model to start connects again. */
    override fun onBillingServiceDisconnected() {}

    override fun onPurchasesUpdated(result: BillingResult, list: MutableList<Purchase>?) {
        // Every result is posted, cancellations and errors included, but purchases are processed
        // only on OK with a list.
        billingResult.postValue(result)
        if (result.responseCode == BillingClient.BillingResponseCode.OK && list != null) processPurchases(list)
    }

    private fun processPurchases(list: List<Purchase>) {
        // Pending purchases are dropped, so they set neither flag.
        val bought = list.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        for (purchase in bought.filterNot { it.isAcknowledged }) {
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            playStoreBillingClient.acknowledgePurchase(params) {}
        }
        purchases.postValue(bought)
        // A purchase listing the monthly product sets only the monthly flag; holding one purchase
        // for each product sets both.
        monthlySubscription.postValue(StrMonthlySubscription(bought.any { MONTHLY_SKU in it.products }))
        annualSubscription.postValue(StrAnnualSubscription(bought.any { ANNUAL_SKU in it.products }))
    }

    companion object {
        /** Placeholders: the tree does not hold the store's product ids. */
        const val MONTHLY_SKU = "monthly_subscription"
        const val ANNUAL_SKU = "annual_subscription"
    }
}
