/*
 * Static wrappers around Android platform calls on ViewStructure, AutofillManager, AutofillValue
 * and Window. Each method makes one platform call, or performs one cast, and passes its arguments
 * through unchanged. HostView is passed wherever the platform expects a View, so it must be a View
 * subclass for these calls to compile.
 */
package app.ui;

import android.graphics.Rect;
import android.view.ViewStructure;
import android.view.Window;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillManager;
import android.view.autofill.AutofillManager.AutofillCallback;
import android.view.autofill.AutofillValue;

import app.platform.HostView;

public abstract class AutofillCompat {
    // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD
    public static void setInputTypePassword(ViewStructure structure) {
        structure.setInputType(129);
    }

    /**
     * The int is one of the View.AUTOFILL_TYPE_* values.
     */
    public static void setAutofillType(ViewStructure viewStructure, int i) {
        viewStructure.setAutofillType(i);
    }

    /**
     * The int is a virtual child id under the given parent AutofillId.
     */
    public static void setAutofillId(ViewStructure viewStructure, AutofillId autofillId, int i) {
        viewStructure.setAutofillId(autofillId, i);
    }

    public static void setAutofillValue(ViewStructure viewStructure, AutofillValue autofillValue) {
        viewStructure.setAutofillValue(autofillValue);
    }

    public static void setDataIsSensitive(ViewStructure viewStructure, boolean z) {
        viewStructure.setDataIsSensitive(z);
    }

    public static void setAutofillHints(ViewStructure viewStructure, String[] strArr) {
        viewStructure.setAutofillHints(strArr);
    }

    public static void setColorModeDefault(Window window) {
        // 0 is ActivityInfo.COLOR_MODE_DEFAULT.
        window.setColorMode(0);
    }

    /**
     * Takes an ActivityInfo.COLOR_MODE_* value; WindowColorModeAction uses this method to write
     * back a stored mode.
     */
    public static void setColorMode(Window window, int i) {
        window.setColorMode(i);
    }

    public static int getColorMode(Window window) {
        // A mode read here can be given to WindowColorModeAction, whose dispose writes it back.
        return window.getColorMode();
    }

    public static AutofillCallback toAutofillCallback(Object obj) {
        // This cast is unchecked at compile time and throws ClassCastException for any other
        // object; null passes through.
        return (AutofillCallback) obj;
    }

    /**
     * Must receive the same callback object that was registered, or the registration stays in
     * place.
     */
    public static void unregisterCallback(AutofillManager autofillManager, AutofillCallback callback) {
        autofillManager.unregisterCallback(callback);
    }

    public static void commit(AutofillManager autofillManager) {
        // Tells the framework that the current autofill context is finished, so it can offer to
        // save the values reported so far.
        autofillManager.commit();
    }

    public static AutofillManager toAutofillManager(Object obj) {
        // This cast throws ClassCastException for any object that is not an AutofillManager.
        return (AutofillManager) obj;
    }

    public static void registerCallback(AutofillManager autofillManager, AutofillCallback callback) {
        autofillManager.registerCallback(callback);
    }

    /**
     * The int is the virtual child id and the Rect is that child's bounds.
     */
    public static void requestAutofill(AutofillManager autofillManager, HostView view, int i, Rect rect) {
        autofillManager.requestAutofill(view, i, rect);
    }

    /**
     * Should be paired with notifyViewExited for the same view and virtual id.
     */
    public static void notifyViewEntered(AutofillManager autofillManager, HostView view, int i, Rect rect) {
        autofillManager.notifyViewEntered(view, i, rect);
    }

    public static void notifyViewExited(AutofillManager autofillManager, HostView view, int i) {
        autofillManager.notifyViewExited(view, i);
    }

    /**
     * Reports a new value for one virtual child so the autofill session stays current.
     */
    public static void notifyValueChanged(AutofillManager autofillManager, HostView view, int i, AutofillValue autofillValue) {
        autofillManager.notifyValueChanged(view, i, autofillValue);
    }

    public static void setImportantForAutofill(HostView view) {
        // 1 is View.IMPORTANT_FOR_AUTOFILL_YES.
        view.setImportantForAutofill(1);
    }

    public static boolean isText(AutofillValue autofillValue) {
        return autofillValue.isText();
    }

    public static boolean isToggle(AutofillValue autofillValue) {
        return autofillValue.isToggle();
    }

    public static AutofillValue forToggle(boolean z) {
        return AutofillValue.forToggle(z);
    }

    public static AutofillValue forText(String str) {
        return AutofillValue.forText(str);
    }

    public static boolean isList(AutofillValue autofillValue) {
        return autofillValue.isList();
    }

    public static boolean isDate(AutofillValue autofillValue) {
        return autofillValue.isDate();
    }

    /**
     * The platform throws IllegalStateException when the value is not a toggle, so check isToggle
     * first.
     */
    public static boolean getToggleValue(AutofillValue autofillValue) {
        return autofillValue.getToggleValue();
    }

    /**
     * The platform throws IllegalStateException when the value is not text, so check isText first.
     */
    public static CharSequence getTextValue(AutofillValue autofillValue) {
        return autofillValue.getTextValue();
    }

    /**
     * Calls the same platform method as forText, but accepts any CharSequence.
     */
    public static AutofillValue forCharSequence(CharSequence charSequence) {
        return AutofillValue.forText(charSequence);
    }

    public static AutofillValue toAutofillValue(Object obj) {
        return (AutofillValue) obj;
    }

    public static Class<?> getAutofillManagerClass() {
        // The Class object suits lookups such as Context.getSystemService(Class).
        return AutofillManager.class;
    }
}
