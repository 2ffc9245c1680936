/*
 * Supplies a cache store, a presenter built for a given Context and a scheduler, and is closed
 * when no longer needed.
 */
package app.ui;

import android.content.Context;

import app.graphics.CacheStore;
import app.scheduling.Scheduler;

import buffer.Presenter;

import java.io.Closeable;

public interface ResourceProvider extends Closeable {
    CacheStore getCache();

    Presenter createPresenter(Context context);

    Scheduler getScheduler();
}
