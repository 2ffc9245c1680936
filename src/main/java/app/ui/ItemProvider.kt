/*
 * Supplies a lazy list with its items: count, content types and fallback keys come from intervals,
 * keyMapping can override keys and maps items back to indexes, and items compose through
 * LazyItem.Wrap.
 */
package app.ui

import androidx.compose.runtime.Composable
import app.lazy.LazyItem
import app.lazy.LazyItemProvider
import app.ui.state.ItemLambda
import com.google.android.gms.common.api.internal.a0_2

class ItemProvider(
    private val state: LazyListState,
    private val intervals: LazyIntervals,
    private val keyMapping: a0_2
): LazyItemProvider {
    /**
     * The item count is the number of items in all intervals together.
     */
    override val itemCount: Int
        get() = intervals.itemCount

    /**
     * A non-null result from keyMapping.g wins; only null falls back to the interval's key.
     */
    override fun getKey(index: Int): Any = keyMapping.g(index) ?: intervals.getKey(index)

    override fun getContentType(index: Int): Any? = intervals.getContentType(index)

    @Composable
    override fun Item(index: Int, item: Any) {
        LazyItem.Wrap(
            item,
            index,
            state.layoutItems,
            ItemLambda(this, index, 1)
        )
    }

    override fun getIndex(item: Any): Int = keyMapping.f(item);

    /**
     * Equality and hashCode use only intervals, so providers over equal intervals match whatever
     * their state or keyMapping.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemProvider) return false
        return this.intervals == other.intervals
    }

    override fun hashCode(): Int {
        return intervals.hashCode()
    }
}
