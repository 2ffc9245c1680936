package app.premium

import android.content.Context
import app.plans.PlanType
import app.util.findActivity

/**
 * Lambda invoked when the user taps a purchase button.
 *
 * Emits a [PremiumPlansEvent.PaywallIntent] for the hosting activity: with kind 0 for the annual
 * plan of the discounted offering, otherwise for the selected plan of the default offering.
 *
 * @property callback Event-emitting callback provided by the ViewModel.
 * @property context  Context used to retrieve the hosting [android.app.Activity].
 * @property state    UI state containing the currently selected plan and packages.
 */
public class PremiumPlansPurchaseAction(
    private val callback: Function1<PremiumPlansEvent, Unit>,
    private val context: Context,
    private val state: PremiumPlansState,
    private val kind: Int,
    ) : Function0<Unit> {
    /**
     * findActivity() must find an Activity behind the context; otherwise the !! throws
     * NullPointerException.
     */
    override fun invoke() {
        when(kind) {
            0 -> {
                // The discounted offer always buys the annual plan, whatever plan is selected, and
                // buys it through its intro offer (true: the discounted purchase).
                callback(
                    PremiumPlansEvent.PaywallIntent(
                        context.findActivity()!!,
                        true,
                        PlanType.ANNUAL,
                        state.discountedOfferingPackages,
                    )
                )
            }
            else -> {
                // Uses the currently selected plan. While defaultOfferingPackages is null, the
                // event handler ignores the intent.
                callback(
                    PremiumPlansEvent.PaywallIntent(
                        context.findActivity()!!,
                        false,
                        state.selectedPlan,
                        state.defaultOfferingPackages,
                    )
                )
            }
        }
    }
}
