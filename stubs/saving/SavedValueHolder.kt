// Stands in for compose runtime-saveable's private SaveableHolder: a remembered value kept registered in a SaveableStateRegistry under its key.
package saving

import androidx.compose.runtime.saveable.SaveableStateRegistry

class SavedValueHolder(
    var saver: ValueSaver?,
    var registry: ValueRegistry?,
    var key: String?,
    var value: Any?,
    var inputs: Array<Any?>?,
) {
    var entry: SaveableStateRegistry.Entry? = null

    fun register() {
        entry = registry?.registerProvider(key!!) { value }
    }
}
