/*
 * Binds a map builder and an array of per-level node iterators to PersistentHashMapBuilder without
 * adding behavior of its own.
 */
package app.persistent;

import mutable.MapBuilder;

import trie.NodeIterator;

public final class PersistentEntryIterator extends PersistentHashMapBuilder {
    public PersistentEntryIterator(MapBuilder persistentMapContainingState, NodeIterator[] iterators) {
        super(persistentMapContainingState, iterators);
    }
}
