/*
 * Handles a tap on the annual plan card by passing the card and the monthly card's id to
 * choosePlan. choosePlan keeps just one of the two cards selected.
 */
package app.core.ui.common.fragment

import android.view.View
import com.google.android.material.card.MaterialCardView
import dordeza.smart.text.recognition.fragment.SubscriptionFragment
import dordeza.smart.text.recognizer.R

/** Chooses the annual plan. */
class AnnualPlanClickListener(val fragment: SubscriptionFragment) : View.OnClickListener {
    /**
     * The cast requires this listener to be set on a MaterialCardView; on any other view it throws
     * ClassCastException.
     */
    override fun onClick(view: View) = choosePlan(fragment, view as MaterialCardView, R.id.cvMonthlyPlan)
}

/** Marks the tapped plan card as chosen (selected and highlighted) and clears the other card. */
internal fun choosePlan(fragment: SubscriptionFragment, card: MaterialCardView, otherCardId: Int) {
    // requireView throws IllegalStateException if the fragment has no view, so this only works
    // while the plans are shown.
    val other = fragment.requireView().findViewById<MaterialCardView>(otherCardId)
    other.isSelected = false
    // A zero stroke removes the other card's outline; the tapped card's look comes from
    // highlightCard.
    other.strokeWidth = 0
    card.isSelected = true
    fragment.highlightCard(card)
}
