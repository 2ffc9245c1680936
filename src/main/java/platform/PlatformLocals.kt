package platform

import androidx.compose.ui.platform.LocalContext

object PlatformLocals {
    val localContext = LocalContext
}
