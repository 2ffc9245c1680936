package app.inject

import dordeza.smart.text.recognition.db.SmartTextRecognizerDB
import dordeza.smart.text.recognizer.R

import androidx.room.Room
import app.AppPreferences
import app.api.FeedbackApi
import app.api.RecognitionApi
import app.recognition.db.Presets

import com.google.firebase.FirebaseApp as FirebaseHub
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.appcheck.FirebaseAppCheck as FirebaseService
import com.google.firebase.crashlytics.FirebaseCrashlytics as CrashReporter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as RemoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.google.gson.Gson
import dagger.internal.Preconditions as ProvisionChecks
import javax.inject.Provider as InstanceProvider
import okhttp3.OkHttpClient as HttpClient
import retrofit2.Retrofit as RestClient
import retrofit2.converter.gson.GsonConverterFactory as JsonConverterFactory

import java.util.concurrent.TimeUnit

/**
 * Supplies one instance per index 0..11, and any other index throws AssertionError. Branches that
 * construct objects directly build a new one on every call.
 */
class DependencyProvider(val component: AppComponent, val index: Int) : InstanceProvider<Any> {

    override fun get(): Any {
        return when(index) {
            0 -> FirebaseService.getInstance()
            1 -> {
                // Remote config with a 5 second fetch timeout and defaults read from XML
                val remoteConfig: RemoteConfig = RemoteConfig.getInstance()
                remoteConfig.setConfigSettingsAsync(remoteConfigSettings { fetchTimeoutInSeconds = 5L })
                remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
                remoteConfig
            }
            2 -> AppPreferences(component.module.context)
            3 -> {
                FirebaseAnalytics.getInstance(component.module.context)
            }
            4 -> {
                // A missing component fails here with NullPointerException instead of returning
                // null.
                val crashReporter = FirebaseHub.getInstance().get(CrashReporter::class.java) as CrashReporter?
                crashReporter ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
            }
            5 -> {
                val db = component.sixthProvider.get() as SmartTextRecognizerDB
                val dao = db.getRecognizedTextDao()
                ProvisionChecks.checkNotNullFromProvides(dao)
                dao
            }
            6 -> {
                val builder = Room.databaseBuilder(
                    component.module.context,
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
                ProvisionChecks.checkNotNullFromProvides(api)
                api
            }
            8 -> {
                // This client reuses the HttpClient from eighthProvider instead of building its
                // own, and so shares its settings.
                val httpClient = component.eighthProvider.get() as HttpClient
                val builder = RestClient.Builder()
                // The server's address is a setting; the placeholder is the default.
                builder.baseUrl(System.getProperty("ocr.api.url", "https://text-service.example/v1/"))
                builder.client(httpClient)
                val gson = Gson()
                val converterFactory = JsonConverterFactory.create(gson)
                builder.addConverterFactory(converterFactory)
                builder.build()
            }
            9 -> {
                // Shared HTTP client with 25 second timeouts
                val builder = HttpClient.Builder()
                val unit = TimeUnit.SECONDS
                // All three timeouts use the same 25-second value.
                builder.connectTimeout(25L, unit)
                builder.readTimeout(25L, unit)
                builder.writeTimeout(25L, unit)
                builder.build()
            }
            10 -> {
                val retrofit = component.eleventhProvider.get() as RestClient
                val api = retrofit.create(FeedbackApi::class.java) as FeedbackApi
                ProvisionChecks.checkNotNullFromProvides(api)
                api
            }
            11 -> {
                // This client reuses the same eighthProvider HttpClient as the other API client.
                val httpClient = component.eighthProvider.get() as HttpClient
                val builder = RestClient.Builder()
                // The server's address is a setting; the placeholder is the default.
                builder.baseUrl(System.getProperty("feedback.api.url", "https://reports.example/api/"))
                builder.client(httpClient)
                val gson = Gson()
                val converterFactory = JsonConverterFactory.create(gson)
                builder.addConverterFactory(converterFactory)
                builder.build()
            }
            else -> throw AssertionError(index)
        }
    }

}
