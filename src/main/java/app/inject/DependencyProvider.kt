package app.inject

import dordeza.smart.text.recognition.db.SmartTextRecognizerDB
import dordeza.smart.text.recognizer.R

import android.util.Log

import app.AppPreferences
import app.analytics.AnalyticsHolder
import app.api.FeedbackApi
import app.api.RecognitionApi
import app.builders.RestClientBuilder
import app.checks.ProvisionChecks
import app.config.RemoteConfig
import app.config.RemoteConfigRegistry
import app.configdata.ConfigSnapshot
import app.continuations.IndexedContinuation
import app.crash.CrashReporter
import app.executors.SameThreadExecutor
import app.firebase.FirebaseHub
import app.http.RestClient
import app.json.JsonConverterFactory
import app.net.HttpClient
import app.net.HttpClientBuilder
import app.providers.InstanceProvider
import app.recognition.db.Presets
import app.services.FirebaseService
import app.threads.DurationChecks

import com.google.android.gms.internal.ads.r0_2
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics

import java.io.IOException
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Supplies one instance per index 0..11, and any other index throws AssertionError. Branches that
 * construct objects directly build a new one on every call.
 */
class DependencyProvider(val component: AppComponent, val index: Int) : InstanceProvider {

    override fun get(): Any {
        return when(index) {
            0 -> FirebaseHub.getInstance().get(FirebaseService::class.java) as FirebaseService
            1 -> {
                // Remote config with a 5 second fetch timeout and defaults read from XML
                val remoteConfig: RemoteConfig =
                    (FirebaseHub.getInstance().get(RemoteConfigRegistry::class.java) as RemoteConfigRegistry).get("firebase")
                val settingsBuilder = r0_2(2)
                if (5L < 0L) {
                    throw IllegalArgumentException(
                        String.format(
                            "Fetch connection timeout has to be a non-negative number. %d is an invalid argument",
                            5L
                        )
                    )
                }
                settingsBuilder.a = 5L
                // The settings are copied field by field from the builder, so later changes to
                // settingsBuilder do not reach them.
                val settings = r0_2()
                settings.a = settingsBuilder.a
                settings.b = settingsBuilder.b
                // The settings are applied as a task on the config's executor that is not awaited
                // here. Loading the defaults below therefore starts before they take effect.
                Tasks.call(remoteConfig.executor, com.unity3d.ads.core.data.repository.a_2(4, remoteConfig, settings))
                val context = remoteConfig.context
                val defaults = HashMap<String, String>()
                try {
                    val resources = context.resources
                    if (resources == null) {
                        Log.e(
                            "FirebaseRemoteConfig",
                            "Could not find the resources of the current context while trying to set defaults from an XML."
                        )
                    } else {
                        // An entry is stored only at its closing entry tag and only when both key
                        // and value text were seen. Otherwise it is logged and dropped. A repeated
                        // key overwrites the earlier value.
                        val parser: XmlPullParser = resources.getXml(R.xml.remote_config_defaults)
                        var eventType = parser.eventType
                        var currentTag: String? = null
                        var key: String? = null
                        var value: String? = null
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            if (eventType == XmlPullParser.START_TAG) {
                                currentTag = parser.name
                            } else if (eventType == XmlPullParser.END_TAG) {
                                if (parser.name == "entry") {
                                    if (key != null && value != null) {
                                        defaults[key] = value
                                    } else {
                                        Log.w(
                                            "FirebaseRemoteConfig",
                                            "An entry in the defaults XML has an invalid key and/or value tag."
                                        )
                                    }
                                    // Key and value are reset after each entry so a half-filled
                                    // entry cannot lend its text to the next one.
                                    key = null
                                    value = null
                                }
                                // The tag is cleared at every end tag, so whitespace between tags
                                // is never read as a key or value.
                                currentTag = null
                            } else if (eventType == XmlPullParser.TEXT && currentTag != null) {
                                when (currentTag) {
                                    "key" -> key = parser.text
                                    "value" -> value = parser.text
                                    else -> Log.w(
                                        "FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML."
                                    )
                                }
                            }
                            eventType = parser.next()
                        }
                    }
                } catch (e: XmlPullParserException) {
                    Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
                } catch (e: IOException) {
                    Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
                }
                val defaultsSnapshot: ConfigSnapshot = try {
                    val snapshotBuilder = ConfigSnapshot.newBuilder()
                    snapshotBuilder.b = JSONObject(defaults)
                    snapshotBuilder.a()
                } catch (e: JSONException) {
                    // If the map cannot become JSON, get() returns the config without storing any
                    // defaults.
                    Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
                    Tasks.forResult<Any?>(null)
                    return remoteConfig
                }
                // Storing the defaults is asynchronous, so the config is returned before the put
                // completes. The continuation runs on the thread that completes the put.
                remoteConfig.defaultsCache.put(defaultsSnapshot)
                    .onSuccessTask(SameThreadExecutor.INSTANCE, IndexedContinuation(25))
                remoteConfig
            }
            2 -> AppPreferences(component.module.container)
            3 -> {
                // The outer check skips the lock once the instance exists. The inner check stops
                // racing threads from creating two instances.
                if (AnalyticsHolder.instance == null) {
                    synchronized(AnalyticsHolder.lock) {
                        if (AnalyticsHolder.instance == null) {
                            val firebaseApp = FirebaseHub.getInstance()
                            // The app is checked before its context is read.
                            firebaseApp.checkNotDeleted()
                            AnalyticsHolder.instance = FirebaseAnalytics.getInstance(firebaseApp.applicationContext)
                        }
                    }
                }
                AnalyticsHolder.instance!!
            }
            4 -> {
                // A missing component fails here with NullPointerException instead of returning
                // null.
                val crashReporter = FirebaseHub.getInstance().get(CrashReporter::class.java) as CrashReporter?
                crashReporter ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
            }
            5 -> {
                val db = component.sixthProvider.get() as SmartTextRecognizerDB
                val dao = db.recognizedTextDao()
                ProvisionChecks.requireProvided(dao)
                dao
            }
            6 -> {
                val builder = com.google.android.gms.internal.play_billing.k_2.a(
                    component.module.container,
                    SmartTextRecognizerDB::class.java,
                    "str-db"
                )
                // The migrations are added before build() so the built database is created with
                // them.
                builder.addMigrations(Presets.first, Presets.second)
                builder.build() as SmartTextRecognizerDB
            }
            7 -> {
                val retrofit = component.ninthProvider.get() as RestClient
                val api = retrofit.create(RecognitionApi::class.java) as RecognitionApi
                ProvisionChecks.requireProvided(api)
                api
            }
            8 -> {
                // This client reuses the HttpClient from eighthProvider instead of building its
                // own, and so shares its settings.
                val httpClient = component.eighthProvider.get() as HttpClient
                val builder = RestClientBuilder(14)
                builder.baseUrl("https://text-service.example/v1/")
                builder.client = httpClient
                val gson = com.google.gson.j_2()
                val converterFactory = JsonConverterFactory(gson)
                (builder.converterFactories as ArrayList<Any?>).add(converterFactory)
                builder.build()
            }
            9 -> {
                // Shared HTTP client with 25 second timeouts
                val builder = HttpClientBuilder()
                val unit = TimeUnit.SECONDS
                // All three timeouts use the same 25-second value, passed through
                // DurationChecks.toMillis.
                builder.connectTimeout = DurationChecks.toMillis(25L, unit)
                builder.readTimeout = DurationChecks.toMillis(25L, unit)
                builder.writeTimeout = DurationChecks.toMillis(25L, unit)
                HttpClient(builder)
            }
            10 -> {
                val retrofit = component.eleventhProvider.get() as RestClient
                val api = retrofit.create(FeedbackApi::class.java) as FeedbackApi
                ProvisionChecks.requireProvided(api)
                api
            }
            11 -> {
                // This client reuses the same eighthProvider HttpClient as the other API client.
                val httpClient = component.eighthProvider.get() as HttpClient
                val builder = RestClientBuilder(14)
                builder.baseUrl("https://reports.example/api/")
                builder.client = httpClient
                val gson = com.google.gson.j_2()
                val converterFactory = JsonConverterFactory(gson)
                (builder.converterFactories as ArrayList<Any?>).add(converterFactory)
                builder.build()
            }
            else -> throw AssertionError(index)
        }
    }

}
