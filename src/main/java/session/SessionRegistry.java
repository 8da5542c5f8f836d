/*
 * Keeps the sessions and the closing subset in insertion order. onSessionFinished removes a
 * session from closing under the lock and leaves sessions as it is.
 */
package session;

import java.util.LinkedHashSet;
import java.util.Set;

public final class SessionRegistry {
    public final Object lock = new Object();
    public final Set<CaptureSessionImpl> sessions = new LinkedHashSet<>();
    public final Set<CaptureSessionImpl> closing = new LinkedHashSet<>();

    public void onSessionFinished(CaptureSessionImpl session) {
        synchronized (lock) {
            closing.remove(session);
        }
    }
}
