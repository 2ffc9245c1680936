// Stands in for compose runtime-saveable's private SaveableHolder: a remembered value kept registered in a SaveableStateRegistry under its key.
package saving

import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver

class SavedValueHolder(
    var saver: Saver<Any?, Any>?,
    var registry: SaveableStateRegistry?,
    var key: String?,
    var value: Any?,
    var inputs: Array<Any?>?,
) {
    var entry: SaveableStateRegistry.Entry? = null

    fun register() {
        entry = registry?.registerProvider(key!!) { value }
    }
}
