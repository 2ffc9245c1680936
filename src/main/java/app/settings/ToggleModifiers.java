/*
 * Builds toggle modifiers. One wraps an action and a selected state in a ToggleNodeElement; the
 * other appends a ToggleElement carrying the checked state, role and change callback to an
 * existing modifier.
 */
package app.settings;

import semantics.Role;

import ui.modifier.AppContext;

public abstract class ToggleModifiers {
    public static AppContext createToggleNode(functions.Function0 action, boolean selected) {
        return new ToggleNodeElement(action, selected);
    }

    public static AppContext applyToggle(AppContext modifier, boolean checked, Role booleanToggle, functions.Function1 redirectFunction) {
        return modifier.then(new ToggleElement(checked, null, true, true, booleanToggle, redirectFunction));
    }
}
