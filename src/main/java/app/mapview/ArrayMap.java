/*
 * Stores keys and values in two parallel lists, so the pair at index i is split across both, and
 * size counts the pairs. After build makes the map read-only, put and clear throw. removeAt does
 * not check, so MapIterator calls checkIsMutable before it.
 */
package app.mapview;

import java.util.ArrayList;

/** A map whose keys and values keep the order they were put in. */
public final class ArrayMap {
    final ArrayList<Object> keys = new ArrayList<>();
    final ArrayList<Object> values = new ArrayList<>();
    public int size;
    private boolean readOnly;

    public Object put(Object key, Object value) {
        checkIsMutable();
        // This is a linear equals scan. A put on an existing key swaps its value in place, returns
        // the old value and leaves size unchanged.
        int index = keys.indexOf(key);
        if (index >= 0) {
            return values.set(index, value);
        }
        keys.add(key);
        values.add(value);
        size++;
        return null;
    }

    public void clear() {
        checkIsMutable();
        keys.clear();
        values.clear();
        size = 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public int indexOfValue(Object value) {
        return values.indexOf(value);
    }

    public void removeAt(int index) {
        keys.remove(index);
        values.remove(index);
        size--;
    }

    public void checkIsMutable() {
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    /** Makes the map read-only. */
    public ArrayMap build() {
        readOnly = true;
        return this;
    }
}
