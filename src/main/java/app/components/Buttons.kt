/*
 * Thin wrappers over Material 3 buttons and text that let screens pass a plain string or drawable
 * id instead of building content slots. A null padding falls back to
 * ButtonDefaults.ContentPadding, so callers override spacing only when they need to. The icon
 * button loads its image from a resource id on each composition.
 */
package app.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

/** The app's buttons: one kit for every screen. */
@Composable
fun PrimaryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String,
    contentPadding: PaddingValues? = null,
    enabled: Boolean = true,
) {
    // Button's contentPadding is not nullable, so the null default is resolved here rather than
    // passed through.
    Button(onClick, modifier, enabled, contentPadding = contentPadding ?: ButtonDefaults.ContentPadding) {
        Text(text)
    }
}

/**
 * Same text and padding rules as PrimaryButton but outlined, and with no enabled flag, so it is
 * always clickable.
 */
@Composable
fun SecondaryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String,
    contentPadding: PaddingValues? = null,
) {
    OutlinedButton(onClick, modifier, contentPadding = contentPadding ?: ButtonDefaults.ContentPadding) {
        Text(text)
    }
}

@Composable
fun AppIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    buttonContentDescription: String?,
) {
    // A null description marks the icon as decorative, so screen readers get no label for the
    // button.
    IconButton(onClick, modifier) {
        Icon(painterResource(icon), buttonContentDescription)
    }
}

/** A small label on a card, such as a plan's badge. */
@Composable
fun CardLabel(text: String, modifier: Modifier = Modifier) {
    // Takes the primary color and labelMedium style from the current MaterialTheme, so it follows
    // whatever theme wraps it.
    Text(text, modifier, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelMedium)
}
