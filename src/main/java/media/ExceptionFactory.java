/*
 * Builds an IOException that carries a message and its underlying cause.
 */
package media;

import java.io.IOException;

public final class ExceptionFactory {
    public static IOException create(String message, Throwable cause) {
        return new IOException(message, cause);
    }
}
