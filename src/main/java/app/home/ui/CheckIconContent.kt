/*
 * Shows a filled check-circle when checked is true and an empty circle otherwise, as a padded icon
 * drawn inside an animated-visibility block.
 */
package app.home.ui

import dordeza.smart.text.recognizer.R
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

class CheckIconContent(
    @JvmField val checked: Boolean,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
    ) {
        // Drawable and tint switch on the same flag: checked gets onPrimaryContainer, unchecked
        // gets onSurface.
        Icon(
            painter = painterResource(if (checked) R.drawable.ic_check_circle else R.drawable.ic_circle),
            contentDescription = null,
            modifier = Modifier.padding(start = 6.dp, top = 6.dp),
            tint = if (checked) MaterialTheme.colorScheme.onPrimaryContainer else MaterialTheme.colorScheme.onSurface,
        )
    }
}
