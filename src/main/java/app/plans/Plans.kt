/*
 * Plain data types for the premium plans screen: plan kinds, the current plan, the price list and
 * purchase progress, none of which has behaviour of its own.
 */
package app.plans

/** The premium plans, each bought as its own store product. */
enum class PlanType { WEEKLY, MONTHLY, ANNUAL, LIFETIME }

/**
 * The customer's current plan, from their active entitlement.
 * @param expiryDate the formatted expiry (or renewal) date; null for a plan that never expires
 */
data class ActivePlan(
    val planType: PlanType,
    val isAutoRenewing: Boolean,
    val expiryDate: String?,
    val productIdentifier: String,
)

/** Formatted prices of the plans of one offering; a price the offering lacks stays empty. */
data class PlanPricing(
    val weekly: String = "",
    val monthly: String = "",
    val annual: String = "",
    val lifetime: String = "",
)

/** Where a purchase or a restore stands: started, failed with the store's message, or done. */
sealed class PlanPurchaseState {
    /**
     * Stands for an operation in flight; as a data object it has one instance with stable equality
     * and toString.
     */
    data object Loading : PlanPurchaseState()

    data class Error(val message: String) : PlanPurchaseState()

    /**
     * purchaseInfo may be null, so consumers must handle a finished operation that carries no
     * ActivePlan.
     */
    data class Success(val purchaseInfo: ActivePlan?) : PlanPurchaseState()
}

/** The remote-config offer banner of the paywall: shown or not, and its text. */
data class RemoteConfigValues(
    val isFeatureEnabled: Boolean,
    val featureName: String,
)
