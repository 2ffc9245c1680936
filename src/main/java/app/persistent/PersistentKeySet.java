/*
 * Read-only set view over a PersistentHashMap, listing entries for kind 0 and keys for any other
 * kind. Membership, size and iteration all read the map's root trie and size, and the set holds no
 * data of its own.
 */
package app.persistent;

import abstracts.AbstractSetBase;

import trie.NodeIterator;

import java.util.Iterator;
import java.util.Map;

public final class PersistentKeySet extends AbstractSetBase {

    public final int kind;
    public final PersistentHashMap map;

    public PersistentKeySet(PersistentHashMap persistentHashMap, int arg) {
        super();
        this.kind = arg;
        this.map = persistentHashMap;
    }

    @Override
    public final boolean contains( Object obj) {
        switch (this.kind) {
            case 0:
                boolean z = false;
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    PersistentHashMap map1 = this.map;
                    Object obj2 = map1.get(entry.getKey());
                    // get alone can't tell a missing key from a key mapped to null, so a null
                    // entry value counts only if containsKey also holds; a non-entry argument
                    // gives false.
                    if (obj2 != null) {
                        z = obj2.equals(entry.getValue());
                    } else if (entry.getValue() == null && (map1.containsKey(entry.getKey()))) {
                        z = true;
                    }
                }
                return z;
            default:
                // Other kinds treat the argument as a key.
                return this.map.containsKey(obj);

        }
    }

    @Override
    public final int getSize() {
        int size;
        // Both kinds use the map's size, since there is one entry per key.
        switch (this.kind) {
            case 0:
                size = this.map.getSize();
                break;
            default:
                size = this.map.getSize();
                break;
        }
        return size;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                FeatureFlags root = this.map.root;
                // Kind 0 gives the traversal eight PersistentValueIterator(0) instances, which
                // build a TrieEntry from each key and value pair.
                NodeIterator[] iterators = new NodeIterator[8];
                int i = 0;
                while (i < 8) {
                    iterators[i] = new PersistentValueIterator(0);
                    i++;
                }
                return new PersistentHashMapIterator(root, iterators);
            default:
                FeatureFlags root2 = this.map.root;
                NodeIterator[] iterators2 = new NodeIterator[8];
                for (int i5 = 0; i5 < 8; i5++) {
                    // Other kinds use PersistentValueIterator(1), which yields only the key of
                    // each pair.
                    iterators2[i5] = new PersistentValueIterator(1);
                }
                return new PersistentHashMapIterator(root2, iterators2);
        }
    }
}
