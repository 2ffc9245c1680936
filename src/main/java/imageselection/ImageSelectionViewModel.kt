package imageselection

import android.content.Context

import androidx.lifecycle.ViewModel

import com.google.firebase.analytics.FirebaseAnalytics
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith

import kn.k1_2
import kn.m_2

class ImageSelectionViewModel(
    val context: Context,
    val firebaseAnalytics: FirebaseAnalytics,
    val scanner: hj.b_2
) : ViewModel() {
    /**
     * Initial state: not premium, opened from home, no bitmap, no pending navigation.
     */
    val uiState: k1_2 = m_2.c(ImageSelectionState(false, true, null, false))

    init {
        // Customer info is requested once per view model. One shared callback object takes both
        // outcomes, with index 0 and 1 passed to the two wrappers.
        val customerInfoCallback = kotlinx.serialization.internal.c_2(this, 9)
        Purchases.sharedInstance.getCustomerInfoWith(a0.g_2(customerInfoCallback, 0), a0.g_2(customerInfoCallback, 1))
    }
}
