package app.pager

import blocks.ScrollBlock
import gestures.ScrollPriority
import kotlinx.coroutines.CoroutineScope
import runtime.MutableIntValue

/**
 * Scrolls to the page before the current one, if the current page is not the first.
 */
fun scrollToPreviousPage(
    state: PagerState,
): suspend CoroutineScope.() -> Unit = {
    if ((state.state.d as MutableIntValue).intValue - 1 >= 0) {
        // Only runs when the current page is at least 1, so the target is never negative; from
        // page 3 this animates to page 2.
        animateToPage(state, (state.state.d as MutableIntValue).intValue - 1)
    }
}

/**
 * Scrolls to the page after the current one, if the current page is not the last.
 */
fun scrollToNextPage(
    state: PagerState,
): suspend CoroutineScope.() -> Unit = {
    if ((state.state.d as MutableIntValue).intValue + 1 < state.pageCount()) {
        // The page count is an exclusive bound: with 5 pages, page 3 moves to 4 but page 4 stays
        // put.
        animateToPage(state, (state.state.d as MutableIntValue).intValue + 1)
    }
}

/**
 * Runs a scroll on the pager with the default priority.
 */
fun runDefaultScroll(
    state: PagerState,
): suspend CoroutineScope.() -> Unit = {
    scroll(state, ScrollPriority.Default, ScrollBlock(2, null, 0))
}

/**
 * Scrolls to the page after the current one without checking the page count.
 */
fun scrollForward(
    state: PagerState,
): suspend CoroutineScope.() -> Unit = {
    val page = (state.state.d as MutableIntValue).intValue + 1
    animateToPage(state, page)
}
