package timing

import android.os.Handler
import scheduling.Callback

object Scheduling {
    /** Runs callback on target's thread at the uptime given in milliseconds. */
    fun schedule(time: Long, callback: Callback, target: Handler) {
        target.postAtTime(callback, time)
    }
}
