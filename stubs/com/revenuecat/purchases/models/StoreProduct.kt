// Stand-in for RevenueCat's Purchases SDK (billing service, not rebuilt here): store products, prices and transactions.
package com.revenuecat.purchases.models

class StoreProduct(val id: String, val price: Price, val subscriptionOptions: SubscriptionOptions?)

class Price(val formatted: String)

class SubscriptionOptions(val introOffer: SubscriptionOption?)

class SubscriptionOption(val productId: String, val pricingPhases: List<PricingPhase>)

class PricingPhase(val price: Price)

class StoreTransaction(val productIds: List<String>)

class Transaction(val productIdentifier: String)
