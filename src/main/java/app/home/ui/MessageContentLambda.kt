/*
 * Builds the body of an in-app message card as a Compose column lambda: a header strip holding a
 * remote icon and the title, then the message text below it. The type string is matched against
 * the InAppMessageType values to pick the header background and the icon and title colors from the
 * current MaterialTheme. The four constructor values are fixed per instance, and the content
 * lambda reads them each time it composes.
 */
package app.home.ui

import dordeza.smart.text.recognition.model.InAppMessageType
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

class MessageContentLambda(
    private val type: String,
    private val message: String,
    private val iconUrl: String,
    private val title: String
) {
    // Card content: a header row colored by the message type, followed by the message text
    val content: @Composable ColumnScope.() -> Unit = {
        Column(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
            // The header background spans the full width; its 16 dp side padding sets the left
            // edge that the icon and title start from.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(
                        color = when (type) {
                            // A warning gets the error background, with onError for the icon and
                            // title below.
                            InAppMessageType.WARNING.value -> MaterialTheme.colorScheme.error
                            // Any type other than warning, including info, gets the primary
                            // background.
                            InAppMessageType.INFO.value -> MaterialTheme.colorScheme.primary
                            else -> MaterialTheme.colorScheme.primary
                        },
                        shape = RectangleShape
                    )
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Coil loads iconUrl; the null contentDescription marks the icon as decorative for
                // accessibility.
                AsyncImage(
                    model = iconUrl,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    colorFilter = ColorFilter.tint(
                        when (type) {
                            // The tint follows the same type match as the title color, so icon and
                            // title always match.
                            InAppMessageType.WARNING.value -> MaterialTheme.colorScheme.onError
                            InAppMessageType.INFO.value -> MaterialTheme.colorScheme.onPrimary
                            else -> MaterialTheme.colorScheme.onSurface
                        }
                    )
                )
                // The 16 dp gap separates the icon from the title.
                Spacer(modifier = Modifier.width(16.dp))
                // weight(1f) gives the title all row width left after the 24 dp icon and the 16 dp
                // spacer.
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = when (type) {
                        // For a type that is neither warning nor info, the background stays
                        // primary but the title and icon use onSurface.
                        InAppMessageType.WARNING.value -> MaterialTheme.colorScheme.onError
                        InAppMessageType.INFO.value -> MaterialTheme.colorScheme.onPrimary
                        else -> MaterialTheme.colorScheme.onSurface
                    },
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.titleSmall
                )
            }
            // The 16 dp gap below the header mirrors the spacer after the message.
            Spacer(modifier = Modifier.height(16.dp))
            // The 16 dp side padding lines the message up with the icon's left edge in the header.
            Text(
                text = message,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = 16.dp, end = 16.dp),
                style = MaterialTheme.typography.bodyMedium
            )
            // The bottom spacer keeps the message text off the card's lower edge.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
