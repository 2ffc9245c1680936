package app.nav

import dordeza.smart.text.recognition.navigation.SingleImageViewer
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavController
import kotlin.jvm.functions.Function1
import app.util3.q0_2

/**
 * One-argument navigation callback. caseIndex 0 and 1 take a String and navigate to
 * SingleImageViewer; any other value takes a Uri deep link.
 */
class ImageViewerNavigator(
    val navController: NavController,
    val caseIndex: Int,
) : Function1<Any?, Unit> {

    /**
     * A value of the wrong runtime type, or null, fails the cast before any navigation happens.
     */
    override operator fun invoke(destinationId: Any?) {
        when (caseIndex) {
            0 -> {
                val uri = destinationId as String
                val route = SingleImageViewer(uri)
                navController.navigate(route)
            }
            1 -> {
                val uri = destinationId as String
                val route = SingleImageViewer(uri)
                navController.navigate(route)
            }
            else -> {
                val deepLinkUri = destinationId as Uri
                // Resolves the deep link against the navigation graph and navigates to the matching destination.
                val controllerImpl = navController.b
                val request = md.e_2(deepLinkUri, null, null, 10)
                val owningController = controllerImpl.a
                // With no graph set, navigation fails with IllegalArgumentException before any
                // lookup.
                if (controllerImpl.c == null) {
                    throw IllegalArgumentException(
                        "Cannot navigate to $request. Navigation graph has not been set for NavController $owningController."
                    )
                }
                val topGraph = controllerImpl.k()
                val match = topGraph.f(request, topGraph)
                    ?: throw IllegalArgumentException(
                        "Navigation destination that matches request $request cannot be found in the navigation graph ${controllerImpl.c}"
                    )
                val destination = match.a
                // Missing arguments become an empty Bundle, so navigation always receives a
                // non-null one.
                val args = destination.a(match.b) ?: Bundle()

                val intent = Intent()
                intent.setDataAndType(request.b as Uri?, request.d as String?)
                intent.action = request.c as String?
                q0_2.d(intent, args)

                controllerImpl.m(destination, args, null)
            }
        }
    }
}
