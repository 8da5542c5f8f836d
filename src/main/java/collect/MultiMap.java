package collect;

import java.util.LinkedHashMap;

/** Each name with the values under it, names in the order they came. */
public final class MultiMap extends LinkedHashMap<String, ValueCollection<String>> {
    public static MultiMap create() {
        return new MultiMap();
    }
}
