/*
 * Exposes the layout node constructor and setters from ComposeUiNode's companion as raw Kotlin
 * function objects, read once when the class loads. The raw casts let callers pass nodes and
 * values as Object. The two-argument setters have the receiver-then-value shape that Updater.set's
 * block takes.
 */
package node;

import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** The layout node's factory and setters, which the library publishes to its own inline layouts only. */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class NodeOps {
    // Each call makes a new layout node.
    public static final Function0<Object> nodeFactory = (Function0) ComposeUiNode.Companion.getConstructor();
    public static final Function2<Object, Object, Unit> setMeasurePolicy = (Function2) ComposeUiNode.Companion.getSetMeasurePolicy();
    public static final Function2<Object, Object, Unit> setLocals = (Function2) ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    public static final Function2<Object, Object, Unit> setKeyHash = (Function2) ComposeUiNode.Companion.getSetCompositeKeyHash();
    public static final Function1<Object, Unit> applyOnDeactivatedNodeAssertion = (Function1) ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
    public static final Function2<Object, Object, Unit> setModifier = (Function2) ComposeUiNode.Companion.getSetModifier();

    private NodeOps() {
    }
}
