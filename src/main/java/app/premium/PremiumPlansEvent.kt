/*
 * Lists every action the premium plans screen sends to its handler: one singleton data object for
 * each action that carries nothing, so a single instance serves every send and prints as its own
 * name, plus aliases for the events that carry data.
 */
package app.premium

/**
 * The events of the premium plans screen, handled by [PaywallViewModel.onEvent]. The events that
 * carry data are the classes of their own files, named here as the handler knows them.
 */
abstract class PremiumPlansEvent {
    typealias AnalyticsEvent = app.premium.AnalyticsEvent
    typealias SelectPlan = PlanSelectedEvent
    typealias PaywallIntent = app.premium.PaywallIntent
    typealias PurchaseCompleted = CurrentPlanEvent
    typealias ShowOfferPlanDialog = ShowDiscountDialog

    /**
     * One fetch event each for the packages and for the pricing, for the default and for the
     * discounted offering.
     */
    data object FetchUserPlan : PremiumPlansEvent()
    data object FetchDefaultOfferingPackages : PremiumPlansEvent()
    data object FetchDefaultOfferingPlanPricing : PremiumPlansEvent()
    data object FetchDiscountedOfferingPackages : PremiumPlansEvent()
    data object FetchDiscountedOfferingPlanPricing : PremiumPlansEvent()

    /** Restores the customer's purchases and reports the outcome like a purchase. */
    data object ObservePurchaseStatus : PremiumPlansEvent()
    data object DismissErrorMessage : PremiumPlansEvent()
    data object ShowInterstitialAd : PremiumPlansEvent()
    data object DismissOfferPlanDialog : PremiumPlansEvent()
    data object OpenTermsOfService : PremiumPlansEvent()
}
