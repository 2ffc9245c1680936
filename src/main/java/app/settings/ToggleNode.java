/*
 * Clickable node that also publishes whether it is selected to the semantics tree. Its checked
 * field is set by whoever creates or updates the node, and applySemantics writes that value under
 * SemanticsProps.SELECTED each time semantics are gathered. The constructor forwards all click
 * settings to ClickableNode unchanged.
 */
package app.settings;

import clickable.ClickableNode;
import clickable.IndicationFactory;

import interaction.InteractionSource;

import reflect.KProperty;

import semantics.ParamsHolder;
import semantics.Role;
import semantics.SemanticsKey;
import semantics.SemanticsProps;
import semantics.StateWriter;

public final class ToggleNode extends ClickableNode {
    /**
     * Not set by the constructor; ToggleNodeElement assigns it after creating the node and on
     * updates.
     */
    public boolean checked;

    @Override
    public final void applySemantics(StateWriter receiver) {
        boolean flag = checked;
        SemanticsKey key = SemanticsProps.SELECTED;
        KProperty[] kPropertyArr = ParamsHolder.properties;
        KProperty kProperty = kPropertyArr[22];
        Boolean n = flag;
        receiver.set(key, n);
    }

    public ToggleNode(InteractionSource gravity2, IndicationFactory flexBoxLayout, boolean z, boolean z2, String str, Role booleanToggle, functions.Function0 onClick) {
        super(gravity2, flexBoxLayout, z, z2, str, booleanToggle, onClick);
    }


}
