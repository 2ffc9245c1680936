/*
 * Presents a mutable MapBuilder either as a set of entries, for kind 0, or as a set of its keys,
 * for any other kind. Size, clearing and removal act directly on the builder, so changes made
 * through the set show up in the map. Iteration uses BuilderEntriesIterator for entries and a
 * PersistentEntryIterator over keys otherwise.
 */
package app.persistent;

import abstracts.AbstractMutableSetBase;

import mutable.MapBuilder;

import trie.BuilderEntriesIterator;
import trie.NodeIterator;

import java.util.Iterator;
import java.util.Map;

public final class PersistentEntrySet extends AbstractMutableSetBase {

    public final int kind;
    public final MapBuilder map;

    public PersistentEntrySet(int arg, MapBuilder mapEntries0) {
        super(0);
        this.kind = arg;
        this.map = mapEntries0;
    }

    @Override
    public final int getSize() {
        // Every kind reports the builder's size, since each key has exactly one entry.
        switch (this.kind) {
            default:
            case 0:
                return this.map.getSize();
        }

    }

    @Override
    public final boolean add(Object obj) {
        switch (this.kind) {
            default:
            case 0:
                // Any argument is rejected: a non-entry fails at the cast and an entry reaches the
                // UnsupportedOperationException.
                Map.Entry entry = (Map.Entry) obj;
                throw new UnsupportedOperationException();
        }

    }

    @Override
    public final void clear() {
        switch (this.kind) {
            default:
                this.map.clear();

                break;
        case 0:
                this.map.clear();
                break;
        }
    }

    @Override
    public final boolean contains(Object obj) {
        boolean z;
         MapBuilder map1;
        switch (this.kind) {
            case 0:
                z = false;

                // A non-entry argument is never contained in the entry view.
                if ((obj instanceof Map.Entry)) {
                    Map.Entry entry = (Map.Entry) obj;
                    map1 = this.map;
                    Object obj2 = map1.get(entry.getKey());
                    // A null from get is ambiguous, so an entry's null value matches only when
                    // containsKey confirms the key; for (k, null) with k absent the result is
                    // false.
                    if (obj2 != null) {
                        z = obj2.equals(entry.getValue());

                    } else if (entry.getValue() == null && (map1.containsKey(entry.getKey()))) {

                        z = true;
                    }
                }
                return z;
            default:
                // In the key view the argument is tested as a key.
                return this.map.containsKey(obj);
        }
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                MapBuilder map = this.map;
                return new BuilderEntriesIterator(map);
            default:
                // The key view builds eight PersistentValueIterator(1) instances, which return the
                // key slot of each pair, as the path handed to PersistentEntryIterator.
                NodeIterator[] iterators = new NodeIterator[8];
                for (int i = 0; i < 8; i++) {
                    iterators[i] = new PersistentValueIterator(1);
                }
                MapBuilder map2 = this.map;
                return new PersistentEntryIterator(map2, iterators);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        switch (this.kind) {
            case 0:
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    Object objK = entry.getKey();
                    Object value = entry.getValue();
                    MapBuilder builder = this.map;
                    // An entry is removed only when its key currently maps to the given value, as
                    // decided by the builder's two-argument remove.
                    return builder.remove(objK, value);
                }
                return false;
            default:
                MapBuilder mapBuilder = this.map;

                // Checking containsKey first lets the method return true only when a key was
                // actually present before removal.
                if(mapBuilder.containsKey(obj)) {

                    mapBuilder.remove(obj);
                    return true;
                }

                return false;
        }
    }
}
