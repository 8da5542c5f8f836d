/*
 * Keeps an instance registrar, and its companion forwards pause and resume straight to the given
 * recording.
 */
package app.camerax

import androidx.camera.video.Recording

class RecordingHandler(val registrar: InstanceRegistrar) {
    companion object {
        fun pause(recording: Recording) = recording.pause()

        fun resume(recording: Recording) = recording.resume()
    }
}
