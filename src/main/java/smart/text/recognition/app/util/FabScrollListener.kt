/*
 * Ties an extended floating button's label to scroll direction: content moving up collapses it to
 * its icon, and scrolling back restores the label.
 */
package smart.text.recognition.app.util

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

/** Shrinks the button to its icon while the list scrolls down, and widens it again on the way up. */
class FabScrollListener(val fab: ExtendedFloatingActionButton) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // A dy of 0, as RecyclerView reports after a layout with no movement, leaves the button
        // unchanged.
        if (dy > 0) fab.shrink() else if (dy < 0) fab.extend()
    }
}
