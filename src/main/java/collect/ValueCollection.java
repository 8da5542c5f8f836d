/*
 * Declares a single add for values of type V, which reports success as a boolean.
 */
package collect;

public interface ValueCollection<V> {
    boolean add(V value);
}
