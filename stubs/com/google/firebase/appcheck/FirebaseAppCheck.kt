// Stand-in for Firebase App Check (not served by the registry; its attestation needs Google Play services on a device).
package com.google.firebase.appcheck

/** Holds the attestation provider that the app installs at start-up; nothing here attests. */
class FirebaseAppCheck private constructor() {
    var providerFactory: AppCheckProviderFactory? = null
        private set

    fun installAppCheckProviderFactory(factory: AppCheckProviderFactory) {
        providerFactory = factory
    }

    companion object {
        private val instance = FirebaseAppCheck()

        @JvmStatic
        fun getInstance(): FirebaseAppCheck = instance
    }
}

/** Makes the provider that attests this app to Firebase. */
interface AppCheckProviderFactory
