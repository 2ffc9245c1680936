/*
 * Gathers many small interface implementations in one class whose instances are told apart by an
 * int kind: matchesRange, toString and zza branch on it, while most other methods return fixed
 * values or do nothing. The static instances of kinds 21 to 29 each read one stored flag through
 * zza and cast it to Boolean, int, long or String. Static helpers build one-hour default crash
 * settings, which parseSettings uses. They also fetch the WebView CookieManager, reporting
 * failures and turning them into null.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.webkit.CookieManager;

import app.actions.Action;
import app.animation.Frame;
import app.components.ComponentSpec;
import app.components.InstanceFactory;
import app.components.RegistrarProcessor;
import app.core.ScrollState;
import app.device.DeviceUtils;
import app.events.Listener;
import app.frames.FrameSource;
import app.jobs.Job;
import app.limits.SessionLimits;
import app.lists.ListPoolHolder;
import app.logging.AdLog;
import app.pool.ListPool;
import app.sdk.SdkServices;
import app.settings.CrashSettings;
import app.settings.SettingsParser;
import app.signal.DoneSignal;
import app.tasks.Task;
import app.timing.TimeWindow;
import app.triggers.TextSegment;
import app.triggers.ValueSupplier;

import com.applovin.impl.sdk.ad.f;
import com.google.android.gms.internal.ads.d00;
import com.google.android.gms.internal.ads.ii_2;
import com.google.android.gms.internal.ads.jh0;
import com.google.android.gms.internal.ads.l5_2;
import com.google.android.gms.internal.ads.wz;
import com.google.android.gms.internal.measurement.a8_2;
import com.google.android.gms.internal.measurement.b7_2;
import com.google.android.gms.internal.measurement.b8_2;
import com.google.android.gms.internal.measurement.d7_2;
import com.google.android.gms.internal.measurement.l8_2;
import com.google.android.gms.internal.measurement.n8_2;
import com.google.android.gms.internal.measurement.z7_2;
import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActionConfig implements FrameSource, RegistrarProcessor, Task, TimeWindow, Action, Listener, Job, InstanceFactory, SettingsParser, ValueSupplier {

    /**
     * Kind 1 hits only default branches: matchesRange accepts just 1, and zza returns the string
     * flag.
     */
    public static final ActionConfig passthrough = new ActionConfig(1);
    /**
     * Kinds 21 to 28 each select their own zza branch; kind 29 below falls into zza's default
     * string branch.
     */
    public static final ActionConfig booleanValue = new ActionConfig(21);
    public static final ActionConfig timeoutSeconds = new ActionConfig(22);
    public static final ActionConfig durationMillis = new ActionConfig(23);
    public static final ActionConfig expiryMillis = new ActionConfig(24);
    public static final ActionConfig intervalMillis = new ActionConfig(25);
    public static final ActionConfig retryCount = new ActionConfig(26);
    public static final ActionConfig maxCount = new ActionConfig(27);
    public static final ActionConfig batchSize = new ActionConfig(28);
    public static final ActionConfig defaultText = new ActionConfig(29);

    /**
     * Fixed at construction. Kinds 6 and 7 change matchesRange, 12 changes toString, and 21 to 28
     * choose a zza flag; any other value takes each default branch.
     */
    public final int kind;

    public ActionConfig(int kind) {
        this.kind = kind;
    }

    // Default settings that expire one hour from now.
    public static CrashSettings buildConfig(DoneSignal deferred) {
        // Each call builds new objects and reads the clock, so two calls give different expiry
        // times.
        SessionLimits limits = new SessionLimits(8, 14);
        l5_2 flags = new l5_2(true, false, false);
        long expiresAt = System.currentTimeMillis() + 3600000;
        return new CrashSettings(expiresAt, limits, flags, 10.0, 1.2, 60);
    }

    public static CookieManager getCookieManager() {
        SdkServices sdk = SdkServices.INSTANCE;
        DeviceUtils deviceUtils = sdk.deviceUtils;
        // Root and system processes get no cookie manager.
        if (Process.myUid() == 0 || Process.myUid() == 1000) return null;
        // Any Throwable from getInstance is logged and reported, and then null is returned.
        // Callers must handle null here as well as for the excluded uids.
        try {
            return CookieManager.getInstance();
        } catch (Throwable e) {
            AdLog.error("Failed to obtain CookieManager.", e);
            sdk.errorReporter.reportError("ApiLevelUtil.getCookieManager", e);
            return null;
        }
    }

    // Wraps the factory of every named component.
    @Override
    public List processRegistrar(ComponentRegistrar registrar) {
        List components = registrar.getComponents();
        ArrayList result = new ArrayList();
        for (int i = 0; i < ((List) components).size(); i++) {
            ComponentSpec component = (ComponentSpec) components.get(i);
            // Unnamed components pass through unchanged. A named one is rebuilt with every field
            // copied except its factory, which becomes a new f built from the name and the
            // original component. The output keeps the input's order and size.
            ComponentSpec componentWithName = component.name != null
                    ? new ComponentSpec(component.name, component.provides, component.requires, component.scope, component.category, new f(22, component.name, component), component.extras)
                    : component;
            result.add(componentWithName);
        }
        return result;
    }

    @Override
    public boolean isCachedAt(float value) {
        throw new IllegalStateException("not implemented");
    }

    @Override
    public Frame getCurrentFrame() {
        throw new IllegalStateException("not implemented");
    }

    @Override
    public Object create(ScrollState state) {
        // Looks up the ListPool in the given state and wraps it in a new ListPoolHolder on every
        // call.
        return new ListPoolHolder(state.get(ListPool.class));
    }

    @Override
    public boolean hasChangedAt(float value) {
        return false;
    }

    @Override
    public CrashSettings parseSettings(DoneSignal deferred, JSONObject json) {
        // The JSON is not read: each call returns buildConfig defaults with a fresh one-hour
        // expiry.
        return buildConfig(deferred);
    }

    @Override
    public float getEndProgress() {
        // Together with getStartProgress, this spans the full 0 to 1 progress range.
        return 1.0F;
    }

    @Override
    public float getStartProgress() {
        return 0.0F;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    public d00 newAdView(wz loader, ii_2 adSize, boolean isInstant, jh0 listener) {
        return new d00(loader, adSize, isInstant, listener);
    }

    @Override
    public boolean matchesRange(long value) {
        // Kind 6 accepts 655200 up to but excluding 914400. Kind 7 accepts -10079 through -2520
        // inclusive, so -5000 passes and -2519 fails. Every other kind accepts only 1.
        switch (kind) {
            case 6:
                return 655200 <= value && value < 914400;
            case 7:
                return -2520 >= value && value >= -10079;
            default:
                return value == 1;
        }
    }

    public int getDefaultNetworkType(Context context, TelephonyManager manager) {
        // Returns 3 for any context and manager; neither argument is read.
        return 3;
    }

    public void onSetup(Context context) {
    }

    public boolean isEnabled(Context context) {
        return false;
    }

    public Intent createNotificationSettingsIntent(Activity activity) {
        // Builds, but does not start, an intent for the app-notification settings screen, passing
        // this app's package name and uid as extras.
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("app_package", activity.getPackageName());
        intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        return intent;
    }

    public void onActivityPrepared(Activity activity) {
    }

    public int getAudioMode(AudioManager manager) {
        return 0;
    }

    @Override
    public void run() {
    }

    public int getNetworkType2(Context context) {
        // "phone" is the name of the telephony system service; the network type it reports is
        // returned as is.
        TelephonyManager manager = ((TelephonyManager) context.getSystemService("phone"));
        return manager.getNetworkType();
    }

    @Override
    public String toString() {
        // Only kind 12 gets a fixed name; every other kind uses Object's default.
        switch (kind) {
            case 12:
                return "EmptyAction";
            default:
                return super.toString();
        }
    }

    // Reads the flag value that belongs to this instance's kind.
    @Override
    public Object zza() {
        switch (kind) {
            case 21: {
                a8_2 flags = (a8_2) z7_2.b.a.a;
                // Kind 21 boxes the flag read from b8_2.a as a Boolean.
                boolean enabled = (Boolean) b8_2.a.b();
                return new Boolean(enabled);
            }
            case 22: {
                List segments = TextSegment.items;
                b7_2.b.get();
                // Casting the long to int keeps only its low 32 bits, so 4294967297 would come
                // back as 1. Kinds 26, 27 and 28 do the same, while 23 to 25 return the full long.
                return (int) ((Long) (d7_2.o0).b()).longValue();
            }
            case 23: {
                List segments = TextSegment.items;
                b7_2.b.get();
                return ((Long) (d7_2.A).b()).longValue();
            }
            case 24: {
                List segments = TextSegment.items;
                b7_2.b.get();
                return ((Long) (d7_2.Q).b()).longValue();
            }
            case 25: {
                List segments = TextSegment.items;
                b7_2.b.get();
                return ((Long) (d7_2.y).b()).longValue();
            }
            case 26: {
                List segments = TextSegment.items;
                b7_2.b.get();
                return (int) ((Long) (d7_2.o).b()).longValue();
            }
            case 27: {
                List segments = TextSegment.items;
                // Kind 27 reads through l8_2 and n8_2 rather than through b7_2 and d7_2 like its
                // neighbours.
                l8_2.b.get();
                return (int) ((Long) (n8_2.d).b()).longValue();
            }
            case 28: {
                List segments = TextSegment.items;
                b7_2.b.get();
                return (int) ((Long) (d7_2.x).b()).longValue();
            }
            // Kind 29 and any kind without its own case, including 0, 1 and 3, return the string
            // flag from d7_2.b0.
            default: {
                List segments = TextSegment.items;
                b7_2.b.get();
                return (String) (d7_2.b0).b();
            }
        }
    }
}
