package fragment.container

import android.view.ViewGroup
import app.holder.o_2

/**
 * Thrown when a fragment is added to an unsuitable container: kind 1 means the container
 * is not a FragmentContainerView, any other kind means a <fragment> tag was used.
 */
class InvalidContainerException(
        fragment: o_2,
        val container: ViewGroup,
        kind: Int
) : FragmentException(
        fragment,
        when (kind) {
            /**
             * Both messages embed the string form of the fragment and the container, so the text
             * names them.
             */
            1 -> "Attempting to add fragment $fragment to container $container " +
                    "which is not a FragmentContainerView"
            else -> "Attempting to use <fragment> tag to add fragment $fragment to container $container"
        }
)
