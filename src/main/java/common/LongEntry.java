/*
 * Holds an array of long times by reference, without copying it.
 */
package common;

public final class LongEntry {
    public final long[] times;

    public LongEntry(long[] times) {
        this.times = times;
    }
}
