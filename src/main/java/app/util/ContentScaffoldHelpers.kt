/*
 * Composable helpers: one assembles a modifier chain from a UI state and elevation, the other
 * turns an interaction stream into a pressed flag.
 */
package app.util

import android.os.Build
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

@Composable
fun contentScaffold(
    uiState: sn.j_2,
    modifier: Modifier,
    containerElevation: Float
) {
    // Keyed on both inputs, so this value is rebuilt only when the state object or the elevation
    // changes.
    val statusProtection =
        remember(uiState, containerElevation) { sn.r_2(uiState, containerElevation) }

    var modifier1 = s3.a0_2.n(
        y2.g_2.c(modifier, statusProtection),
        remember(uiState) { sn.n_2(uiState, 0) }
    )
    // The extra modifier is applied only when b() returns non-null bounds.
    uiState.b()?.let { bounds ->
        modifier1 = s3.a0_2.k(modifier1, sn.s_2(bounds, 0))
    }

    e1.m_2.a(c4.p_2.a(modifier1, false, remember(uiState) { sn.n_2(uiState, 1) }))
    if(uiState.j.value) {
        // This block needs API 26 (O) or later, and it runs only while j is true.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalContext.current.let { context ->
                val effect = remember(context) {
                    q7.b_2(context, 3)
                }
                DisposableEffect(Unit, effect)
            }
        }
    }
}

@Composable
fun InteractionSource.rememberBooleanState(): MutableState<Boolean> {
    val state = remember { mutableStateOf(false) }
    LaunchedEffect(this) {
        // Outstanding presses are tracked, not just the latest event, so overlapping presses keep
        // the flag true. For example, pressing A, pressing B and then releasing A still leaves B
        // in the list, so the value stays true.
        val presses = mutableListOf<PressInteraction.Press>()
        interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> presses.add(interaction)
                is PressInteraction.Release -> presses.remove(interaction.press)
                is PressInteraction.Cancel -> presses.remove(interaction.press)
            }
            // Recomputed after every interaction, including kinds that match no branch above.
            state.value = presses.isNotEmpty()
        }
    }
    return state
}
