/*
 * Starts a trie traversal from a root node using the given per-level node iterators.
 */
package app.persistent;

import trie.NodeBaseIterator;
import trie.NodeIterator;

public final class PersistentHashMapIterator extends NodeBaseIterator {
    public PersistentHashMapIterator(FeatureFlags root, NodeIterator[] stateArr) {
        super(root, stateArr);
    }
}
