package app.premium;

import app.billing.PurchaseFailure;
import app.billing.PurchaseResult;
import app.core.Unit;
import app.coroutines.Continuation2;
import app.flow.Collector;

public final class StateEmitter implements Collector {
    public final int mode;
    public final PaywallViewModel viewModel;

    public StateEmitter(PaywallViewModel paywallViewModel, int i) {
        this.mode = i;
        this.viewModel = paywallViewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation2 continuation2) {
        // Both modes apply the same updates; mode only picks which branch runs.
        switch (this.mode) {
            case 0:
                PurchaseResult it = (PurchaseResult) obj;
                PaywallViewModel paywallViewModel = this.viewModel;
                // The result is stored first, even when it is a failure, so observers always see
                // the latest PurchaseResult.
                paywallViewModel.uiState.updateState(null, PremiumPlansState.copy((PremiumPlansState) paywallViewModel.uiState.getValue(), false, null, null, null, null, null, null, it, null, null, false, 8063));
                if (it instanceof PurchaseFailure) {
                    PaywallViewModel paywallViewModel2 = this.viewModel;
                    // This second update starts from getValue again, so it builds on the state
                    // just written. A failure therefore causes two successive updates.
                    paywallViewModel2.uiState.updateState(null, PremiumPlansState.copy((PremiumPlansState) paywallViewModel2.uiState.getValue(), false, null, null, null, null, null, null, null, ((PurchaseFailure) it).message, null, false, 7679));
                    break;
                }
                break;
            default:
                PurchaseResult it2 = (PurchaseResult) obj;
                PaywallViewModel paywallViewModel3 = this.viewModel;
                paywallViewModel3.uiState.updateState(null, PremiumPlansState.copy((PremiumPlansState) paywallViewModel3.uiState.getValue(), false, null, null, null, null, null, null, it2, null, null, false, 8063));
                if (it2 instanceof PurchaseFailure) {
                    PaywallViewModel paywallViewModel4 = this.viewModel;
                    paywallViewModel4.uiState.updateState(null, PremiumPlansState.copy((PremiumPlansState) paywallViewModel4.uiState.getValue(), false, null, null, null, null, null, null, null, ((PurchaseFailure) it2).message, null, false, 7679));
                    break;
                }
                break;
        }
        // Returns Unit right away; continuation2 is never resumed or suspended.
        return Unit.INSTANCE;
    }
}
