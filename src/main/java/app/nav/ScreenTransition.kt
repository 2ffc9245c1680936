/*
 * Gives the image viewer route its enter or exit animation. It is a function object the navigation
 * graph calls with the transition scope, and it returns a fade combined with a scale.
 */
package app.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.navigation.NavBackStackEntry

/** The image viewer's transitions: with [enter] 1 it grows in, with 0 it shrinks away. */
class ScreenTransition(val widthSizeClass: WindowWidthSizeClass, val enter: Int) :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> Any {
    /**
     * Any enter value other than 1 yields the exit. Both directions use 0.9, so the screen grows
     * from 90 percent or shrinks to it.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): Any =
        if (enter == 1) fadeIn() + scaleIn(initialScale = 0.9f) else fadeOut() + scaleOut(targetScale = 0.9f)
}
