// Stand-in for Firebase App Check (not served by the registry; its attestation needs Google Play services on a device).
package com.google.firebase.appcheck

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

/**
 * Holds the attestation provider that the app installs at start-up. Nothing here attests: the
 * token is this process's own, kept for an hour, which no server checks.
 */
class FirebaseAppCheck private constructor() {
    var providerFactory: AppCheckProviderFactory? = null
        private set
    private var token: AppCheckToken? = null

    fun installAppCheckProviderFactory(factory: AppCheckProviderFactory) {
        providerFactory = factory
    }

    fun getAppCheckToken(forceRefresh: Boolean): Task<AppCheckToken> {
        val current = token
        if (forceRefresh || current == null || current.expireTimeMillis < System.currentTimeMillis()) {
            token = AppCheckToken(UUID.randomUUID().toString(), System.currentTimeMillis() + 3_600_000L)
        }
        return Tasks.forResult(token)
    }

    companion object {
        private val instance = FirebaseAppCheck()

        @JvmStatic
        fun getInstance(): FirebaseAppCheck = instance
    }
}

class AppCheckToken(val token: String, val expireTimeMillis: Long)

/** Makes the provider that attests this app to Firebase. */
interface AppCheckProviderFactory
