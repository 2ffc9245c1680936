package app.pager

import layout.Placeable
import layout.PlacementScope
import unit.IntOffsets
import util.Checks

/**
 * Places the placeables of every page at their stored offsets shifted by the page's visual offset.
 */
fun placePages(pages: ArrayList<MeasuredPage>): (PlacementScope) -> Unit = { scope ->
    val size = pages.size
    for (i in 0 until size) {
        val page = pages[i]
        val placeables = page.placeables
        val isVertical = page.isVertical
        // Int.MIN_VALUE marks a page whose position has not been set, so placing fails before any
        // offsets are read.
        if (page.offset == Int.MIN_VALUE) {
            Checks.fail("position() should be called first")
        }
        val count = placeables.size
        for (j in 0 until count) {
            val placeable = placeables[j]
            val offsets = page.placeableOffsets
            // Each placeable owns two entries, x then y, so placeable 2 reads entries 4 and 5.
            val base = j * 2
            // In the packing below, y is masked to 32 bits so a negative y cannot overwrite x in
            // the high half.
            val x = offsets[base]
            // offsets are stored as x, y pairs; x goes into the high 32 bits of the packed value
            val offset = IntOffsets.plus(
                offsets[base + 1].toLong() and 0xffffffffL or (x.toLong() shl 32),
                page.visualOffset
            )
            if (isVertical) {
                PlacementScope.placeWithLayer(scope, placeable, offset)
            } else {
                PlacementScope.placeRelativeWithLayer(scope, placeable, offset)
            }
        }
    }
}

/**
 * Places every placeable relatively at the origin.
 */
fun placeAllRelative(placeables: ArrayList<Placeable>): (PlacementScope) -> Unit = { scope ->
    val size = placeables.size
    for (i in 0 until size) {
        PlacementScope.placeRelative(scope, placeables[i], 0, 0)
    }
}

/**
 * Adds every received string to the list.
 */
fun collectInto(values: ArrayList<String>): (String) -> Unit = {
    values.add(it)
}

/**
 * Places every placeable at the origin.
 */
fun placeAll(placeables: ArrayList<Placeable>): (PlacementScope) -> Unit = { scope ->
    val size = placeables.size
    for (i in 0 until size) {
        PlacementScope.place(scope, placeables[i], 0, 0)
    }
}
