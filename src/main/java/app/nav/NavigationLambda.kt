/*
 * Maps a numeric kind to one NavController action, so screens can take a plain () -> Unit
 * callback. Listed kinds call navigate, some with NavOptions built by NavGraphLambda. Every other
 * kind pops one screen with navigateUp, including values outside 2 to 19. The kind is fixed at
 * construction, so one instance always performs the same action.
 */
package app.nav

import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import app.nav.converters.NavGraphLambda
import dordeza.smart.text.recognition.navigation.Details
import dordeza.smart.text.recognition.navigation.EditDetails
import dordeza.smart.text.recognition.navigation.EditResult
import dordeza.smart.text.recognition.navigation.Home
import dordeza.smart.text.recognition.navigation.NewTextRecognition
import dordeza.smart.text.recognition.navigation.Onboarding
import dordeza.smart.text.recognition.navigation.PremiumPlans
import dordeza.smart.text.recognition.navigation.Result
import dordeza.smart.text.recognition.navigation.Settings

/** The navigation callbacks of the screens; [kind] selects which one (2 to 19). */
class NavigationLambda(val navController: NavController, val kind: Int) : () -> Unit {

    /**
     * NavGraphLambda is an (Any?) -> Any? object. The unchecked cast lets it act as the
     * NavOptionsBuilder block, and it casts its argument back to that builder.
     */
    @Suppress("UNCHECKED_CAST")
    private fun options(optionsKind: Int) = NavGraphLambda(optionsKind) as NavOptionsBuilder.() -> Unit

    override fun invoke() {
        when (kind) {
            // Onboarding goes on to the plans in its place.
            3 -> navController.navigate(PremiumPlans, options(25))
            6 -> navController.navigate(EditDetails)
            // The result screen goes home, leaving the new-recognition screens.
            9 -> navController.navigate(Home, options(27))
            10 -> navController.navigate(EditResult)
            // A new scan starts the new-recognition screens again from Home.
            11 -> navController.navigate(NewTextRecognition, options(28))
            // Unlike kind 11, this pushes the new-recognition screens without popping anything
            // first.
            12 -> navController.navigate(NewTextRecognition)
            13 -> navController.navigate(Details)
            14 -> navController.navigate(Settings)
            15 -> navController.navigate(PremiumPlans)
            16 -> navController.navigate(Onboarding)
            18 -> navController.navigate(Result)
            // 2, 4, 5, 7, 8, 17 and 19: back.
            else -> navController.navigateUp()
        }
    }
}
