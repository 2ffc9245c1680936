/*
 * Provides foundation layout modifiers as plain calls: shared fill modifiers, a square size and
 * padding in dp, where Paddings.padding leaves sides at 0 through a bit mask.
 */
package layout

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Foundation-layout calls under the names that code in compiled form uses; sizes are in dp.

object Sizing {
    /**
     * Built once, when the object first loads, and shared by every caller.
     */
    val fillMaxSize = Modifier.fillMaxSize()
    val fillMaxWidth = Modifier.fillMaxWidth()

    fun size(modifier: Modifier, size: Int) = modifier.size(size.dp)

    fun applyFill(modifier: Modifier) = Modifier.then(modifier)
}

/**
 * With defaults 5 (bits 1 and 4) and start 8, top 4, end 8, bottom 2, only top 4 dp and bottom 2
 * dp are padded.
 */
object Paddings {
    /** The bits of [defaults] (1 start, 2 top, 4 end, 8 bottom) mark sides left at 0. */
    fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int) = modifier.padding(
        if (defaults and 1 != 0) 0.dp else start.dp, if (defaults and 2 != 0) 0.dp else top.dp,
        if (defaults and 4 != 0) 0.dp else end.dp, if (defaults and 8 != 0) 0.dp else bottom.dp,
    )

    fun paddingSides(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Int) =
        modifier.padding(start.dp, top.dp, end.dp, bottom.dp)
}
