/*
 * Map entry produced while iterating a map builder, whose setValue writes the new value back into
 * that builder. It keeps its own copy of the value and updates that first. Then, if the key is
 * still present, it puts the value into the builder and resynchronizes the owning iterator's path
 * and modification count. The previous value is returned in every case.
 */
package app.persistent;

import mutable.MapBuilder;

import trie.BuilderEntriesIterator;
import trie.NodeIterator;
import trie.TrieEntry;

import java.util.NoSuchElementException;

public final class PersistentMapEntry extends TrieEntry {

    public final BuilderEntriesIterator owner;
    public Object value;

    public PersistentMapEntry(BuilderEntriesIterator persistentIterator, Object obj, Object obj2) {
        super(1, obj, obj2);
        this.owner = persistentIterator;
        this.value = obj2;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Object setValue(Object obj) {
        Object obj2 = this.value;
        this.value = obj;
        BuilderEntriesIterator it = this.owner;
        PersistentHashMapBuilder builder = (PersistentHashMapBuilder) it.delegate;
        MapBuilder mapBuilder = builder.map;

        Object num = this.key;
        // If the key has since been removed from the builder, only this entry's copy changes.
        if (!mapBuilder.containsKey(num)) {
            return obj2;
        }
        if (builder.hasNext) {
            int i = builder.pathLastIndex;
            if (!builder.hasNext) {
                throw new NoSuchElementException();
            }
            NodeIterator persistentMapContainingState = ((NodeIterator[]) builder.path)[i];

            // The key at the iterator's current position is read before the put, so the path can
            // be rebuilt toward it afterwards.
            Object obj3 = persistentMapContainingState.buffer[persistentMapContainingState.index];

            mapBuilder.put(num, obj);
            // the map changed under the iterator, so rebuild its path to the current key
            builder.resetPath(obj3 != null ? obj3.hashCode() : 0, mapBuilder.root, obj3, 0);
        } else {
            mapBuilder.put(num, obj);
        }
        // The iterator's expected count is set to the builder's count after this entry's own
        // write.
        builder.expectedModCount = mapBuilder.modCount;
        return obj2;
    }
}
