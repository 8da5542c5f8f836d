/*
 * Tracks an opening session's state and callback list. close sets the state to RELEASED while
 * holding lock, so readers that synchronize on lock see the change.
 */
package session;

import java.util.ArrayList;
import java.util.List;

public final class OpeningSession {
    public final Object lock = new Object();
    public final List<Object> callback = new ArrayList<>();
    public CaptureStatus state;

    public OpeningSession(CaptureStatus state) {
        this.state = state;
    }

    public void close() {
        synchronized (lock) {
            state = CaptureStatus.RELEASED;
        }
    }
}
