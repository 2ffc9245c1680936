/*
 * Acts as a one-argument function that resumes a suspended caller with what RevenueCat delivers,
 * with resultType choosing how the value is read. Type 0 takes an error and resumes with null,
 * while the other types cast the value to Offerings and resume with packages or a PlanPricing.
 */
package app.premium

import app.plans.PlanPricing
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.PurchasesError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes the [continuation] with the value received from RevenueCat; [resultType] selects
 * which part of the received value is returned.
 */
class OfferingsCallback(
    continuation: Continuation<*>,
    private val resultType: Int,
) : (Any?) -> Unit {
    // Each caller's continuation takes the type its resultType resumes it with.
    @Suppress("UNCHECKED_CAST")
    private val continuation = continuation as Continuation<Any?>

    override fun invoke(offerings: Any?) {
        when (resultType) {
            0 -> {
                // The cast only checks that the value is a PurchasesError, and the error is
                // dropped, so the caller sees null.
                offerings as PurchasesError
                continuation.resume(null)
            }

            // Resumes with the current offering's packages, or with null when there is no current
            // offering.
            1 -> continuation.resume((offerings as Offerings).current?.availablePackages)

            2 -> {
                offerings as Offerings
                continuation.resume(
                    PlanPricing(
                        offerings.current?.weekly?.product?.price?.formatted!!,
                        offerings.current?.monthly?.product?.price?.formatted!!,
                        offerings.current?.annual?.product?.price?.formatted!!,
                        offerings.current?.lifetime?.product?.price?.formatted!!,
                    )
                )
            }

            3 -> {
                offerings as Offerings
                continuation.resume(offerings.getOffering("discounted")?.availablePackages)
            }

            else -> {
                offerings as Offerings
                // Only the annual price is filled, taken from the first pricing phase of the
                // discounted offering's annual intro offer.
                continuation.resume(PlanPricing(annual = offerings.getOffering("discounted")?.annual?.product?.subscriptionOptions?.introOffer?.pricingPhases?.firstOrNull()?.price!!.formatted))
            }
        }
    }
}
