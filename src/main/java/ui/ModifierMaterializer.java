/*
 * Gives Java code one static call that resolves a modifier's composed elements against the current
 * composer, through Compose's materializeModifier.
 */
package ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

/** The modifier with its composed parts resolved, as the library's own inline layouts take it. */
public final class ModifierMaterializer {
    /**
     * Private constructor: the class only holds the static method.
     */
    private ModifierMaterializer() {
    }

    public static Modifier materialize(Composer composer, Modifier modifier) {
        return ComposedModifierKt.materializeModifier(composer, modifier);
    }
}
