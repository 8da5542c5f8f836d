/*
 * Schedules a callback to run at a time given as a long.
 */
package scheduling

interface Scheduler {
    fun scheduleCallback(time: Long, callback: Callback)
}
