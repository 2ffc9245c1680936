/*
 * Appends a Column weight of 1 with fill set, so the child takes its whole share of the leftover
 * height even when its content is smaller.
 */
package layout;

import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.ui.Modifier;

/** A Column child that fills the height the other children leave (weight 1). */
public final class FillModifiers {
    private FillModifiers() {
    }

    public static Modifier of(Modifier modifier) {
        return ColumnScopeInstance.INSTANCE.weight(modifier, 1f, true);
    }
}
