/*
 * Anything that frees its resources through a single release call.
 */
package surface;

public interface Releasable {
    void release();
}
