/*
 * Result event carrying one flag, with value equality. Two instances are equal exactly when their
 * flags match, and the hash is the boolean's own hash, so it agrees with equals. toString names
 * the event StarRatingDialogDismissed.
 */
package app.ocr;

public final class StarRatingDismissed extends ResultEvent {
    public final boolean markAsShown;

    public StarRatingDismissed(boolean markAsShown) {
        this.markAsShown = markAsShown;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StarRatingDismissed)) {
            return false;
        }
        return this.markAsShown == ((StarRatingDismissed) obj).markAsShown;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.markAsShown);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("StarRatingDialogDismissed(markStarRatingDialogAsShown=");
        return sb.append(this.markAsShown).append(')').toString();
    }
}
