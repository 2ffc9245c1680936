/*
 * Clickable node for a two-state toggle that reports its on or off state, an autofill data type
 * and value, and a click action to the semantics tree. A click runs TaskCallback case 0, which
 * calls redirectFunction with the opposite of the checked value given to the constructor. The
 * checked field chooses the state published on each semantics pass.
 */
package app.settings;

import app.dispatch.IndexedListFunction;

import android.os.Build;

import app.suspend.SemanticsAction;

import app.ui.AutofillCompat;

import autofill.AutofillData;
import autofill.AutofillDataType;

import clickable.ClickableNode;

import interaction.InteractionSource;

import reflect.KProperty;

import semantics.LabeledAction;
import semantics.ParamsHolder;
import semantics.Role;
import semantics.SemanticsActions;
import semantics.SemanticsKey;
import semantics.SemanticsProps;
import semantics.StateWriter;

import state.ToggleState;

public final class ToggleSemanticsNode extends ClickableNode {
    public boolean checked;
    /**
     * Holds the change callback passed at construction; the click handler is built from the same
     * function.
     */
    public functions.Function1 onChanged;
    public final IndexedListFunction semanticsHelper;

    public ToggleSemanticsNode(boolean z, InteractionSource gravity2, boolean z2, boolean z3, Role booleanToggle, functions.Function1 redirectFunction) {
        super(gravity2, null, z2, z3, null, booleanToggle, new TaskCallback(redirectFunction, z, 0));
        this.checked = z;
        this.onChanged = redirectFunction;
        this.semanticsHelper = new IndexedListFunction(this, 28);
    }

    @Override
    public final void applySemantics(StateWriter receiver) {
        ToggleState toggleState;
        // checked true publishes ToggleState.On and false publishes ToggleState.Off.
        if (checked) {
            toggleState = ToggleState.On;
        } else {
            toggleState = ToggleState.Off;
        }
        SemanticsKey stateKey = SemanticsProps.TOGGLE_STATE;

        KProperty kProperty = ParamsHolder.properties[25];
        receiver.set(stateKey, toggleState);

        SemanticsKey dataTypeKey = SemanticsProps.DATA_TYPE;

        KProperty kProperty2 = ParamsHolder.properties[9];
        // The data type is set at every API level, unlike the autofill value below.
        receiver.set(dataTypeKey, AutofillDataType.TOGGLE);

        boolean z = checked;
        AutofillData data = null;
        // Autofill values are only available from API 26
        if (Build.VERSION.SDK_INT >= 26) {
            data = new AutofillData(AutofillCompat.forToggle(z));
        }
        // Below API 26 data stays null, so no value key is written.
        if (data != null) {
            SemanticsKey dataValueKey = SemanticsProps.DATA_VALUE;
            KProperty kProperty3 = ParamsHolder.properties[10];
            receiver.set(dataValueKey, data);
        }
        // The click action is published with a null label and wraps the receiver in a
        // SemanticsAction built with the argument 1.
        SemanticsAction action = new SemanticsAction(receiver, 1);
        receiver.set(SemanticsActions.ON_CLICK, new LabeledAction(null, action));
    }
}
