/*
 * Wraps an integer resource id as a value object, with equality and hashing based only on that id.
 */
package app.ui;

import com.google.android.gms.internal.ads.wr0;

public final class ResourceUri {
    public final int resourceId;

    public ResourceUri(int i) {
        this.resourceId = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResourceUri)) {
            return false;
        }
        // Only resourceId is compared, so two instances built from the same id are
        // interchangeable, for example as map keys.
        return this.resourceId == ((ResourceUri) obj).resourceId;
    }

    public final int hashCode() {
        return Integer.hashCode(this.resourceId);
    }

    public final String toString() {
        // The text is built by a helper call from the id and the two literal pieces.
        return wr0.i(this.resourceId, "ResourceUri(resourceId=", ")");
    }
}
