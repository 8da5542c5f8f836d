/*
 * These Robolectric tests send one-element messages to RecordingCloseHandler and check the
 * recording's paused and closed flags along with the replies. Kind 1 pauses, kind 2 resumes, and
 * kinds 0 and 9 both close.
 */
package app.camerax

import androidx.camera.video.Recording
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecordingCloseHandlerTest {
    private val handler = RecordingHandler(InstanceRegistrar())
    private val replies = mutableListOf<Any?>()

    private fun send(kind: Int, recording: Recording) =
        RecordingCloseHandler(handler, kind).handleMessage(listOf(recording)) { replies += it }

    @Test
    fun pausesResumesAndClosesTheRecording() {
        val recording = Recording()
        send(1, recording)
        assertTrue(recording.paused)
        send(2, recording)
        assertFalse(recording.paused)
        send(0, recording)
        assertTrue(recording.closed)
        val other = Recording()
        send(9, other)
        assertTrue(other.closed)
        // Four successful sends give four replies, and each reply is a list holding only null.
        assertEquals(List(4) { listOf(null) }, replies)
    }

    @Test
    fun pausingAClosedRecordingRepliesWithTheErrorEnvelope() {
        val recording = Recording()
        recording.close()
        // Pausing after close fails, and the failure arrives as the error list rather than as a
        // thrown exception.
        send(1, recording)
        val envelope = replies.single() as List<*>
        assertEquals("IllegalStateException", envelope[0])
        assertEquals("java.lang.IllegalStateException: The recording has been stopped or closed.", envelope[1])
    }
}
