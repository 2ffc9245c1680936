/*
 * Opens the Play Store subscriptions page for this app in whatever app handles the view intent.
 */
package app.core.ui.common.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import dordeza.smart.text.recognition.fragment.SubscriptionFragment

/** Opens the store's page of this app's subscriptions. */
class ManageSubscriptionClickListener(val fragment: SubscriptionFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // The package name is read from the running context, so each build with its own
        // application id opens its own entry.
        val uri = "https://play.google.com/store/account/subscriptions?package=" + fragment.requireContext().packageName
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }
}
