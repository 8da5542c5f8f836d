/*
 * Logs encoder errors as warnings under the tag Encoder. For example, code 3 with message x logs
 * "Encoder error 3: x" together with the throwable.
 */
package encoder;

import java.util.concurrent.Executor;

import logging.Logger;

public final class ErrorReporter {
    public final TimeSource timeSource;
    public final Executor executor;

    public ErrorReporter(TimeSource timeSource, Executor executor) {
        this.timeSource = timeSource;
        this.executor = executor;
    }

    public void reportError(int code, String message, Throwable t) {
        Logger.warn("Encoder", "Encoder error " + code + ": " + message, t);
    }
}
