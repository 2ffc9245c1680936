/*
 * Walks a node buffer of alternating keys and values one pair per call. It returns a TrieEntry of
 * both for kind 0, the key for kind 1, and the value for any other kind.
 */
package app.persistent;

import trie.NodeIterator;
import trie.TrieEntry;

public final class PersistentValueIterator extends NodeIterator {
    public final int kind;

    public PersistentValueIterator(int arg) {
        super(1);
        this.kind = arg;
    }

    @Override
    public final Object next() {
        // the buffer holds keys and values in alternating slots
        switch (this.kind) {
            case 0:
                // Every kind advances the index by two; from index 2, kind 0 reads slots 2 and 3,
                // kind 1 reads slot 2 and other kinds read slot 3, leaving the index at 4.
                int position = this.index;
                this.index = position + 2;
                Object[] objArr = this.buffer;
                TrieEntry entry = new TrieEntry(1, objArr[position], objArr[position + 1]);
                return entry;
            case 1:
                int position2 = this.index;
                this.index = position2 + 2;
                Object obj = this.buffer[position2];
                return obj;
            default:
                int position3 = this.index;
                this.index = position3 + 2;
                Object obj2 = this.buffer[position3 + 1];
                return obj2;
        }
    }
}
