/*
 * On dispose, sets the activity window's color mode to the stored value. The window is fetched
 * only when dispose runs.
 */
package app.ui;

import android.app.Activity;

import app.dispatch.DisposableAction;

public final class WindowColorModeAction implements DisposableAction {
    public final Activity activity;
    public final int colorMode;

    public WindowColorModeAction(Activity activity, int i) {
        this.activity = activity;
        this.colorMode = i;
    }

    @Override
    public final void dispose() {
        AutofillCompat.setColorMode(this.activity.getWindow(), this.colorMode);
    }
}
