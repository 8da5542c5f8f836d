package futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.Executor;

public final class Futures {
    /** Tells listener on executor of the future's value, or of the failure that ended it. */
    public static <V> void addCallback(CompletableFuture<V> future, ResultListener listener, Executor executor) {
        future.whenCompleteAsync((value, t) -> {
            if (t == null) {
                listener.onSuccess(value);
            } else {
                listener.onError(t instanceof CompletionException && t.getCause() != null ? t.getCause() : t);
            }
        }, executor);
    }

    /** A future that completes with future; cancelling it leaves future running. */
    public static <V> CompletableFuture<V> nonCancellationPropagating(CompletableFuture<V> future) {
        return future.copy();
    }
}
