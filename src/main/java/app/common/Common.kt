package app.common

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImage

/** The share of the width that content takes on windows wider than a phone's. */
const val contentWidthFraction = 0.6f

/** Shows [message] as a toast; [duration] is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1). */
fun showToast(duration: Int, context: Context, message: String) =
    Toast.makeText(context, message, duration).show()

/** An image from any model Coil loads: a drawable id, a Uri, a url. */
@Composable
fun AppImage(model: Any?, modifier: Modifier = Modifier, contentDescription: String?) =
    AsyncImage(model, contentDescription, modifier)
