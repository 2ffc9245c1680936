/*
 * Iterates a node's key and value slots two at a time and returns each pair as a
 * PersistentMapEntry linked to the builder entries iterator, so a value set on the entry can reach
 * the map.
 */
package app.persistent;

import trie.BuilderEntriesIterator;
import trie.NodeIterator;

public final class PersistentEntryIteratorWrapper extends NodeIterator {
    public final BuilderEntriesIterator iterator;

    public PersistentEntryIteratorWrapper(BuilderEntriesIterator iterator) {
        super(1);
        this.iterator = iterator;
    }

    @Override
    public final Object next() {
        int position = this.index;
        // Index 4 reads the key at 4 and the value at 5 and leaves the index at 6.
        this.index = position + 2;
        Object[] objArr = this.buffer;
        Object obj = objArr[position];
        Object obj2 = objArr[position + 1];
        BuilderEntriesIterator persistentIterator = this.iterator;
        return new PersistentMapEntry(persistentIterator, obj, obj2);
    }
}
