/*
 * Holds an Android context for recording output and adds no behaviour.
 */
package app.camerax

import android.content.Context

class OutputRecordingHandler(val context: Context)
