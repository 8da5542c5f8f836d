/*
 * A callback that receives progress values and state changes as plain integers.
 */
package cache;

public interface Cacheable {
    void onProgress(int progress);

    void onStateChanged(int state);
}
