/*
 * Handles a tap on the monthly plan card: choosePlan selects it and clears the annual card, so
 * just one plan stays chosen.
 */
package app.core.ui.common.fragment

import android.view.View
import com.google.android.material.card.MaterialCardView
import dordeza.smart.text.recognition.fragment.SubscriptionFragment
import dordeza.smart.text.recognizer.R

/** Chooses the monthly plan. */
class MonthlyPlanClickListener(val fragment: SubscriptionFragment) : View.OnClickListener {
    override fun onClick(view: View) = choosePlan(fragment, view as MaterialCardView, R.id.cvAnnualPlan)
}
