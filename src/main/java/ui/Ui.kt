package ui

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

// Compose ui calls under the names that code in compiled form uses.

object Alignments {
    val centerHorizontally = Alignment.CenterHorizontally
    val topStart = Alignment.TopStart
    val bottomEnd = Alignment.BottomEnd
}

object EmptyModifier {
    val empty: Modifier = Modifier
}
