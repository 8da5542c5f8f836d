/*
 * Acts as the host in one scripted run and prints each reply. First it sends channel messages that
 * create and query recording instances in a shared registrar. Next it drives pause, resume and
 * close on a single Recording, then asks the Builder for an error toast. Last it parses request
 * headers and lists map values. The step order matters, because the registrar and the recording
 * keep their state from one message to the next.
 */
package example

import androidx.camera.video.Recording
import app.camerax.Builder
import app.camerax.InstanceRegistrar
import app.camerax.PigeonChannelHandler
import app.camerax.RecordingCloseHandler
import app.camerax.RecordingHandler
import app.camerax.Subscription
import app.capture.DispatchingCallback
import app.mapview.ArrayMap
import app.mapview.MapValuesView
import content.ContentInfoWrapper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import requests.Extras

/** Plays the host's part: sends the channel messages, calls the callbacks and prints what comes back. */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun run() {
        // A single RecordingHandler is shared, so instances registered by one message are visible
        // to later ones.
        val recordingHandler = RecordingHandler(InstanceRegistrar())
        // Kind 0 asks about id 100 before anything has been registered under it.
        PigeonChannelHandler(recordingHandler, 0).handleMessage(listOf(100L)) { println("kind 0 [100] replies $it") }
        // Kind 1 carries id 101, a subscription, extras and a null fourth argument.
        PigeonChannelHandler(recordingHandler, 1).handleMessage(listOf(101L, Subscription(), Extras(), null)) {
            println("kind 1 [101, subscription, extras, null] replies $it")
        }
        // Repeats the first message after the kind 1 call, printing only the first two reply
        // elements.
        PigeonChannelHandler(recordingHandler, 0).handleMessage(listOf(100L)) { println("kind 0 [100] again replies ${it?.let { (it as List<*>).take(2) }}") }
        println("registry: ${recordingHandler.registrar.registry.instances.mapValues { it.value.javaClass.simpleName }}")

        val recording = Recording()
        // The final pause comes after close; Recording.pause throws IllegalStateException once
        // closed, so its printed reply shows how the handler reports a failing call.
        for ((kind, name) in listOf(1 to "pause", 2 to "resume", 0 to "close", 1 to "pause")) {
            RecordingCloseHandler(recordingHandler, kind).handleMessage(listOf(recording)) {
                println("$name replies ${(it as List<*>).take(2)}; paused=${recording.paused} closed=${recording.closed}")
            }
        }

        // Kind 3 on a Builder turns the name and message into a toast, which is read back through
        // ShadowToast.
        PigeonChannelHandler(Builder(RuntimeEnvironment.getApplication()), 3).handleNewInstance(listOf("camera-error", "No camera bound", null))
        println("toast: ${ShadowToast.getTextOfLatestToast()}")

        val request = DispatchingCallback(7, "Player/1.0", "12345678")
        // Each line is in "Name: value" form; the parsed result is read from the
        // ContentInfoWrapper target.
        request.parseHeaders(listOf("Transport: RTP/AVP;unicast", "Range: npt=0-"))
        println("headers: ${(request.target as ContentInfoWrapper).headers}")

        val map = ArrayMap()
        listOf("width" to 1920, "height" to 1080, "fps" to 30).forEach { (key, value) -> map.put(key, value) }
        // Values print in insertion order, as MapValuesView reads the map's values in that order.
        println("values: ${MapValuesView(map).toList()}")
    }
}
