/*
 * Draws the scan screen's top bar content inside the f1_2 scope. y_2.b receives showNavigation and
 * a content lambda built from onBack and onResult. When showAddImage is true, an add-photo toolbar
 * button is added whose click callback combines onAddImage and onResult. The changed bitmask
 * decides whether drawing runs or composer.R is called instead. The click callback is stored in
 * the composer and reused, and it is rebuilt only when either lambda differs or the stored value
 * is p_2.a.
 */
package app.ocr

import dordeza.smart.text.recognizer.R
import app.home.ui.AnimatedContentLambda
import app.home.ui.ClickCallback
import e1.f1_2
import app.dispatch.p_2
import app.dispatch.u_2
import gj.a_2
import lambdas.IconButtons
import o2.i_2
import v0.y_2

class ScanTopBarContent(
    val showNavigation: Boolean,
    val showAddImage: Boolean,
    val onAddImage: () -> Unit,
    val onResult: (String) -> Unit,
    val onBack: () -> Unit
) : (f1_2, u_2, Int) -> Unit {
    override fun invoke(scope: f1_2, composer: u_2, changed: Int) {
        var changed = changed
        // When neither scope bit is set, the composer is asked about scope, and 4 or 2 is recorded
        // in those bits.
        if ((changed and 6) == 0) {
            changed = changed or if (composer.f(scope)) 4 else 2
        }
        // The second argument is false only when changed & 0x13 equals 18. For example, changed =
        // 18 gives false, while changed = 20 gives 16 and so true.
        if (composer.O(changed and 1, (changed and 0x13) != 18)) {
            val content = i_2.c(-2040235784, AnimatedContentLambda(onBack, onResult, 3), composer)
            // Only the scope bits (changed & 0xe) are passed on, merged with the fixed flag
            // 0x180000.
            y_2.b(
                scope,
                showNavigation,
                null,
                null,
                null,
                null,
                content,
                composer,
                (changed and 0xe) or 0x180000,
                30
            )
            // Each branch passes its own key to composer.X, and both paths then reach the same
            // composer.p(false) call.
            if (showAddImage) {
                composer.X(480752645)
                val onClick = onAddImage
                // The non-short-circuit or makes composer.f run on both lambdas every time, so a
                // change in either one is noticed.
                val invalid = composer.f(onClick) or composer.f(onResult)
                var action = composer.L()
                // Reuse the remembered click action unless its inputs changed
                if (invalid || action === p_2.a) {
                    action = ClickCallback(onClick, onResult, 9)
                    composer.i0(action)
                }
                IconButtons.ToolbarIconButton(
                    action as () -> Unit,
                    null,
                    R.drawable.ic_add_photo_alternate,
                    0L,
                    a_2.e(R.string.result_cd_scan_new_image, composer),
                    composer,
                    0,
                    10
                )
            } else {
                composer.X(461719234)
            }
            composer.p(false)
        } else {
            composer.R()
        }
    }
}
