/*
 * Holds an encoder input buffer's timestamp and end-of-stream flag. submit sets terminated and
 * completes terminationFuture, which wakes its waiters. A second submit leaves the already
 * completed future unchanged.
 */
package encoder;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

/** An input buffer of the encoder waiting to be submitted. */
public final class PendingBuffer {
    public final AtomicBoolean terminated = new AtomicBoolean();
    public final CompletableFuture<Void> terminationFuture = new CompletableFuture<>();
    public boolean endOfStream;
    public long timestamp;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void submit() {
        terminated.set(true);
        terminationFuture.complete(null);
    }
}
