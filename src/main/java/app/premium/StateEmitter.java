/*
 * Collects purchase and restore results into the paywall view model. Each emitted
 * PlanPurchaseState is copied into uiState with every other field kept. An Error is then written a
 * second time so that its message becomes errorMessage. Both switch branches run the same steps,
 * so mode does not change the outcome.
 */
package app.premium;

import app.plans.PlanPurchaseState;
import app.plans.PlanPurchaseState.Error;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/** Writes each purchase or restore result into the paywall state, and a failure's message. */
public final class StateEmitter implements FlowCollector<Object> {
    /**
     * Chooses the switch branch; case 0 and every other value behave alike.
     */
    public final int mode;
    public final PaywallViewModel viewModel;

    public StateEmitter(PaywallViewModel viewModel, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation<? super Unit> continuation) {
        switch (this.mode) {
            case 0:
                PlanPurchaseState it = (PlanPurchaseState) obj;
                // The first write keeps the previous error message. For example, a Success after
                // an Error whose message was "Network error" leaves "Network error" in the state.
                viewModel.uiState.setValue(copy(viewModel.uiState.getValue(), it, viewModel.uiState.getValue().getErrorMessage()));
                if (it instanceof Error) {
                    // For an Error, uiState is written twice, first with the old message and then
                    // with the error's own message.
                    viewModel.uiState.setValue(copy(viewModel.uiState.getValue(), it, ((Error) it).getMessage()));
                    break;
                }
                break;
            default:
                PlanPurchaseState it2 = (PlanPurchaseState) obj;
                viewModel.uiState.setValue(copy(viewModel.uiState.getValue(), it2, viewModel.uiState.getValue().getErrorMessage()));
                if (it2 instanceof Error) {
                    viewModel.uiState.setValue(copy(viewModel.uiState.getValue(), it2, ((Error) it2).getMessage()));
                    break;
                }
                break;
        }
        // Returns Unit right away; continuation is never resumed or suspended.
        return Unit.INSTANCE;
    }

    // The state with the given purchase state and error message, every other field kept.
    private static PremiumPlansState copy(PremiumPlansState s, PlanPurchaseState purchaseState, String errorMessage) {
        // The copy arguments are positional, so they must follow the parameter order of
        // PremiumPlansState.copy: the purchase state goes in the eighth slot and the message in
        // the tenth.
        return s.copy(s.isUserPremium(), s.getCurrentActivePlan(), s.getDefaultOfferingPlanPricing(), s.getDefaultOfferingPackages(),
                s.getDiscountedOfferingPlanPricing(), s.getDiscountedOfferingPackages(), s.getSelectedPlan(), purchaseState,
                s.isConfettiAnimationShown(), errorMessage, s.getAdMobState(), s.getPremiumPlansRemoteConfigValues(), s.getShowDiscountDialog());
    }
}
