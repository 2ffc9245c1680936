package app.premium;

import app.plans.PlanPurchaseState;
import app.plans.PlanPurchaseState.Error;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/** Writes each purchase or restore result into the paywall state, and a failure's message. */
public final class StateEmitter implements FlowCollector<Object> {
    public final int mode;
    public final PaywallViewModel viewModel;

    public StateEmitter(PaywallViewModel paywallViewModel, int i) {
        this.mode = i;
        this.viewModel = paywallViewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation<? super Unit> continuation2) {
        // Both modes apply the same updates; mode only picks which branch runs.
        switch (this.mode) {
            case 0:
                PlanPurchaseState it = (PlanPurchaseState) obj;
                PaywallViewModel paywallViewModel = this.viewModel;
                // The result is stored first, even when it is a failure, so observers always see
                // the latest PurchaseResult.
                paywallViewModel.uiState.setValue(copy(paywallViewModel.uiState.getValue(), it, paywallViewModel.uiState.getValue().getErrorMessage()));
                if (it instanceof Error) {
                    PaywallViewModel paywallViewModel2 = this.viewModel;
                    // This second update starts from getValue again, so it builds on the state
                    // just written. A failure therefore causes two successive updates.
                    paywallViewModel2.uiState.setValue(copy(paywallViewModel2.uiState.getValue(), it, ((Error) it).getMessage()));
                    break;
                }
                break;
            default:
                PlanPurchaseState it2 = (PlanPurchaseState) obj;
                PaywallViewModel paywallViewModel3 = this.viewModel;
                paywallViewModel3.uiState.setValue(copy(paywallViewModel3.uiState.getValue(), it2, paywallViewModel3.uiState.getValue().getErrorMessage()));
                if (it2 instanceof Error) {
                    PaywallViewModel paywallViewModel4 = this.viewModel;
                    paywallViewModel4.uiState.setValue(copy(paywallViewModel4.uiState.getValue(), it2, ((Error) it2).getMessage()));
                    break;
                }
                break;
        }
        // Returns Unit right away; continuation2 is never resumed or suspended.
        return Unit.INSTANCE;
    }

    // The state with the given purchase state and error message, every other field kept.
    private static PremiumPlansState copy(PremiumPlansState s, PlanPurchaseState purchaseState, String errorMessage) {
        return s.copy(s.isUserPremium(), s.getCurrentActivePlan(), s.getDefaultOfferingPlanPricing(), s.getDefaultOfferingPackages(),
                s.getDiscountedOfferingPlanPricing(), s.getDiscountedOfferingPackages(), s.getSelectedPlan(), purchaseState,
                s.isConfettiAnimationShown(), errorMessage, s.getAdMobState(), s.getPremiumPlansRemoteConfigValues(), s.getShowDiscountDialog());
    }
}
