/*
 * Chooses a Topics API backend from the platform level and the adservices extension version, and
 * exposes getTopics as a future. create() returns null when no branch applies or the adservices
 * classes cannot be loaded, so callers must handle a missing client. getTopics runs the request as
 * a coroutine and converts the coroutine into the returned future.
 */
package app.topics

import android.adservices.topics.TopicsManager
import android.content.Context
import android.os.Build
import android.util.Log

import adservices.SExtension
import adservices.TiramisuExtension
import app.coroutine.SuspendLambdaImpl
import app.util.FutureConverters

import ads.measurement.ServiceFactory
import ads.topics.SdkVersionedTopicsManager
import ads.topics.TopicsProvider
import ads.topics.TopicsRequest

import concurrent.ObservableFuture

import coroutines.CoroutineLaunchers
import coroutines.DispatcherRegistry

import mainthread.MainDispatcherHolder

/**
 * TopicsClient uses TopicsManager to expose the Topics API.
 */
class TopicsClient(@JvmField val delegate: TopicsProvider) {
    companion object {
        @JvmStatic
        fun create(context: Context): TopicsClient? {
            // Branches are tried newest first, and each branch passes a different mode number to
            // SdkVersionedTopicsManager: API 33 with extension 7 takes the second branch with 4,
            // while API 33 with extension 3 matches no branch and yields null.
            val delegate: TopicsProvider? = if (Build.VERSION.SDK_INT >= 33 && TiramisuExtension.version() >= 11) {
                SdkVersionedTopicsManager(context.getSystemService(TopicsManager::class.java), 2)
            } else if (Build.VERSION.SDK_INT >= 33 && TiramisuExtension.version() >= 5) {
                SdkVersionedTopicsManager(context.getSystemService(TopicsManager::class.java), 4)
            } else if (Build.VERSION.SDK_INT >= 33 && TiramisuExtension.version() == 4) {
                SdkVersionedTopicsManager(context.getSystemService(TopicsManager::class.java), 3)
            } else if ((Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32) && SExtension.version() >= 11) {
                val factory = ServiceFactory(context, 1)
                try {
                    factory.invoke(context) as TopicsProvider?
                } catch (e: NoClassDefFoundError) {
                    Log.d(
                        "TopicsManager",
                        "Unable to find adservices code, check manifest for uses-library tag, versionS=" +
                                (if (Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32) SExtension.version() else 0)
                    )
                    null
                }
            } else if ((Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32) && SExtension.version() >= 9) {
                val factory = ServiceFactory(context, 2)
                try {
                    factory.invoke(context) as TopicsProvider?
                } catch (e: NoClassDefFoundError) {
                    Log.d(
                        "TopicsManager",
                        "Unable to find adservices code, check manifest for uses-library tag, versionS=" +
                                (if (Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32) SExtension.version() else 0)
                    )
                    null
                }
            } else {
                null
            }

            return delegate?.let { TopicsClient(it) }
        }
    }

    /**
     * Return Topic from the topics API
     */
    fun getTopics(request: TopicsRequest): ObservableFuture {
        val defaultDispatcher = DispatcherRegistry.defaultDispatcher
        // The coroutine is launched in a scope on the main dispatcher and captures this client and
        // the request; its deferred result is wrapped as the returned future.
        return FutureConverters.toFuture(
            CoroutineLaunchers.launchAsync(
                CoroutineLaunchers.scopeOf(MainDispatcherHolder.dispatcher),
                null,
                SuspendLambdaImpl(this, request, null, 10),
                3
            )
        )
    }
}
