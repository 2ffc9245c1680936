/*
 * One suspend-lambda class serves ten startup and maintenance jobs, each picked by the kind stored
 * with a receiver object. invoke calls create to make a fresh instance with the same receiver and
 * kind, then runs that instance's invokeSuspend with Unit; create ignores its first argument,
 * which only has to pass the cast in invoke. invokeSuspend then does the kind's work synchronously
 * and never suspends, so each call runs to completion on the calling thread.
 */
package app.inject;

import dordeza.smart.text.recognition.SmartTextRecognizer;
import dordeza.smart.text.recognition.ui.MainActivity;

import android.content.Context;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassificationSession;

import cache.JournalCache;

import classifier.TextClassifierHelper;
import classifier.WidgetType;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.sessions.settings.SessionConfigs;

import compat.ClassifierCompat;

import continuation.Continuation2;

import core.Unit;

import coroutines.SuspendingLambda;

import errors.UnhandledCaseException;

import execution.CoroutineScope;

import flow.Collector;

import functions.BinaryAction;
import functions.UnaryAction;

import intrinsics.CoroutineSingletons;

import java.io.IOException;

import jobs.JobTarget;

import premium.PremiumSignal;

import render.RenderTask;

import sinks.DiscardingSink;

import storage.JournalStore;

import tasks.DeferredCall;

import app.util.ResultUtils;
import util.SinkBuffers;

public final class StartupCoroutine extends SuspendingLambda implements BinaryAction {
    /**
     * Values 0 to 8 select a job. 9 and any other value fall to the default branches, and create
     * turns any such value into 9.
     */
    public final int kind;
    public final Object receiver;

    /**
     * The continuation goes to the superclass; receiver and kind are the only per-instance state,
     * and neither is changed after construction.
     */
    public StartupCoroutine(Object obj, Continuation2 continuation2, final int id) {
        super(2, continuation2);
        this.kind = id;
        this.receiver = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kinds 2, 3, 4 and 6 drop the result of invokeSuspend and return Unit. The others return
        // whatever invokeSuspend returned, which for kinds 7, 8 and 9 is a real value.
        switch (this.kind) {
            case 0:
                return ((StartupCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((StartupCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
            case 2:
                StartupCoroutine startupCoroutine = (StartupCoroutine) create((CoroutineScope) obj, (Continuation2) obj2);
                Unit unit = Unit.INSTANCE;
                startupCoroutine.invokeSuspend(unit);
                return unit;
            case 3:
                StartupCoroutine startupCoroutine2 = (StartupCoroutine) create((CoroutineScope) obj, (Continuation2) obj2);
                Unit unit2 = Unit.INSTANCE;
                startupCoroutine2.invokeSuspend(unit2);
                return unit2;
            case 4:
                // Kind 4 expects a Collector and kind 8 a SessionConfigs as the first argument. A
                // value of another type fails the cast with ClassCastException before any work
                // runs.
                StartupCoroutine startupCoroutine3 = (StartupCoroutine) create((Collector) obj, (Continuation2) obj2);
                Unit unit3 = Unit.INSTANCE;
                startupCoroutine3.invokeSuspend(unit3);
                return unit3;
            case 5:
                return ((StartupCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
            case 6:
                StartupCoroutine startupCoroutine4 = (StartupCoroutine) create((CoroutineScope) obj, (Continuation2) obj2);
                Unit unit4 = Unit.INSTANCE;
                startupCoroutine4.invokeSuspend(unit4);
                return unit4;
            case 7:
                return ((StartupCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
            case 8:
                return ((StartupCoroutine) create((SessionConfigs) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((StartupCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        switch (this.kind) {
            case 0:
                // The receiver is cast to the type its kind needs, so an instance built with a
                // mismatched receiver fails here.
                return new StartupCoroutine((SmartTextRecognizer) this.receiver, continuation2, 0);
            case 1:
                return new StartupCoroutine((JournalCache) this.receiver, continuation2, 1);
            case 2:
                return new StartupCoroutine((RenderTask) this.receiver, continuation2, 2);
            case 3:
                return new StartupCoroutine((MainActivity) this.receiver, continuation2, 3);
            case 4:
                return new StartupCoroutine((JobTarget) this.receiver, continuation2, 4);
            case 5:
                return new StartupCoroutine((JournalStore) this.receiver, continuation2, 5);
            case 6:
                return new StartupCoroutine((UnaryAction) this.receiver, continuation2, 6);
            case 7:
                return new StartupCoroutine((DeferredCall) this.receiver, continuation2, 7);
            case 8:
                return new StartupCoroutine((SessionConfigs) this.receiver, continuation2, 8);
            default:
                return new StartupCoroutine((TextClassifierHelper) this.receiver, continuation2, 9);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.kind) {
            case 0:
                ResultUtils.throwOnFailure(obj);
                // Kinds 0 and 3 both start Mobile Ads, one from the application and one from
                // MainActivity.
                MobileAds.initialize((SmartTextRecognizer) this.receiver);
                return unit;
            case 1:
                ResultUtils.throwOnFailure(obj);
                JournalCache journalCache = (JournalCache) this.receiver;
                // All checks and writes below happen under the cache's lock object, so they do not
                // interleave with other code that holds that lock.
                synchronized (journalCache.lock) {
                    // Trim, then rebuild the journal once enough operations have piled up.
                    if (journalCache.initialized && !journalCache.closed) {
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            journalCache.trimToSize();
                        } catch (IOException unused) {
                            // A failed trim only records trimFailed; the rebuild check below still
                            // runs.
                            journalCache.trimFailed = true;
                        }
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            // The threshold is inclusive: 1999 pending operations leave the
                            // journal alone, while 2000 trigger rebuildJournal.
                            if (journalCache.operationCount >= 2000) {
                                journalCache.rebuildJournal();
                            }
                        } catch (IOException unused2) {
                            journalCache.rebuildFailed = true;
                            // After a failed rebuild, rebuildFailed is set and the journal writer
                            // is swapped for a buffer over a new DiscardingSink, so later writes
                            // no longer use the old writer.
                            journalCache.journalWriter = SinkBuffers.buffer(new DiscardingSink());
                        }
                    }
                }
                return unit;
            case 2:
                ResultUtils.throwOnFailure(obj);
                ((RenderTask) this.receiver).run();
                return unit;
            case 3:
                ResultUtils.throwOnFailure(obj);
                MobileAds.initialize((MainActivity) this.receiver);
                return unit;
            case 4:
                ResultUtils.throwOnFailure(obj);
                ((JobTarget) this.receiver).getClass();
                return unit;
            case 5:
                ResultUtils.throwOnFailure(obj);
                JournalStore journalStore = (JournalStore) this.receiver;
                // This is the same maintenance as kind 1, with the same 2000 threshold, but the
                // monitor is the JournalStore object itself rather than a separate lock field.
                synchronized (journalStore) {
                    if (journalStore.initialized && !journalStore.closed) {
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            journalStore.trimToSize();
                        } catch (IOException unused3) {
                            journalStore.trimFailed = true;
                        }
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            if (journalStore.operationCount >= 2000) {
                                journalStore.rebuildJournal();
                            }
                        } catch (IOException unused4) {
                            journalStore.rebuildFailed = true;
                            journalStore.journalWriter = SinkBuffers.buffer(new DiscardingSink());
                        }
                    }
                }
                return unit;
            case 6:
                ResultUtils.throwOnFailure(obj);
                ((UnaryAction) this.receiver).invoke(PremiumSignal.INSTANCE);
                return unit;
            case 7:
                ResultUtils.throwOnFailure(obj);
                // Kind 7 returns the DeferredCall's own result, and kind 8 returns its receiver
                // unchanged.
                return ((DeferredCall) this.receiver).invoke();
            case 8:
                ResultUtils.throwOnFailure(obj);
                return (SessionConfigs) this.receiver;
            default:
                ResultUtils.throwOnFailure(obj);
                TextClassifierHelper config = (TextClassifierHelper) this.receiver;
                Context context = config.context;
                WidgetType mode = config.widgetType;
                TextClassificationManager textClassificationManager = context.getSystemService(TextClassificationManager.class);
                // The type string comes from the WidgetType ordinal, so reordering that enum
                // changes the mapping: ordinal 0 gives edittext, 1 gives textview, and anything
                // else throws UnhandledCaseException.
                int i = mode.ordinal();
                String type;
                if (i == 0) {
                    type = "edittext";
                } else if (i == 1) {
                    type = "textview";
                } else {
                    throw new UnhandledCaseException(3, (byte) 0);
                }
                ClassifierCompat.prepare();
                // The session is built from a context that carries this app's package name and the
                // widget type string; it is stored on the helper and also returned.
                TextClassificationSession textClassificationSession = textClassificationManager.createTextClassificationSession(ClassifierCompat.newContextBuilder(context.getPackageName(), type).build());
                config.session = textClassificationSession;
                return textClassificationSession;
        }
    }
}
