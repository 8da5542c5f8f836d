/*
 * Preallocates an object array whose length is exactly maxPoolSize.
 */
package pools;

public final class SyncPool {
    public final Object[] pool;

    public SyncPool(int maxPoolSize) {
        this.pool = new Object[maxPoolSize];
    }
}
