/*
 * Exposes an ArrayMap's values as a live Collection. Lookups, size and removals go straight to the
 * map, so every change shows in both. Adding is refused because a value alone has no key to store
 * it under. Each removal method calls checkIsMutable on the map before changing anything.
 * Iteration uses a MapIterator in values mode.
 */
package app.mapview;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

import kotlin.jvm.internal.markers.KMutableCollection;

public final class MapValuesView extends AbstractCollection<Object> implements Collection<Object>, KMutableCollection {
    /**
     * Holds the map itself, not a copy, so the view always reflects its current contents.
     */
    public final ArrayMap map;

    public MapValuesView(ArrayMap map) {
        this.map = map;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean addAll(Collection collection) {
        // The null check comes first, so a null argument throws NullPointerException rather than
        // UnsupportedOperationException.
        Objects.requireNonNull(collection, "elements");
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final void clear() {
        // Clearing the values clears the whole map, keys included.
        this.map.clear();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean contains(Object obj) {
        return this.map.containsValue(obj);
    }

    @Override // java.util.Collection
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.lang.Iterable
    public final Iterator iterator() {
        ArrayMap arrayMap = this.map;
        Objects.requireNonNull(arrayMap);
        // kind 2 iterates over the values
        return new MapIterator(arrayMap, 2);
    }

    @Override // java.util.Collection
    public final boolean remove(Object obj) {
        ArrayMap arrayMap = this.map;
        arrayMap.checkIsMutable();
        // Removes one entry holding the value, and its key goes with it. Two keys that map to the
        // same value need two calls to remove both.
        int index = arrayMap.indexOfValue(obj);
        if (index < 0) {
            return false;
        }
        arrayMap.removeAt(index);
        return true;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean removeAll(Collection collection) {
        Objects.requireNonNull(collection, "elements");
        this.map.checkIsMutable();
        // The inherited bulk removal runs through this view's iterator after the mutability check.
        return super.removeAll(collection);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean retainAll(Collection collection) {
        Objects.requireNonNull(collection, "elements");
        this.map.checkIsMutable();
        return super.retainAll(collection);
    }

    @Override // java.util.Collection
    public final int size() {
        // Reads the map's size field directly.
        return this.map.size;
    }
}
