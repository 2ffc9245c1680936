/*
 * Draws the bar shown while items are selected, with a back button, a pluralized count and a
 * delete button. Index 0 draws a full-width card in the secondaryContainer color and fills it by
 * building a second instance with index 1, whose call lays out the row. Any index other than 0
 * draws only the row.
 */
package app.home.ui

import dordeza.smart.text.recognizer.R
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.components.AppIconButton

class SelectionCardContent(
    private val onClose: () -> Unit,
    private val selectedCount: Int,
    private val onDeleteClick: () -> Unit,
    private val onLogEvent: (String) -> Unit,
    private val index: Int
) {

    @Composable
    operator fun invoke() {
        when (index) {
            0 -> {
                // RoundedCornerShape(0) means 0 percent corners, so the card is a plain rectangle.
                Card(
                    Modifier.fillMaxWidth(),
                    RoundedCornerShape(0),
                    CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer)
                ) {
                    // The inner instance keeps the same callbacks and count. Passing 0 here
                    // instead of 1 would recurse without end.
                    SelectionCardContent(onClose, selectedCount, onDeleteClick, onLogEvent, 1)()
                }
            }
            else -> {
                // One 16.dp value sets both the row padding and the gap after the back button.
                val padding = 16.dp
                Row(Modifier.fillMaxWidth().padding(padding), verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClose) {
                        Icon(painterResource(R.drawable.ic_arrow_back), stringResource(R.string.all_cd_back_icon))
                    }
                    Spacer(Modifier.width(padding))
                    // For a selectedCount of 3, the plural form is chosen for quantity 3 and 3 is
                    // also the format argument. weight(1f) lets the text take the leftover width,
                    // which pushes the delete button to the row's end.
                    Text(
                        pluralStringResource(R.plurals.home_text_items_selected, selectedCount, selectedCount),
                        Modifier.weight(1f),
                        style = MaterialTheme.typography.titleMedium
                    )
                    // The delete action is rebuilt when the delete callback or the logger changes, and it is
                    // tagged 3.
                    val action = remember(onDeleteClick, onLogEvent) { AnalyticsClickAction(onDeleteClick, onLogEvent, 3) }
                    // Tapping runs the remembered AnalyticsClickAction rather than calling
                    // onDeleteClick directly.
                    AppIconButton(action, icon = R.drawable.ic_delete, buttonContentDescription = stringResource(R.string.home_cd_delete_items))
                }
            }
        }
    }
}
