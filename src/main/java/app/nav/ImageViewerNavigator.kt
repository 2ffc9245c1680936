/*
 * Turns one callback argument into a navigation call: caseIndex 0 or 1 opens SingleImageViewer
 * with the argument as a String, and any other index navigates to the argument as a Uri deep link.
 */
package app.nav

import dordeza.smart.text.recognition.navigation.SingleImageViewer
import android.net.Uri
import androidx.navigation.NavController
import kotlin.jvm.functions.Function1

class ImageViewerNavigator(
    val navController: NavController,
    val caseIndex: Int,
) : Function1<Any?, Unit> {

    override operator fun invoke(argument: Any?) {
        // The argument's type must agree with caseIndex; a wrong type or a null argument makes the
        // cast in that branch throw.
        when (caseIndex) {
            0 -> {
                val uri = argument as String
                navController.navigate(SingleImageViewer(uri))
            }
            1 -> {
                val uri = argument as String
                navController.navigate(SingleImageViewer(uri))
            }
            else -> {
                val deepLinkUri = argument as Uri
                // Resolves the deep link against the navigation graph and navigates to the matching destination.
                navController.navigate(deepLinkUri)
            }
        }
    }
}
