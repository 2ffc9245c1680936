/*
 * Application base that owns a ComponentHolder built around this instance. On the first onCreate
 * it fills three fields of SmartTextRecognizer from AppComponent's cached providers, then hands
 * control to Application.onCreate; getGeneratedComponent and onCreate both go through the same
 * holder.
 */
package app.inject;

import dordeza.smart.text.recognition.SmartTextRecognizer;

import android.app.Application;

import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import components.ComponentHolder;

import creators.ComponentCreator;

import generated.ComponentOwner;

import app.AppPreferences;

public abstract class BaseApplication extends Application implements ComponentOwner {
    public final ComponentHolder componentManager = new ComponentHolder(new ComponentCreator(this));
    public boolean injected = false;

    @Override
    public final Object getGeneratedComponent() {
        return this.componentManager.component();
    }

    @Override
    public void onCreate() {
        // Fields are injected only once, before the platform callback runs.
        if (!this.injected) {
            // The flag is set before any provider runs, so a second onCreate call skips injection
            // even if one of the get() calls below threw.
            this.injected = true;
            ApplicationInjector injector = (ApplicationInjector) this.componentManager.component();
            // This cast requires the running application to be a SmartTextRecognizer; any other
            // subclass fails here with ClassCastException.
            SmartTextRecognizer smartTextRecognizer = (SmartTextRecognizer) this;
            AppComponent appComponent = (AppComponent) injector;
            // These three providers use kinds 0, 1 and 2 in AppComponent.
            smartTextRecognizer.firebaseAppCheck = (FirebaseAppCheck) appComponent.appCheckProvider.get();
            smartTextRecognizer.remoteConfig = (FirebaseRemoteConfig) appComponent.remoteConfigProvider.get();
            smartTextRecognizer.adHelper = (AppPreferences) appComponent.preferencesProvider.get();
        }
        super.onCreate();
    }
}
