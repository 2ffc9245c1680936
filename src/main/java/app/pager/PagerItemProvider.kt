/*
 * Exposes a PagerContent as a lazy item provider: the count comes from the content's pages, keys
 * and index lookups go through keyMapping, and each item renders the content inside LazyItem.Item
 * with the pager state's pages.
 */
package app.pager

import androidx.compose.runtime.Composable
import com.google.android.gms.common.api.internal.a0_2
import lazylayout.LazyItem
import lazylayout.LazyItemProvider

internal class PagerItemProvider(
    val pagerState: PagerState,
    content: PagerContent,
    val keyMapping: a0_2
)  : LazyItemProvider {
    val content: LazyItem = content

    override val itemCount: Int get() = content.pages.size

    // a key from the key mapping takes precedence over the content's own key
    override fun getKey(index: Int): Any {
        return keyMapping.g(index) ?: content.getKeyFor(index)
    }

    override fun getIndex(value: Any): Int {
        return keyMapping.f(value)
    }

    @Composable
    override fun Item(
        index: Int,
        key: Any
    ) {
        LazyItem.Item(
            key,
            index,
            pagerState.pages
        ) {
            content.Content(index)
        }
    }

    /**
     * Only content is compared, so providers differing in pagerState or keyMapping are equal;
     * hashCode must stay content-based to match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PagerItemProvider) return false
        return content == other.content
    }

    override fun hashCode(): Int {
        return content.hashCode()
    }

}
