/*
 * Rejects map entries with a null key or value. The key is checked first, so an entry that is null
 * on both sides reports the key.
 */
package collect;

public final class Preconditions {
    public static void checkEntry(Object key, Object value) {
        if (key == null) {
            throw new NullPointerException("null key in entry: null=" + value);
        }
        if (value == null) {
            throw new NullPointerException("null value in entry: " + key + "=null");
        }
    }
}
