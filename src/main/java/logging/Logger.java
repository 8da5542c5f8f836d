/*
 * Writes a warning, together with its throwable, to Android's log through Log.w.
 */
package logging;

import android.util.Log;

public final class Logger {
    public static void warn(String tag, String message, Throwable t) {
        Log.w(tag, message, t);
    }
}
