/*
 * Singleton event that asks for the discount dialog. All its instances compare equal, and it
 * carries no data.
 */
package app.premium;

public final class ShowDiscountDialog extends PremiumPlansEvent {
    public static final ShowDiscountDialog INSTANCE = new ShowDiscountDialog();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality is by type alone, so a second instance built elsewhere still equals INSTANCE.
        return obj instanceof ShowDiscountDialog;
    }

    public final int hashCode() {
        // A fixed hash matches equals, which treats every instance as equal.
        return 334836699;
    }

    public final String toString() {
        return "ShowDiscountDialog";
    }
}
