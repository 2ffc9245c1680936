/*
 * Defines a singleton UI event whose equality depends only on type: any two instances are equal,
 * and all of them share one constant hash code.
 */
package app.home.ui;

public final class RewardedAdToastMessageShown extends UiEvent {
    public static final RewardedAdToastMessageShown INSTANCE = new RewardedAdToastMessageShown();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RewardedAdToastMessageShown)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant hash keeps hashCode consistent with the type-only equals.
        return 1866506667;
    }

    @Override
    public final String toString() {
        return "RewardedAdToastMessageShown";
    }
}
