package app.home.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.common.EventCallbackLambda
import app.common.contentWidthFraction

/**
 * The selector picks the panel: 0 renders AnimatedHomePanel, and any other value renders
 * HomeContent. For 0, content must be a () -> Unit; otherwise it must be a Function1. A mismatch
 * throws ClassCastException at the cast.
 */
class AnimatedVisibilityLambda(
    private val state: HomeState,
    private val index: Int,
    private val callback: Function1<*, Unit>,
    private val content: Function<*>,
    private val selector: Int
) {
    val animatedContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        when (selector) {
            0 -> {
                val onConfirmClick = content as () -> Unit
                // Keying on callback recreates these wrappers only when callback changes.
                val onAction = remember(callback) { EventCallbackLambda(callback, 7) }
                val onDismiss = remember(callback) { EventActionLambda(callback, 2) }

                AnimatedHomePanel(
                    state.isPaywallShown,
                    index,
                    onAction,
                    onConfirmClick,
                    onDismiss
                )
            }
            else -> {
                val onClick = content as Function1<*, Unit>
                val config = state.homeRemoteConfigValues

                // If hideWhenPaywallShown is false, the content always shows. Otherwise it shows
                // only while no paywall is shown, and nothing renders in between.
                if (!config.hideWhenPaywallShown) {
                    // The item at index 0 spans the full width. Later items use
                    // contentWidthFraction.
                    val modifier = if (index == 0) {
                        Modifier.fillMaxWidth().wrapContentHeight().padding(horizontal = 8.dp)
                    } else {
                        Modifier.fillMaxWidth(contentWidthFraction).wrapContentHeight().padding(horizontal = 8.dp)
                    }
                    val onAction = remember(callback) { EventCallbackLambda(callback, 5) }

                    HomeContent(
                        modifier,
                        config.id,
                        config.type,
                        config.message,
                        config.title,
                        config.iconUrl,
                        onAction,
                        onClick
                    )
                } else if (!state.isPaywallShown) {
                    // Content that must be hidden while the paywall is shown
                    val modifier = if (index == 0) {
                        Modifier.fillMaxWidth().wrapContentHeight().padding(horizontal = 8.dp)
                    } else {
                        Modifier.fillMaxWidth(contentWidthFraction).wrapContentHeight().padding(horizontal = 8.dp)
                    }
                    // This branch passes 6 instead of 5, so the two branches stay distinguishable.
                    val onAction = remember(callback) { EventCallbackLambda(callback, 6) }

                    HomeContent(
                        modifier,
                        config.id,
                        config.type,
                        config.message,
                        config.title,
                        config.iconUrl,
                        onAction,
                        onClick
                    )
                }
            }
        }
    }
}
