/*
 * Each branch casts first, second and p1 to the types it needs, so a mismatched index and
 * arguments throw at the cast. Branch 0 returns an onDispose result that undoes its own setup,
 * branch 1 only writes semantics properties and returns Unit, and the fallback returns an
 * EdgeToEdgeDisposable built from the same window, view and flag.
 */
package app.compose.navigation

import android.view.View
import android.view.Window
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.CoroutineScope
import theme.EdgeToEdgeDisposable

/**
 * Shared body of several lambdas; [index] selects which one runs: 0 observes a back stack
 * entry's lifecycle, 1 sets the page semantics actions, any other value adjusts the system bars.
 */
class EdgeToEdgeLambda(
    val flag: Boolean,
    val first: Any?,
    val second: Any?,
    val index: Int
) : (Any?) -> Any? {

    /**
     * Fixes index at 0 and moves flag to the front, so this form always builds the
     * lifecycle-observer branch.
     */
    constructor(entry: NavBackStackEntry, entries: List<*>, flag: Boolean) : this(flag, entry, entries, 0)

    override fun invoke(p1: Any?): Any? {
        when (index) {
            0 -> {
                val entry = first as NavBackStackEntry
                @Suppress("UNCHECKED_CAST")
                val entries = second as List<NavBackStackEntry>
                val observer = EntryLifecycleObserver(entry, entries, flag)
                entry.lifecycle.addObserver(observer)
                // Removing the observer in onDispose keeps it from staying registered on the
                // entry's lifecycle after the effect leaves composition or restarts.
                return (p1 as DisposableEffectScope).onDispose {
                    entry.lifecycle.removeObserver(observer)
                }
            }
            1 -> {
                val pagerState = first as j1.b_2
                val scope = second as CoroutineScope
                val receiver = p1 as SemanticsPropertyReceiver
                // Vertical paging uses up/down actions, horizontal paging left/right
                if (flag) {
                    receiver[SemanticsActions.PageUp] = AccessibilityAction(null, j1.l_2(pagerState, scope, 0))
                    receiver[SemanticsActions.PageDown] = AccessibilityAction(null, j1.l_2(pagerState, scope, 1))
                } else {
                    receiver[SemanticsActions.PageLeft] = AccessibilityAction(null, j1.l_2(pagerState, scope, 2))
                    receiver[SemanticsActions.PageRight] = AccessibilityAction(null, j1.l_2(pagerState, scope, 3))
                }
                return Unit
            }
            else -> {
                val window = first as Window
                val view = second as View
                val isDark = flag
                // Only a false flag touches the bars, turning off light appearance for both status
                // and navigation bars; a true flag leaves them unchanged here.
                if (!isDark) {
                    WindowInsetsControllerCompat(window, view).isAppearanceLightStatusBars = false
                    WindowInsetsControllerCompat(window, view).isAppearanceLightNavigationBars = false
                }
                return EdgeToEdgeDisposable(
                    isDark = isDark,
                    window = window,
                    view = view
                )
            }
        }
    }
}
