/*
 * Packs many small navigation-graph lambdas into one class selected by kind. One type can thus act
 * as a transition factory, an offset mapper, a deep-link block or a pop-up option block. Callers
 * cast an instance to the function type they need, and some kinds build other instances of this
 * class for their own parts.
 */
package app.nav.converters

import dordeza.smart.text.recognition.navigation.Home
import android.content.Intent
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.ui.unit.IntOffset
import androidx.navigation.NavDeepLinkDslBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder

/**
 * One function object whose behavior is chosen by kind: the navigation graph's transitions (16,
 * 21 to 24, 26), deep links (17, 20) and back-stack options (25, 27 to 29). Every branch casts its
 * input, so a value of the wrong type throws ClassCastException.
 */
class NavGraphLambda(@JvmField val kind: Int) : (Any?) -> Any? {

    /**
     * Transition kinds ignore value. The builder kinds need the builder they configure, and kinds
     * 18 and 19 need an Int.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? = when (kind) {
        16 -> {
            val identity = NavGraphLambda(18)
            // The visibility threshold is one pixel on both axes.
            val spec = spring(stiffness = 400.0f, visibilityThreshold = IntOffset(1, 1))
                // slideInHorizontally passes the full width to the offset function, which returns
                // it unchanged, so the screen enters from one full width to the right.
                slideInHorizontally(spec, identity as (Int) -> Int)
        }

        17 -> {
            (value as NavDeepLinkDslBuilder).uriPattern = "ocrx://premiumplans"
            // Returns Unit so the branch still yields a value of type Any?.
            Unit
        }

        // Kind 18 returns its input unchanged and kind 19 negates it. Kind 16 uses 18, and kind 22
        // uses 19 to mirror kind 26. Negating Int.MIN_VALUE overflows back to Int.MIN_VALUE.
        18 -> value as Int
        19 -> -(value as Int)
        20 -> {
            (value as NavDeepLinkDslBuilder).action = Intent.ACTION_MAIN
            Unit
        }

        21 -> fadeOut()
        // The offset function returns minus the full width, so the leaving screen slides out to
        // the left.
        22 -> slideOutHorizontally(targetOffsetX = NavGraphLambda(19) as (Int) -> Int)
        // Same result as kind 21.
        23 -> fadeOut()
        // This spring has half the slide spring's stiffness, so the fade settles more slowly.
        24 -> fadeIn(spring(stiffness = 200.0f))
        25 -> {
            // Only popUpTo is set, so Home stays on the stack under the new destination.
            val builder = value as NavOptionsBuilder
            builder.popUpTo(Home)
            Unit
        }

        // The offset function returns the full width unchanged, so the leaving screen slides out
        // to the right.
        26 -> slideOutHorizontally(targetOffsetX = NavGraphLambda(18) as (Int) -> Int)
        27 -> {
            val builder = value as NavOptionsBuilder
            // Kind 29 lands in the last branch, which makes the pop inclusive, so Home itself is
            // popped here too, while kinds 25 and 28 keep it.
            val popUpToBlock: (Any?) -> Any? = NavGraphLambda(29)
            // The block runs with the PopUpToBuilder as receiver, and passing this lets kind 29
            // set inclusive on it.
            builder.popUpTo(Home) { popUpToBlock(this) }
            Unit
        }

        // Identical to kind 25.
        28 -> {
            val builder = value as NavOptionsBuilder
            builder.popUpTo(Home)
            Unit
        }

        else -> {
            (value as PopUpToBuilder).inclusive = true
            Unit
        }
    }
}
