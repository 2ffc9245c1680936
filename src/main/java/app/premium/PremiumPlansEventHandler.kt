/*
 * Routes paywall input into PaywallViewModel. For kind 0, each PremiumPlansEvent either replaces
 * uiState with a copy that changes a few fields, or starts a fetch or purchase in its own
 * viewModelScope coroutine, or logs analytics, opens the terms screen or loads an ad. Any other
 * kind takes a Boolean and sets only the premium flag. Fetch results and ad callbacks write back
 * into the same uiState later.
 */
package app.premium

import dordeza.smart.text.recognizer.R
import androidx.lifecycle.viewModelScope
import app.compose.navigation.SettingsActionLambda
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.launch

/**
 * Lambda that handles the UI events dispatched to [PaywallViewModel].
 *
 * With kind 0 it receives [PremiumPlansEvent] instances and either updates the view model's
 * state directly or launches the matching work in the view model's scope; with any other kind
 * it receives the user's premium status as a [Boolean].
 */
class PremiumPlansEventHandler(
    private val viewModel: PaywallViewModel,
    private val kind: Int,
    ) : Function1<Any?, Unit> {
    /**
     * The kind fixes the argument type: kind 0 needs a PremiumPlansEvent and any other kind a
     * Boolean. The casts throw on null or on any other type.
     */
    public override operator fun invoke(argument: Any?) {
        when (kind) {
            0 -> {
                val event = argument as PremiumPlansEvent
                // Each state write below reads state.value and stores a copy, so fields not named
                // in the copy keep their current values.
                val state = viewModel.uiState

                when (event) {
                    is PremiumPlansEvent.AnalyticsEvent -> {
                        // The event name is logged with no parameter bundle.
                        viewModel.analytics.logEvent(event.eventName, null)
                    }

                    is PremiumPlansEvent.OpenTermsOfService -> SettingsActionLambda(viewModel.context, 3)()

                    is PremiumPlansEvent.FetchUserPlan -> {
                        // Fetch events map onto fetchPremiumPlans kinds: 0 loads the active plan
                        // from customer info, 1 and 2 load the default offering's packages and
                        // pricing, and 3 and 4 load the discounted offering's. Each runs in its
                        // own coroutine, so concurrent fetches finish in no set order.
                        viewModel.viewModelScope.launch {
                            viewModel.fetchPremiumPlans(0)
                        }
                    }

                    is PremiumPlansEvent.FetchDefaultOfferingPackages -> {
                        viewModel.viewModelScope.launch {
                            viewModel.fetchPremiumPlans(1)
                        }
                    }

                    is PremiumPlansEvent.FetchDefaultOfferingPlanPricing -> {
                        viewModel.viewModelScope.launch {
                            viewModel.fetchPremiumPlans(2)
                        }
                    }

                    is PremiumPlansEvent.FetchDiscountedOfferingPackages -> {
                        viewModel.viewModelScope.launch {
                            viewModel.fetchPremiumPlans(3)
                        }
                    }

                    is PremiumPlansEvent.FetchDiscountedOfferingPlanPricing -> {
                        viewModel.viewModelScope.launch {
                            viewModel.fetchPremiumPlans(4)
                        }
                    }

                    is PremiumPlansEvent.SelectPlan -> {
                        state.value = state.value.copy(selectedPlan = event.planType)
                    }

                    is PremiumPlansEvent.PaywallIntent -> {
                        // When the plan or the package list is null, the tap is dropped without
                        // setting errorMessage or any other state.
                        val activity = event.activity
                        val discounted = event.discounted
                        val planType = event.product
                        val options = event.options
                        // A purchase needs both a plan and the offering's packages
                        if (planType != null && options != null) {
                            viewModel.viewModelScope.launch {
                                viewModel.purchasePlan(activity, discounted, planType, options)
                            }
                        }
                    }

                    is PremiumPlansEvent.ObservePurchaseStatus -> {
                        viewModel.viewModelScope.launch {
                            // Kind 5 falls to the else branch of fetchPremiumPlans, which collects
                            // the restore-purchases flow on the IO dispatcher. That keeps this
                            // coroutine alive until the flow ends or viewModelScope is cancelled.
                            viewModel.fetchPremiumPlans(5)
                        }
                    }

                    is PremiumPlansEvent.PurchaseCompleted -> {
                        // One copy sets all three fields, so observers never see the user as
                        // premium without the new active plan or the confetti flag.
                        state.value = state.value.copy(
                            isUserPremium = true,
                            currentActivePlan = event.currentActivePlan,
                            isConfettiAnimationShown = true,
                        )
                    }

                    is PremiumPlansEvent.DismissErrorMessage -> {
                        state.value = state.value.copy(errorMessage = null)
                    }

                    is PremiumPlansEvent.ShowInterstitialAd -> {
                        val builder = AdRequest.Builder()
                        val context = viewModel.context

                        // Loading is asynchronous and this branch leaves state unchanged; the
                        // result is delivered later to AdLoadCallback, which holds the view model.
                        InterstitialAd.load(
                            context,
                            context.getString(R.string.premium_plans_interstitial_ad_id),
                            builder.build(),
                            AdLoadCallback(viewModel)
                        )
                    }

                    is PremiumPlansEvent.ShowOfferPlanDialog -> {
                        state.value = state.value.copy(showDiscountDialog = true)
                    }

                    is PremiumPlansEvent.DismissOfferPlanDialog -> {
                        state.value = state.value.copy(showDiscountDialog = false)
                    }
                }
            }
            else -> {
                val isUserPremium = argument as Boolean
                val state = viewModel.uiState
                // Only the premium flag changes here; unlike PurchaseCompleted, currentActivePlan
                // and the confetti flag keep their values.
                state.value = state.value.copy(isUserPremium = isUserPremium)
            }
        }
    }
}
