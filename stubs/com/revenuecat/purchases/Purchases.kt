// Stand-in for RevenueCat's Purchases SDK (billing service, not rebuilt here): answers unpaid, offerings from stubs/revenuecat-offerings.properties.
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context
import androidx.annotation.VisibleForTesting
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.PricingPhase
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.models.SubscriptionOption
import com.revenuecat.purchases.models.SubscriptionOptions
import com.revenuecat.purchases.models.Transaction
import java.io.File
import java.util.Date
import java.util.Properties

class Purchases private constructor() {
    // Only makePremiumForTest sets it; without it the customer has no entitlement.
    private var premium: EntitlementInfo? = null

    // For tests only: the product of the last purchase the store was asked for.
    @VisibleForTesting
    var lastProductAsked: String? = null
        private set

    internal val customerInfo: CustomerInfo
        get() = CustomerInfo(
            EntitlementInfos(listOfNotNull(premium).associateBy { it.identifier }),
            setOfNotNull(premium?.takeIf { it.expirationDate != null }?.productIdentifier),
            listOfNotNull(premium?.takeIf { it.expirationDate == null }?.let { Transaction(it.productIdentifier) }),
        )

    internal val offerings: Offerings by lazy {
        val data = Properties().apply { File(OFFERINGS_FILE).reader().use { load(it) } }
        val all = data.stringPropertyNames().map { it.substringBefore('.', "") }.filter { it.isNotEmpty() }.toSet()
            .associateWith { id ->
                Offering(PackageType.entries.mapNotNull { type ->
                    data.getProperty("$id.${type.name.lowercase()}")?.split(',')?.let { spec ->
                        val introOffer = spec.getOrNull(2)?.let { SubscriptionOption(spec[0], listOf(PricingPhase(Price(it)))) }
                        Package(type, StoreProduct(spec[0], Price(spec[1]), introOffer?.let(::SubscriptionOptions)))
                    }
                })
            }
        Offerings(all[data.getProperty("current")], all)
    }

    fun restorePurchases(callback: ReceiveCustomerInfoCallback) = callback.onReceived(customerInfo)

    // The store takes no payment here: a purchase fails (not cancelled by the user) unless a test made the customer premium.
    internal fun purchase(params: PurchaseParams, onError: (PurchasesError, Boolean) -> Unit, onSuccess: (StoreTransaction?, CustomerInfo) -> Unit) {
        lastProductAsked = params.productId
        if (premium == null) onError(PurchasesError("Purchases are not allowed: no store is reachable."), false)
        else onSuccess(StoreTransaction(listOf(params.productId)), customerInfo)
    }

    companion object {
        private const val OFFERINGS_FILE = "stubs/revenuecat-offerings.properties"
        private var instance: Purchases? = null

        var logLevel = LogLevel.INFO

        val sharedInstance: Purchases
            get() = checkNotNull(instance) { "Purchases is not configured: call Purchases.configure first" }

        fun configure(configuration: PurchasesConfiguration): Purchases = Purchases().also { instance = it }

        /**
         * For tests only (src/main never calls it): the configured customer gets an active "premium"
         * entitlement for [productIdentifier] (a subscription when [expirationDate] is set, else a
         * lifetime purchase), and the store then lets purchases go through.
         */
        @VisibleForTesting
        fun makePremiumForTest(productIdentifier: String, expirationDate: Date?, willRenew: Boolean) {
            sharedInstance.premium = EntitlementInfo("premium", true, willRenew, expirationDate, productIdentifier)
        }
    }
}

class PurchasesConfiguration private constructor() {
    class Builder(context: Context, apiKey: String) {
        fun build() = PurchasesConfiguration()
    }
}

enum class LogLevel { DEBUG, INFO }

class PurchasesError internal constructor(val message: String)

class PurchaseParams internal constructor(internal val productId: String) {
    class Builder private constructor(private val productId: String) {
        constructor(activity: Activity, packageToPurchase: Package) : this(packageToPurchase.product.id)
        constructor(activity: Activity, subscriptionOption: SubscriptionOption) : this(subscriptionOption.productId)

        fun build() = PurchaseParams(productId)
    }
}

fun Purchases.getCustomerInfoWith(onError: (PurchasesError) -> Unit = {}, onSuccess: (CustomerInfo) -> Unit) =
    onSuccess(customerInfo)

fun Purchases.getOfferingsWith(onError: (PurchasesError) -> Unit = {}, onSuccess: (Offerings) -> Unit) =
    onSuccess(offerings)

fun Purchases.restorePurchasesWith(onError: (PurchasesError) -> Unit = {}, onSuccess: (CustomerInfo) -> Unit) =
    onSuccess(customerInfo)

fun Purchases.purchaseWith(
    purchaseParams: PurchaseParams,
    onError: (PurchasesError, Boolean) -> Unit = { _, _ -> },
    onSuccess: (StoreTransaction?, CustomerInfo) -> Unit,
) = purchase(purchaseParams, onError, onSuccess)
