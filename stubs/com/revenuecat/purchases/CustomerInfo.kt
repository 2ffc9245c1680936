// Stand-in for RevenueCat's Purchases SDK (billing service, not rebuilt here): customer info, entitlements and offerings.
package com.revenuecat.purchases

import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.Transaction
import java.util.Date

class CustomerInfo internal constructor(
    val entitlements: EntitlementInfos,
    val activeSubscriptions: Set<String>,
    val nonSubscriptionTransactions: List<Transaction>,
)

class EntitlementInfos internal constructor(val all: Map<String, EntitlementInfo>) {
    val active: Map<String, EntitlementInfo> get() = all.filterValues { it.isActive }

    operator fun get(identifier: String): EntitlementInfo? = all[identifier]
}

class EntitlementInfo internal constructor(
    val identifier: String,
    val isActive: Boolean,
    val willRenew: Boolean,
    val expirationDate: Date?,
    val productIdentifier: String,
)

class Offerings internal constructor(val current: Offering?, private val all: Map<String, Offering>) {
    fun getOffering(identifier: String): Offering? = all[identifier]
}

class Offering internal constructor(val availablePackages: List<Package>) {
    val lifetime get() = availablePackages.find { it.packageType == PackageType.LIFETIME }
    val annual get() = availablePackages.find { it.packageType == PackageType.ANNUAL }
    val monthly get() = availablePackages.find { it.packageType == PackageType.MONTHLY }
    val weekly get() = availablePackages.find { it.packageType == PackageType.WEEKLY }
}

class Package internal constructor(val packageType: PackageType, val product: StoreProduct)

/**
 * This stub has only four package types; the SDK also has, among others, CUSTOM, UNKNOWN and six-,
 * three- and two-month ones.
 */
enum class PackageType { LIFETIME, ANNUAL, MONTHLY, WEEKLY }
