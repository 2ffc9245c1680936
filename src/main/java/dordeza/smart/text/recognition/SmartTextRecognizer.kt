/*
 * Sets up the application process. Firebase starts before the base class setup, and then activity
 * tracking, App Check, purchases, language fetching, ads and remote config are started. A
 * main-thread coroutine then settles the SHOW_ADS preference from the stored IS_SUBSCRIBED flag,
 * and re-checks a stored subscription through a purchase restore.
 */
package dordeza.smart.text.recognition

import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.inject.BaseApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lifecycle.ActivityTracker
import app.AppPreferences

class SmartTextRecognizer : BaseApplication() {

    /**
     * None of these three fields is assigned here, so reading one before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var remoteConfig: FirebaseRemoteConfig
    lateinit var firebaseAppCheck: FirebaseAppCheck
    lateinit var adHelper: AppPreferences


    override fun onCreate() {
        // Firebase comes first: the injected Remote Config needs it.
        FirebaseApp.initializeApp(this)
        super.onCreate()

        registerActivityLifecycleCallbacks(ActivityTracker())

        firebaseAppCheck.installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory.getInstance())


        Purchases.logLevel = LogLevel.DEBUG
        Purchases.configure(PurchasesConfiguration.Builder(this, "goog_REVENUECAT_API_KEY").build())

        // Language fetching and ad SDK startup run on separate IO coroutines, so neither holds up
        // onCreate or waits for the other.
        CoroutineScope(Dispatchers.IO).launch {
            Task(this@SmartTextRecognizer).fetchLanguages()
        }
        CoroutineScope(Dispatchers.IO).launch { MobileAds.initialize(this@SmartTextRecognizer) }

        remoteConfig.fetch()

        MainScope().launch {
            // On the subscribed path, ads are hidden at about 3 s, and at about 5 s a restore
            // checks the premium entitlement. A user who is not subscribed gets ads enabled at 5
            // s.
            if (adHelper.getBoolean(key = IS_SUBSCRIBED, defaultValue = false)) {
                delay(3000)
                adHelper.setBoolean(key = SHOW_ADS, value = false)
                delay(2000)
                Purchases.sharedInstance.let { purchase ->
                    purchase.restorePurchases(object : ReceiveCustomerInfoCallback {
                        override fun onError(error: PurchasesError) {}

                        override fun onReceived(customerInfo: CustomerInfo) {
                            // A missing premium entitlement gives null, which fails == true, so
                            // ads are re-enabled and the stored subscription flag is cleared.
                            if (customerInfo.entitlements["premium"]?.isActive == true) {
                                adHelper.setBoolean(key = SHOW_ADS, value = false)
                            } else {
                                adHelper.setBoolean(key = SHOW_ADS, value = true)
                                adHelper.setBoolean(key = IS_SUBSCRIBED, value = false)
                            }
                        }

                    })

                }
            } else {
                delay(5000)
                adHelper.setBoolean(key = SHOW_ADS, value = true)
            }

        }

    }
}
