/*
 * Hides the confetti view when its animation finishes playing.
 */
package app.core.ui.common.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.core.ui.common.hideView
import dordeza.smart.text.recognition.fragment.SubscriptionFragment
import dordeza.smart.text.recognizer.R

/** Hides the confetti when it has played. */
class ConfettiEndListener(val fragment: SubscriptionFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Both lookups are null-checked, so an animation that ends after the fragment's view is
        // destroyed does nothing instead of throwing.
        fragment.view?.findViewById<View>(R.id.lavConfetti)?.let(::hideView)
    }
}
