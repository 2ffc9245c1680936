/*
 * Implements one callback whose behaviour is fixed by the constructor that built it. Each
 * constructor stores its arguments in the same untyped fields and sets kind, and invoke casts the
 * fields back to those types. Kind 0 writes scale, alpha and transform origin into a graphics
 * layer, kind 1 raises two flags and then pops a stack entry, and kind 2 handles a tap on a text
 * field.
 */
package app.render

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.OffsetMapping
import app.navigation.StackController
import app.navigation.StackEntry
import kotlin.jvm.internal.Ref

class ActionInvoker : (Any?) -> Unit {
    /**
     * Selects the branch in invoke and must match the constructor that filled the other fields.
     */
    val kind: Int
    /**
     * The fields hold arguments by position, not meaning: priority is a flag ref in kind 1, the
     * text field state in kind 2 and the transition state in kind 0.
     */
    val priority: Any?
    val content: Any?
    val size: Any?
    val age: Boolean
    val colors: Any?

    constructor(
        received: Ref.BooleanRef,
        succeeded: Ref.BooleanRef,
        controller: StackController,
        age: Boolean,
        savedState: ArrayDeque<*>,
    ) {
        // Both refs are set to true in invoke before popEntry is called, so they are raised even
        // if popEntry throws.
        kind = 1
        priority = received
        content = succeeded
        size = controller
        this.age = age
        colors = savedState
    }

    constructor(
        state: LegacyTextFieldState,
        focusRequester: FocusRequester,
        age: Boolean,
        manager: TextFieldSelectionManager,
        offsetMapping: OffsetMapping,
    ) {
        kind = 2
        priority = state
        content = focusRequester
        this.age = age
        size = manager
        colors = offsetMapping
    }

    constructor(
        age: Boolean,
        expandedState: MutableTransitionState<Boolean>,
        transformOrigin: MutableState<TransformOrigin>,
        scale: State<Float>,
        alpha: State<Float>,
    ) {
        kind = 0
        this.age = age
        priority = expandedState
        content = transformOrigin
        size = scale
        colors = alpha
    }

    override fun invoke(p: Any?) {
        when (kind) {
            0 -> {
                // When the flag is set the fixed end values of the expanded state are used instead of the animated ones.
                val expandedState = priority as MutableTransitionState<Boolean>
                val transformOrigin = content as State<TransformOrigin>
                val scale = size as State<Float>
                val alpha = colors as State<Float>
                val layer = p as GraphicsLayerScope
                // With age set, a target state of true gives scale 1 and alpha 1, and false gives
                // scale 0.8 and alpha 0.
                layer.scaleX = if (!age) scale.value else if (expandedState.targetState) 1.0f else 0.8f
                layer.scaleY = if (!age) scale.value else if (expandedState.targetState) 1.0f else 0.8f
                layer.alpha = if (!age) alpha.value else if (expandedState.targetState) 1.0f else 0.0f
                layer.transformOrigin = transformOrigin.value
            }
            1 -> {
                val entry = p as StackEntry
                (priority as Ref.BooleanRef).element = true
                (content as Ref.BooleanRef).element = true
                (size as StackController).popEntry(entry, age, colors as ArrayDeque<*>)
            }
            else -> {
                // Tap handling: focus the field, then place the cursor or clear the selection.
                val state = priority as LegacyTextFieldState
                val focusRequester = content as FocusRequester
                val manager = size as TextFieldSelectionManager
                val offsetMapping = colors as OffsetMapping
                val offset = p as Offset
                // An unfocused field asks for focus, and a focused one only shows the keyboard
                // again if a controller is present.
                if (!state.hasFocus) {
                    focusRequester.requestFocus()
                } else {
                    state.keyboardController?.show()
                }
                if (state.hasFocus && age) {
                    if (state.handleState != HandleState.Selection) {
                        val layoutResult = state.layoutResult
                        // Without a layout result the tap cannot be mapped to an offset, so only
                        // the focus step takes effect.
                        if (layoutResult != null) {
                            // The tap position is resolved in the transformed text, mapped back to
                            // the original text and set as a collapsed selection.
                            val cursor = offsetMapping.transformedToOriginal(layoutResult.getOffsetForPosition(offset, true))
                            state.onValueChange(state.processor.toTextFieldValue().copy(selection = TextRange(cursor, cursor)))
                            // For an empty field the cursor still moves, but the handle state
                            // stays as it was.
                            if (state.textDelegate.text.text.length > 0) {
                                state.handleState = HandleState.Cursor
                            }
                        }
                    } else {
                        // While a selection handle is showing, a tap clears the selection instead
                        // of moving the cursor.
                        manager.deselect(offset)
                    }
                }
            }
        }
    }
}
