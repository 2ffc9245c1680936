package app.home.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.common.CustomEventLogger
import app.common.contentWidthFraction

/**
 * The selector picks the panel: 0 renders AnimatedHomePanel (the "New" button; index is then the
 * count of free conversions left), and any other value renders InAppMessage (index is then 0 on
 * compact widths). For 0, content must be a () -> Unit; otherwise it must be the event handler. A
 * mismatch throws ClassCastException at the cast.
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
                val onAction = remember(callback) { CustomEventLogger(callback, 7) }
                val onDismiss = remember(callback) { EventInvoker(callback, 2) }

                AnimatedHomePanel(
                    state.isPremiumUser,
                    index,
                    onAction,
                    onConfirmClick,
                    onDismiss
                )
            }
            else -> {
                val onClick = content as (HomeEvent) -> Unit
                val config = state.inAppMessage

                // If showToFreePlanUsersOnly is false, the message always shows. Otherwise it shows
                // only while the user is not premium.
                if (!config.showToFreePlanUsersOnly) {
                    // On compact widths (index 0) the message spans the full width; wider windows
                    // use contentWidthFraction.
                    val modifier = if (index == 0) {
                        Modifier.fillMaxWidth().wrapContentHeight().padding(horizontal = 8.dp)
                    } else {
                        Modifier.fillMaxWidth(contentWidthFraction).wrapContentHeight().padding(horizontal = 8.dp)
                    }
                    val onAction = remember(callback) { CustomEventLogger(callback, 5) }

                    InAppMessage(
                        modifier,
                        config.url,
                        config.type,
                        config.description,
                        config.title,
                        config.iconUrl,
                        onAction,
                        onClick
                    )
                } else if (!state.isPremiumUser) {
                    // A message that must be hidden from premium users
                    val modifier = if (index == 0) {
                        Modifier.fillMaxWidth().wrapContentHeight().padding(horizontal = 8.dp)
                    } else {
                        Modifier.fillMaxWidth(contentWidthFraction).wrapContentHeight().padding(horizontal = 8.dp)
                    }
                    // This branch passes 6 instead of 5, so the two branches stay distinguishable.
                    val onAction = remember(callback) { CustomEventLogger(callback, 6) }

                    InAppMessage(
                        modifier,
                        config.url,
                        config.type,
                        config.description,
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
