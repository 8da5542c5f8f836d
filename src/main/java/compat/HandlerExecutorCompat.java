/*
 * Behaves the same as HandlerExecutor and only forwards the handler to its parent.
 */
package compat;

import android.os.Handler;

public class HandlerExecutorCompat extends HandlerExecutor {
    public HandlerExecutorCompat(Handler handler) {
        super(handler);
    }
}
