/*
 * Composes one of three column-scoped blocks, picked by caseIndex: a history row for a recognized
 * text with copy and share buttons, a review card with five stars and a message that can expand,
 * and an update-available sheet with skip and update buttons. The three captured values are
 * untyped, and each block casts them to the types it needs, so the caller must pair the values
 * with the index. Click handlers are action objects wrapped in remember, keyed on their inputs.
 * The same handler instance therefore survives recomposition until one of those inputs changes.
 */
package app.home.ui

import dordeza.smart.text.recognition.model.RecognizedText
import dordeza.smart.text.recognizer.R
import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.components.CardLabel
import app.components.PrimaryButton
import app.components.SecondaryButton
import app.lambdas.UpdateClickAction
import coil.compose.AsyncImage
import com.github.marlonlom.utilities.timeago.TimeAgo

/**
 * Content lambdas of several screens. The case index selects which block runs.
 */
class ScreenContent(
    @JvmField val captured1: Any?,
    @JvmField val captured2: Any?,
    @JvmField val captured3: Any?,
    @JvmField val caseIndex: Int,
) {
    /**
     * Takes the function value second but stores it as captured3. A call such as (item, callback,
     * context, 0) therefore fills the fields the way block 0 casts them: captured2 as the context
     * and captured3 as the callback.
     */
    constructor(
        captured1: Any?,
        captured3: Function1<*, *>,
        captured2: Any?,
        caseIndex: Int,
    ) : this(captured1, captured2, captured3, caseIndex)

    /**
     * Each call composes exactly one branch, so changing caseIndex between calls replaces the
     * whole subtree instead of updating it.
     */
    @Composable
    operator fun invoke(
        scope: ColumnScope,
    ) {
        // Index 1 has no branch of its own, so it falls into the else block just like any other
        // value outside 0 and 2.
        when (caseIndex) {
            0 -> {
                // History item: thumbnail, text preview, relative time and two actions
                val recognizedItem = captured1 as RecognizedText
                val context = captured2 as Context
                // At runtime the cast only checks that the value is a Function1, because the
                // String parameter type is erased. A function with a different parameter type
                // would fail later, when it is invoked.
                val onLogEvent = captured3 as (String) -> Unit
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(
                        modifier = Modifier.width(16.dp)
                    )

                    // The stored string is parsed back into a Uri for the image loader, which
                    // draws it as a 65dp circle.
                    AsyncImage(
                        model = Uri.parse(recognizedItem.imageUriInString),
                        contentDescription = null,
                        modifier = Modifier.size(65.dp).clip(CircleShape)
                    )

                    Spacer(
                        modifier = Modifier.width(16.dp)
                    )

                    // weight(1f) gives this column all the row width left after the image and its
                    // two 16dp spacers.
                    Column(
                        modifier = Modifier.weight(1f).fillMaxHeight()
                    ) {
                        // Line breaks are removed without a space, so "ab\ncd" shows as "abcd".
                        // Because minLines and maxLines are both 2, every row keeps the same
                        // height: a one-word text still reserves two lines, and a long one ends in
                        // an ellipsis.
                        Text(
                            text = recognizedItem.text.replace("\n", ""),
                            modifier = Modifier.fillMaxWidth().padding(top = 16.dp, end = 16.dp),
                            fontSize = 16.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            minLines = 2,
                            style = MaterialTheme.typography.bodyMedium,
                        )

                        Spacer(
                            modifier = Modifier.height(12.dp)
                        )

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The millisecond timestamp is shown as a phrase relative to the
                            // current time, so the label changes only when this block recomposes.
                            Text(
                                text = TimeAgo.using(recognizedItem.timeInMillis),
                                fontSize = 14.sp,
                                style = MaterialTheme.typography.bodySmall
                            )

                            // This flexible spacer pushes the two action buttons to the end of the
                            // row.
                            Spacer(
                                modifier = Modifier.weight(1f)
                            )

                            // Both buttons build the same action type from the same three inputs
                            // and differ only in the final selector, which is paired here with the
                            // copy icon. Both use the same remember keys, so a new handler is
                            // built only when the context, the item or the logging callback
                            // changes.
                            IconButton(
                                onClick = remember(context, recognizedItem, onLogEvent) {
                                    RecognizedTextAction(context, recognizedItem, onLogEvent, 0)
                                },
                                content = { ItemActionIcon(R.drawable.ic_copy, R.string.home_cd_copy_text) }
                            )
                            // Selector 1 goes with the share icon and its content description.
                            IconButton(
                                onClick = remember(context, recognizedItem, onLogEvent) {
                                    RecognizedTextAction(context, recognizedItem, onLogEvent, 1)
                                },
                                content = { ItemActionIcon(R.drawable.ic_share, R.string.home_cd_share_text) }
                            )

                            Spacer(
                                modifier = Modifier.width(8.dp)
                            )
                        }

                        Spacer(
                            modifier = Modifier.height(8.dp)
                        )
                    }
                }
            }
            2 -> {
                // Review card: title row with five stars, then the message
                val selectedMessage = captured1 as String
                val selectedDate = captured2 as String
                // Reading .value during composition subscribes this block to the state. When the
                // flag flips, the message is laid out again with the new line limit.
                val isSelectedExpanded = captured3 as MutableState<Boolean>
                Column(
                    modifier = Modifier.fillMaxWidth().padding(16.dp)
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(
                            text = selectedDate,
                            style = MaterialTheme.typography.titleMedium,
                        )
                        Spacer(
                            modifier = Modifier.weight(1f)
                        )
                        // Five filled stars are always drawn; nothing here varies the count.
                        repeat(5) {
                            Icon(
                                painter = painterResource(R.drawable.ic_star_filled),
                                contentDescription = null,
                                tint = MaterialTheme.colorScheme.primary,
                            )
                        }
                    }
                    Spacer(
                        modifier = Modifier.height(12.dp)
                    )
                    // Collapsed, the message shows at most five lines and ends in an ellipsis;
                    // expanded, Int.MAX_VALUE lifts the limit. minLines of 5 keeps the card at
                    // least five lines tall even for a one-line message, so collapsed cards line
                    // up.
                    Text(
                        text = selectedMessage,
                        modifier = Modifier.fillMaxWidth(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = if (isSelectedExpanded.value) Int.MAX_VALUE else 5,
                        minLines = 5,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            else -> {
                // Update-available bottom sheet
                val onDismiss = captured1 as () -> Unit
                // Every caseIndex outside 0..2, negatives included, reaches this block. Its casts
                // then throw if the captured values were meant for another case.
                val context = captured2 as Context
                val onLogEvent = captured3 as (String) -> Unit
                // navigationBarsPadding adds the system navigation bar's inset below the content,
                // so the buttons are not drawn under it.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 16.dp)
                        .navigationBarsPadding(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    AsyncImage(
                        model = R.drawable.img_update_available,
                        contentDescription = null,
                        modifier = Modifier.size(200.dp)
                    )
                    Text(
                        text = stringResource(R.string.update_available_text_description),
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    Spacer(
                        modifier = Modifier.height(32.dp)
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Both buttons take weight 0.5f, so they split the width left after the
                        // 12dp spacer equally.
                        SecondaryButton(
                            onClick = remember(onDismiss, onLogEvent) {
                                // The skip handler gets only the dismiss and logging callbacks
                                // plus a fixed selector. Unlike the update handler, it never
                                // receives the context.
                                AnalyticsClickAction(onDismiss, onLogEvent, 15)
                            },
                            modifier = Modifier.weight(0.5f).fillMaxWidth(),
                            text = stringResource(R.string.update_available_btn_skip),
                            contentPadding = PaddingValues(vertical = 12.dp),
                        )
                        Spacer(
                            modifier = Modifier.width(12.dp)
                        )
                        PrimaryButton(
                            onClick = remember(context, onDismiss, onLogEvent) {
                                // The update handler also needs the context, so the context is one
                                // of its remember keys; a new Context instance rebuilds it, while
                                // skip's handler stays the same.
                                UpdateClickAction(context, onDismiss, onLogEvent, 14)
                            },
                            modifier = Modifier.weight(0.5f).fillMaxWidth(),
                            text = stringResource(R.string.update_available_btn_update),
                            contentPadding = PaddingValues(vertical = 12.dp),
                        )
                    }
                }
            }
        }
    }
}

/** A history row's action icon, a little lighter than the text. */
@Composable
private fun ItemActionIcon(icon: Int, contentDescription: Int) = Icon(
    painterResource(icon),
    stringResource(contentDescription),
    tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f)
)
