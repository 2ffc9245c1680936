/*
 * Picks a navigation action from the user's premium flag and remaining free conversions, then
 * navigates through the fragment's nav controller.
 */
package smart.text.recognition.app.fragment

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import dordeza.smart.text.recognition.fragment.RecognizedTextsFragment
import dordeza.smart.text.recognition.sharedpref.AppPref
import dordeza.smart.text.recognizer.R

/** Opens the recognizer for premium users or while free conversions are left, otherwise subscribe-or-watch-ad. */
class RecognizedTextsFabClickListener(val fragment: RecognizedTextsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // Premium users always reach the recognizer; a free user with 1 conversion left reaches it
        // too, while one with 0 left goes to subscribe-or-watch-ad.
        val action = if (AppPref.isUserPremium || AppPref.freeConversionsLeft > 0) {
            R.id.action_recognizedTextsFragment_to_textRecognizerFragment
        } else {
            R.id.action_recognizedTextsFragment_to_subscribeOrWatchAdFragment
        }
        NavHostFragment.findNavController(fragment).navigate(action, Bundle())
    }
}
