/*
 * Wraps an index with a key that itemKey returns unchanged.
 */
package app.coroutine

class KeyedItem(val key: Any, index: Int) : ItemKey(index) {

    override fun itemKey(): Any {
        return key
    }
}
