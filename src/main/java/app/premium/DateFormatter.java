/*
 * Formats an entitlement's expiration date with the pattern dd MMMM, yyyy, using android.icu
 * SimpleDateFormat with the default locale. A null date returns null instead of a string.
 */
package app.premium;

import android.content.Context;
import android.icu.text.SimpleDateFormat;

import java.util.Date;

public final class DateFormatter {
    public final Context context;

    public DateFormatter(Context context) {
        this.context = context;
    }

    public static final String formatExpirationDate(DateFormatter dateFormatter, Date date) {
        // Acts as a null check: a null formatter throws NullPointerException even when the date is
        // null.
        dateFormatter.getClass();
        if (date == null) {
            return null;
        }
        // A new formatter is built on every call, so no formatter state is shared between callers.
        return new SimpleDateFormat("dd MMMM, yyyy").format(date);
    }
}
