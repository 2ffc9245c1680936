/*
 * Holds an immutable hash map as a root trie node of type FeatureFlags plus an entry count, with
 * EMPTY as the shared starting point. Lookups hash the key, using 0 for null, and search from the
 * root at shift 0. Entry and key views come from PersistentKeySet with kinds 0 and 1, values from
 * MapValues with kind 2. Updating yields either a new map or this one unchanged.
 */
package app.persistent;

import abstracts.AbstractMapBase;

import linked.LinkedValue;

import results.ModificationResult;

import trie.MapValues;

import java.util.Collection;
import java.util.Set;

public class PersistentHashMap extends AbstractMapBase {
    public static final PersistentHashMap EMPTY;
    public final FeatureFlags root;
    public final int size;

    static {
        PersistentHashMap empty = new PersistentHashMap(FeatureFlags.EMPTY, 0);
        EMPTY = empty;
    }

    public PersistentHashMap(FeatureFlags root, int i2) {
        this.root = root;
        this.size = i2;
    }

    @Override
    public final Set getEntries() {
        return new PersistentKeySet(this, 0);
    }

    @Override
    public final Set getKeys() {
        return new PersistentKeySet(this, 1);
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public boolean containsKey(Object obj) {
        int hashCode = obj != null ? obj.hashCode() : 0;
        return this.root.containsKey(hashCode, 0, obj);
    }

    @Override
    public final Collection getValues() {
        return new MapValues(this, 2);
    }

    public final PersistentHashMap putValue(Object obj, LinkedValue value) {
        int hashCode2 = obj != null ? obj.hashCode() : 0;
        ModificationResult result = this.root.put(hashCode2, 0, obj, value);
        // A null result means the put changed nothing, so the same map is returned; otherwise, for
        // example, a map of size 4 with a delta of 1 becomes size 5.
        if (result == null) {
            return this;
        }
        return new PersistentHashMap((FeatureFlags) result.node, this.size + result.sizeDelta);
    }

    @Override
    public Object get(Object obj) {
        int hashCode = obj != null ? obj.hashCode() : 0;
        return this.root.get(hashCode, 0, obj);
    }
}
