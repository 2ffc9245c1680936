/*
 * Modifier element that creates and updates a ToggleNode from an action and a selected flag.
 * Equality compares the flag and the action by reference, and the hash combines the same two
 * fields.
 */
package app.settings;

import hashing.HashCodes;

import ui.modifier.ModifierNode;

import nodes.NodeElement;
import nodes.NodeInvalidation;

final class ToggleNodeElement extends NodeElement {
    public final boolean enabled;
    public final functions.Function0 action;

    public ToggleNodeElement(functions.Function0 action, boolean enabled) {
        this.enabled = enabled;
        this.action = action;
    }

    @Override
    public final ModifierNode create() {
        // The new node starts with its checked value copied from enabled and the stored action as
        // its click handler.
        ToggleNode node = new ToggleNode(null, null, true, true, null, null, action);
        node.checked = enabled;
        return node;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || ToggleNodeElement.class != other.getClass()) {
            return false;
        }
        ToggleNodeElement toggleNodeElement = (ToggleNodeElement) other;
        return enabled == toggleNodeElement.enabled && action == toggleNodeElement.action;
    }

    @Override
    public final void update(ModifierNode modifierNode) {
        ToggleNode toggleNode = (ToggleNode) modifierNode;
        // Semantics are invalidated only when the checked value actually changes, while the click
        // handler is refreshed on every update.
        if (toggleNode.checked != enabled) {
            toggleNode.checked = enabled;
            NodeInvalidation.invalidateSemantics(toggleNode);
        }
        toggleNode.updateClickable(null, null, true, true, null, null, action);
    }

    @Override
    public final int hashCode() {
        // The multipliers 29791 and 961 are 31 cubed and 31 squared, and the action's own hash
        // code is added last.
        return HashCodes.combine(HashCodes.combine(Boolean.hashCode(enabled) * 29791, 31, true), 961, true) + action.hashCode();
    }
}
