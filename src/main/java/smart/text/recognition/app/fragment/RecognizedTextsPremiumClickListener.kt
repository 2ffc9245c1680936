/*
 * Navigates from the recognized texts screen to the subscription screen through the fragment's nav
 * controller, with no arguments.
 */
package smart.text.recognition.app.fragment

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import dordeza.smart.text.recognition.fragment.RecognizedTextsFragment
import dordeza.smart.text.recognizer.R

/** The premium icon opens the subscription plans. */
class RecognizedTextsPremiumClickListener(val fragment: RecognizedTextsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // findNavController throws if the fragment is not inside a navigation host.
        NavHostFragment.findNavController(fragment).navigate(R.id.action_recognizedTextsFragment_to_subscriptionFragment)
    }
}
