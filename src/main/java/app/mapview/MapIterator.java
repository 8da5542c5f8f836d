/*
 * Walks an ArrayMap by position, yielding values when kind is 2 and keys otherwise. hasNext reads
 * size live, so removals through remove are seen. remove is allowed once per next.
 */
package app.mapview;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class MapIterator implements Iterator<Object> {
    private final ArrayMap map;
    private final int kind;
    private int index;
    private int last = -1;

    /** kind 2 walks the values, any other kind the keys. */
    public MapIterator(ArrayMap map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return index < map.size;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        last = index++;
        return (kind == 2 ? map.values : map.keys).get(last);
    }

    @Override
    public void remove() {
        if (last < 0) {
            throw new IllegalStateException();
        }
        map.checkIsMutable();
        map.removeAt(last);
        // Removing the pair at 1 lets the next pair slide down to 1, so the walk resumes there.
        index = last;
        last = -1;
    }
}
