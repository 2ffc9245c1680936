/*
 * Renders one paged recognized text inside a lazy list, given by index. It is built from the
 * current pager, selection mode, selected items and callbacks, so a change to any of them needs a
 * new instance. Item reads the pager, skips entries not yet loaded, and passes the item's
 * selection status and wrapped callbacks to RecognizedTextItem.
 */
package app.home.ui

import dordeza.smart.text.recognition.model.RecognizedText
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems

class PagedItemsContent(
    private val pager: LazyPagingItems<RecognizedText>,
    private val isSelectionEnabled: Boolean,
    private val selectedTexts: List<RecognizedText>,
    private val onItemClick: (RecognizedText) -> Unit,
    private val onItemLongClick: (Boolean) -> Unit,
    private val onItemSelect: (RecognizedText) -> Unit,
    private val onLogEvent: (String) -> Unit
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        // Reading by index through LazyPagingItems also signals access to the pager, which can
        // trigger loading of nearby pages.
        val item = pager[index]

        // Null means the page holding this index is not loaded yet; nothing is drawn for it.
        if (item != null) {

            val isSelected = selectedTexts.contains(item)

            // The long-click wrapper always passes true, so a long click only turns selection mode
            // on. The wrappers are remembered against their callbacks to keep stable identities.
            RecognizedTextItem(
                modifier = Modifier
                    .fillMaxWidth()
                    .animateItem(),
                recognizedText = item,
                isSelectionEnabled = isSelectionEnabled,
                isSelected = isSelected,
                onClick = onItemClick,
                onLongClick = remember(onItemLongClick) { { onItemLongClick(true) } },
                onSelect = remember(onItemSelect) { { text: RecognizedText -> onItemSelect(text) } },
                onLogEvent = onLogEvent
            )
        }
    }
}
