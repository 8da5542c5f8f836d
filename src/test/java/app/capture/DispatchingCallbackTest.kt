/*
 * Tests DispatchingCallback against many unrelated targets, each picked by the object passed in
 * and an integer kind or a Handler. These include an encoder error reporter, capture sessions,
 * output options, a profile install receiver and camera wrappers. Each test builds one target,
 * drives a single callback method, then checks the target's fields or the entries ShadowLog
 * captured under a tag. The tests share no state except the main-looper Handler, whose posted work
 * runs only when the test idles the looper.
 */
package app.capture

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.media.MediaCodec
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.profileinstaller.ProfileInstallReceiver
import compat.DeviceApi28
import compat.SessionApi28
import content.ContentInfoWrapper
import encoder.ErrorReporter
import encoder.PendingBuffer
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import pools.SyncPool
import session.CaptureSessionImpl
import session.CaptureStatus
import session.OpeningSession
import session.SessionRegistry
import surface.Releasable
import video.OutputOptions

@RunWith(RobolectricTestRunner::class)
class DispatchingCallbackTest {
    /**
     * Passed both to openCamera and to DispatchingCallback's Handler constructor; anything posted
     * here runs only when the main looper is idled.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Keeps only the message text of entries logged under the tag, in the order they were logged.
     */
    private fun messages(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun onSuccessSubmitsTheAcquiredBufferAsTheEndOfStream() {
        // Counts how often the reporter's executor is used; the executor runs each task inline, so
        // its effects are visible as soon as onSuccess returns.
        var executed = 0
        // The first lambda supplies the timestamp, 42, that onSuccess stamps on the buffer.
        val reporter = ErrorReporter({ 42L }, { executed++; it.run() })
        val buffer = PendingBuffer()
        DispatchingCallback(reporter, 7).onSuccess(buffer)
        assertEquals(42L, buffer.timestamp)
        // One call must set the end-of-stream flag and the terminated flag, and complete the
        // termination future.
        assertTrue(buffer.endOfStream && buffer.terminated.get() && buffer.terminationFuture.isDone)
        assertEquals(1, executed)
        // Submitting a buffer that is already terminated throws IllegalStateException, even
        // through a fresh callback.
        assertThrows(IllegalStateException::class.java) { DispatchingCallback(reporter, 7).onSuccess(buffer) }
    }

    @Test
    fun onErrorReportsEncoderFailuresWithTheirCodes() {
        val acquire = DispatchingCallback(ErrorReporter({ 0L }, Runnable::run), 7)
        // An IOException is logged with code 0 and fixed text, not with the exception's own
        // message.
        acquire.onError(IOException("gone"))
        // CodecException has no public constructor here, so it is built by reflection; its message
        // becomes the logged text, with code 1.
        val codecError = ReflectionHelpers.callConstructor(
            MediaCodec.CodecException::class.java,
            from(Int::class.java, -5), from(Int::class.java, 0), from(String::class.java, "codec broke"),
        )
        DispatchingCallback(acquire, 6).onError(codecError)
        // Any other exception is logged with code 0 and its own message.
        DispatchingCallback(acquire, 6).onError(IllegalStateException("stopped"))
        assertEquals(
            listOf("Encoder error 0: Unable to acquire InputBuffer.", "Encoder error 1: codec broke", "Encoder error 0: stopped"),
            messages("Encoder"),
        )
    }

    @Test
    fun aFailedCaptureSessionReleasesEverythingAndLeavesTheRegistry() {
        val released = mutableListOf<String>()
        val registry = SessionRegistry()
        val surfaces = mutableListOf(Releasable { released += "a" }, Releasable { released += "b" })
        val session = CaptureSessionImpl(registry, { released += "resources" }, surfaces)
        // The session is put in both collections so the test can show that onError removes it from
        // each.
        registry.sessions += session
        registry.closing += session
        DispatchingCallback(session, 0).onError(RuntimeException())
        // Surfaces are released in list order, and the resources callback runs after all of them.
        assertEquals(listOf("a", "b", "resources"), released)
        assertNull(session.surfaces)
        assertTrue(registry.sessions.isEmpty() && registry.closing.isEmpty())
    }

    @Test
    fun aFailedOpenClosesOnlyWhenOpeningClosedOrReleasing() {
        for (state in CaptureStatus.values()) {
            val opening = OpeningSession(state)
            // A non-empty callback list shows whether onError clears it; it is cleared for every
            // status.
            opening.callback += "capture callback"
            DispatchingCallback(opening, 23).onError(RuntimeException())
            assertTrue(opening.callback.isEmpty())
            // Only statuses with ordinals 4 to 6 become RELEASED; every other status is left as it
            // was.
            assertEquals(if (state.ordinal in 4..6) CaptureStatus.RELEASED else state, opening.state)
        }
        // Over all statuses together, the loop logs exactly three CaptureSession messages.
        assertEquals(3, messages("CaptureSession").size)
        val cancelled = OpeningSession(CaptureStatus.OPENING)
        // A CancellationException leaves an OPENING session unchanged, although a RuntimeException
        // releases it.
        DispatchingCallback(cancelled, 23).onError(CancellationException())
        assertEquals(CaptureStatus.OPENING, cancelled.state)
    }

    @Test
    fun availableBytesOfTheOutputDirectory() {
        // Registers 100 total blocks, 20 free blocks and 10 available blocks for the directory.
        ShadowStatFs.registerStats("/sdcard/Movies", 100, 20, 10)
        // The result uses the available blocks (10), not the free blocks (20), times the block
        // size.
        assertEquals(10L * ShadowStatFs.BLOCK_SIZE, DispatchingCallback(OutputOptions(File("/sdcard/Movies/clip.mp4"))).availableBytes())
        // For a bare relative file the result is Long.MAX_VALUE, and one failure message is logged
        // under OutputStorageImpl.
        assertEquals(Long.MAX_VALUE, DispatchingCallback(OutputOptions(File("clip.mp4"))).availableBytes())
        assertEquals(listOf("Fail to access the available bytes."), messages("OutputStorageImpl"))
    }

    @Test
    fun onResultCodeLogsTheResultAndSetsIt() {
        val receiver = ProfileInstallReceiver()
        val callback = DispatchingCallback(receiver, 0)
        val failure = IOException("disk")
        // A success code comes with a null throwable and is logged at debug level.
        callback.onResultCode(1, null)
        callback.onResultCode(7, failure)
        // logCompressed adds a debug diagnostic but leaves the result code alone.
        callback.logCompressed()
        // The last code passed wins: 7 replaces the earlier 1.
        assertEquals(7, receiver.resultCode)
        val logs = ShadowLog.getLogsForTag("ProfileInstaller")
        assertEquals(
            listOf(Log.DEBUG to "RESULT_INSTALL_SUCCESS", Log.ERROR to "RESULT_IO_EXCEPTION", Log.DEBUG to "DIAGNOSTIC_PROFILE_IS_COMPRESSED"),
            logs.map { it.type to it.msg },
        )
        // The exception passed with the error code is attached to the error log entry as the same
        // instance.
        assertSame(failure, logs[1].throwable)
    }

    @Test
    fun constructorsGiveTheWrapperForTheApiLevelAndEachKindsTarget() {
        // The Robolectric camera manager knows only cameras added through its shadow, so camera
        // "0" is registered before it is opened.
        val manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)!!
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        var device: CameraDevice? = null
        manager.openCamera("0", object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) { device = camera }
            override fun onDisconnected(camera: CameraDevice) {}
            override fun onError(camera: CameraDevice, error: Int) {}
        }, mainHandler)
        // openCamera posts onOpened to mainHandler, so the device is set only after the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle()
        // The Handler constructor wraps a device in DeviceApi28, which keeps the very instance it
        // was given.
        assertSame(device, (DispatchingCallback(device, mainHandler).target as DeviceApi28).device)
        // A null session still gets a SessionApi28 wrapper; the cast picks the session overload.
        assertTrue(DispatchingCallback(null as CameraCaptureSession?, mainHandler).target is SessionApi28)
        // The integer-only constructor maps kind 11 to a SyncPool whose pool holds 9 entries.
        assertEquals(9, (DispatchingCallback(11).target as SyncPool).pool.size)
        assertTrue(DispatchingCallback(18).target is CopyOnWriteArrayList<*>)
        // Kind 19 produces no target at all.
        assertNull(DispatchingCallback(19).target)
        assertTrue(DispatchingCallback(3).target is ContentInfoWrapper)
    }
}
