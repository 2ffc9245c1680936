/*
 * Builds the app's shared services on demand: the index picks a case of get(), which returns
 * Firebase services, preferences, the Room database and its DAO, an OkHttp client, two Retrofit
 * instances or the APIs created from them. Cases reach each other only through the component's
 * providers, so the DAO case needs databaseProvider, each API case its Retrofit provider, and both
 * Retrofit cases httpClientProvider to return the type cast for, or get() throws
 * ClassCastException. get() keeps no cache, so cases 2, 6, 8, 9 and 11 build a new object on every
 * call.
 */
package app.inject

import dordeza.smart.text.recognition.db.SmartTextRecognizerDB
import dordeza.smart.text.recognizer.R

import android.util.Log

import androidx.room.Room
import app.AppPreferences
import app.analytics.AnalyticsHolder
import app.api.FeedbackApi
import app.api.RecognitionApi
import app.recognition.db.Migrations

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import dagger.internal.Preconditions
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.io.IOException
import java.util.concurrent.TimeUnit

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

@Suppress("UNCHECKED_CAST")
class DependencyProvider(val component: AppComponent, val index: Int) : Provider<Any> {

    /**
     * An index outside 0 to 11 throws AssertionError carrying the index, on the first get() rather
     * than at construction.
     */
    override fun get(): Any {
        return when(index) {
            0 -> FirebaseAppCheck.getInstance()
            1 -> {
                // Remote config with a 5 second fetch timeout and defaults read from XML
                val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
                if (5L < 0L) {
                    throw IllegalArgumentException(
                        String.format(
                            "Fetch connection timeout has to be a non-negative number. %d is an invalid argument",
                            5L
                        )
                    )
                }
                settingsBuilder.setFetchTimeoutInSeconds(5L)
                // The settings are built from the builder, so later changes to settingsBuilder do
                // not reach them.
                val settings = settingsBuilder.build()
                // The settings are applied as a task that is not awaited here. Loading the defaults
                // below therefore starts before they take effect.
                remoteConfig.setConfigSettingsAsync(settings)
                val context = component.module.context
                // Keys and values are kept as strings; if the XML repeats a key, the later entry
                // overwrites the earlier one, and if nothing is read the empty map is still passed
                // to setDefaultsAsync.
                val defaults = HashMap<String, String>()
                try {
                    val resources = context.resources
                    if (resources == null) {
                        Log.e(
                            "FirebaseRemoteConfig",
                            "Could not find the resources of the current context while trying to set defaults from an XML."
                        )
                    } else {
                        val parser: XmlPullParser = resources.getXml(R.xml.remote_config_defaults)
                        // The parse is a small state machine: currentTag names the tag whose text
                        // is being read, while key and value carry over across tags until the
                        // enclosing entry closes.
                        var eventType = parser.eventType
                        var currentTag: String? = null
                        var key: String? = null
                        var value: String? = null
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            if (eventType == XmlPullParser.START_TAG) {
                                // Every start tag sets currentTag, including entry and any outer
                                // tag, so a text event directly inside them reaches the else
                                // branch below and is logged as unexpected.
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
                                    // Clearing both after each entry stops a key or value from one
                                    // entry being paired with the other half of the next.
                                    key = null
                                    value = null
                                }
                                // Any end tag clears the tag name, so text that follows a closing
                                // key or value tag is not taken as part of it.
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
                    // A parse or read failure stops the loop, but the entries gathered up to that
                    // point are kept and still applied as defaults below.
                    Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
                } catch (e: IOException) {
                    Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
                }
                // Storing the defaults is asynchronous, so the config is returned before the put
                // completes.
                remoteConfig.setDefaultsAsync(defaults as Map<String, Any>)
                remoteConfig
            }
            2 -> AppPreferences(component.module.context)
            3 -> {
                // Double-checked locking: the outer check skips the lock once the holder is
                // filled, and the inner check stops a thread that waited on the lock from creating
                // a second instance.
                if (AnalyticsHolder.instance == null) {
                    synchronized(AnalyticsHolder.lock) {
                        if (AnalyticsHolder.instance == null) {
                            val firebaseApp = FirebaseApp.getInstance()
                            AnalyticsHolder.instance = FirebaseAnalytics.getInstance(firebaseApp.applicationContext)
                        }
                    }
                }
                AnalyticsHolder.instance!!
            }
            4 -> {
                // Crashlytics is looked up as a component of the default FirebaseApp; a null
                // result becomes a NullPointerException naming the missing component.
                val crashReporter = FirebaseApp.getInstance().get(FirebaseCrashlytics::class.java)
                crashReporter ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
            }
            5 -> {
                // The database comes from databaseProvider, not directly from case 6, so this DAO
                // belongs to whatever database that provider hands out.
                val db = component.databaseProvider.get() as SmartTextRecognizerDB
                val dao = db.getRecognizedTextDao()
                Preconditions.checkNotNullFromProvides(dao)
                dao
            }
            6 -> {
                // Each call builds a new Room database object over the file named str-db in the
                // app's database directory.
                val builder = Room.databaseBuilder(
                    component.module.context,
                    SmartTextRecognizerDB::class.java,
                    "str-db"
                )
                // Only two upgrade steps are registered here: a file at schema version 1 is moved
                // to 2, and one at 6 to 7.
                builder.addMigrations(Migrations.MIGRATION_1_2, Migrations.MIGRATION_6_7)
                builder.build()
            }
            7 -> {
                val retrofit = component.recognitionRetrofitProvider.get() as Retrofit
                // Retrofit builds an implementation of RecognitionApi from its annotated methods;
                // requests go to the base URL of the Retrofit instance that
                // recognitionRetrofitProvider returns.
                val api = retrofit.create(RecognitionApi::class.java)
                Preconditions.checkNotNullFromProvides(api)
                api
            }
            8 -> {
                // This client reuses the OkHttpClient from httpClientProvider instead of building its
                // own, and so shares its settings.
                val httpClient = component.httpClientProvider.get() as OkHttpClient
                val builder = Retrofit.Builder()
                // The server's address is a setting; the placeholder is the default.
                builder.baseUrl(System.getProperty("ocr.api.url", "https://text-service.example/v1/"))
                builder.client(httpClient)
                val gson = Gson()
                val converterFactory = GsonConverterFactory.create(gson)
                builder.addConverterFactory(converterFactory)
                builder.build()
            }
            9 -> {
                // Shared HTTP client with 25 second timeouts
                val builder = OkHttpClient.Builder()
                val unit = TimeUnit.SECONDS
                // All three timeouts use the same 25-second value.
                builder.connectTimeout(25L, unit)
                builder.readTimeout(25L, unit)
                builder.writeTimeout(25L, unit)
                // Each call builds a separate client with its own connection pool and dispatcher,
                // so any sharing between the two Retrofit cases depends on httpClientProvider.
                builder.build()
            }
            10 -> {
                val retrofit = component.feedbackRetrofitProvider.get() as Retrofit
                val api = retrofit.create(FeedbackApi::class.java)
                Preconditions.checkNotNullFromProvides(api)
                api
            }
            11 -> {
                // This client reuses the same httpClientProvider OkHttpClient as the other API client.
                val httpClient = component.httpClientProvider.get() as OkHttpClient
                val builder = Retrofit.Builder()
                // The server's address is a setting; the placeholder is the default.
                builder.baseUrl(System.getProperty("feedback.api.url", "https://reports.example/api/"))
                builder.client(httpClient)
                val gson = Gson()
                val converterFactory = GsonConverterFactory.create(gson)
                builder.addConverterFactory(converterFactory)
                builder.build()
            }
            else -> throw AssertionError(index)
        }
    }

}
