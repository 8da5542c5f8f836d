/*
 * These Robolectric tests build PigeonChannelHandler around a payload and a kind number, then
 * check what each interface method does with it. The methods cover forwarding events to a
 * listener, writing into a target, decoding, class matching, registering instances with a reply,
 * scheduling on the main looper, binding sessions and showing error toasts. JUnit makes a fresh
 * test instance for each method, so replies starts empty every time, and toasts are read back
 * through ShadowToast.
 */
package app.camerax

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import binding.Binding
import binding.Delta
import decoding.Decoded
import holders.Holder
import java.io.IOException
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import player.FocusEvent
import player.Listener
import player.StateEvent
import player.SurfaceEvent
import player.TorchEvent
import requests.Config
import requests.Extras
import requests.Request
import sources.Source
import targets.Host
import targets.Target
import tickets.Ticket
import zoom.ZoomEvent

@RunWith(RobolectricTestRunner::class)
class PigeonChannelHandlerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Collects every reply the handler sends, in order, and each test reads it after its calls.
     */
    private val replies = mutableListOf<Any?>()

    /**
     * Records each callback's argument in arrival order, so one list checks both which method ran
     * and the sequence of calls.
     */
    private class RecordingListener : Listener {
        val events = mutableListOf<Any?>()
        override fun onStateChanged(event: StateEvent) { events += event }
        override fun onSurfaceRequest(event: SurfaceEvent) { events += event }
        override fun onZoom(event: ZoomEvent) { events += event }
        override fun onTorch(event: TorchEvent) { events += event }
        // Uses add rather than +=, because += would spread the list's elements into events instead
        // of adding the list as one entry.
        override fun onItems(items: List<Any?>) { events.add(items) }
    }

    @Test
    fun acceptForwardsEachKindToTheListener() {
        val state = StateEvent()
        val bound = StateEvent()
        // Keys 13 to 18 are the kinds under test. mapOf keeps insertion order, so the listener
        // must see the events in this order.
        val payloads = mapOf(13 to state, 14 to SurfaceEvent(), 15 to ZoomEvent(), 16 to Binding(Binding.Info(bound)), 17 to TorchEvent(), 18 to listOf(1, 2))
        val listener = RecordingListener()
        payloads.forEach { (kind, payload) -> PigeonChannelHandler(payload, kind).accept(listener) }
        // For kind 16, the listener receives the StateEvent inside the Binding rather than the
        // binding itself.
        assertEquals(listOf(state, payloads[14], payloads[15], bound, payloads[17], listOf(1, 2)), listener.events)
    }

    @Test
    fun acceptWritesIntoTheTarget() {
        val target = Target()
        val focus = FocusEvent()
        PigeonChannelHandler(focus, 20).accept(target)
        val move = PigeonChannelHandler(Delta(5, -2), 21)
        // Two moves of (5, -2) add up to offsets of 10 and -4, which shows that each accept adds
        // to the target instead of overwriting it.
        move.accept(target)
        move.accept(target)
        // In this five-argument form, the ticket's 77 lands in the target's frame.
        PigeonChannelHandler(object : Host {}, object : Source {}, Ticket(77L), IOException(), true).accept(target)
        assertSame(focus, target.focus)
        assertEquals(listOf<Any>(10, -4, 77L), listOf(target.offsetX, target.offsetY, target.frame))
    }

    @Test(expected = ClassCastException::class)
    fun acceptOfAnUnlistedKindRefusesAnythingButATarget() {
        // Kind 5 with a Host payload treats its argument as a Target, so passing a Listener fails
        // the cast.
        PigeonChannelHandler(object : Host {}, null, 5L).accept(RecordingListener())
    }

    @Test
    fun applyDecodesThroughTheTransformer() {
        val decoded = object : Decoded {}
        // The transformer returns the marker only for "raw", so getting the marker back proves
        // that apply passed its input straight through.
        val handler = PigeonChannelHandler(transform.Transformer { if (it == "raw") decoded else null }, 0)
        assertSame(decoded, handler.apply("raw"))
    }

    @Test
    fun matchesAnyClassOfThePayload() {
        val view = TextView(context)
        // TextView is a View, so the second class matches, while an array holding only Handler, or
        // an empty array, matches nothing.
        assertTrue(PigeonChannelHandler(arrayOf<Class<*>>(Handler::class.java, View::class.java), 0).matchesAnyClass(view))
        assertFalse(PigeonChannelHandler(arrayOf<Class<*>>(Handler::class.java), 0).matchesAnyClass(view))
        assertFalse(PigeonChannelHandler(arrayOf<Class<*>>(), 0).matchesAnyClass(view))
    }

    @Test
    fun handleMessageRegistersARequestOrASubjectHandler() {
        val recordingHandler = RecordingHandler(InstanceRegistrar())
        val extras = Extras()
        val subscription = Subscription()
        // This is a kind 1 message of identifier 1, a subscription, extras and a null. The Request
        // registered under 1 pairs Config.DEFAULT with those extras and that subscription.
        PigeonChannelHandler(recordingHandler, 1).handleMessage(listOf(1L, subscription, extras, null)) { replies += it }
        // Kind 0 with only identifier 2 registers a ClusterSubjectHandler that wraps
        // recordingHandler.
        PigeonChannelHandler(recordingHandler, 0).handleMessage(listOf(2L)) { replies += it }
        val instances = recordingHandler.registrar.registry.instances
        val request = instances[1L] as Request
        assertEquals(listOf(Config.DEFAULT, extras, subscription), listOf(request.config, request.extras, request.subscription))
        assertSame(recordingHandler, (instances[2L] as ClusterSubjectHandler).handler)
        // Each successful registration replies with a one-element list holding null.
        assertEquals(listOf(listOf(null), listOf(null)), replies)
    }

    @Test
    fun handleMessageRepliesWithTheErrorEnvelopeWhenRegisteringFails() {
        val recordingHandler = RecordingHandler(InstanceRegistrar())
        // Pre-filling identifier 3 makes InstanceRegistry.add fail its require check with
        // IllegalArgumentException.
        recordingHandler.registrar.registry.add(3L, Session())
        PigeonChannelHandler(recordingHandler, 4).handleMessage(listOf(3L)) { replies += it }
        // The failure comes back as a list holding the exception's simple class name, its
        // toString, and then text giving the cause and stack trace.
        val envelope = replies.single() as List<*>
        assertEquals("IllegalArgumentException", envelope[0])
        assertEquals("java.lang.IllegalArgumentException: Identifier has already been added: 3", envelope[1])
        assertTrue((envelope[2] as String).startsWith("Cause: null, Stacktrace: "))
    }

    @Test
    fun handleMessageSendsNoReplyForAMalformedMessage() {
        val handler = PigeonChannelHandler(RecordingHandler(InstanceRegistrar()), 1)
        // A two-element message for kind 1 makes the call throw, and replies stays empty, so this
        // failure is not turned into an error reply.
        assertTrue(runCatching { handler.handleMessage(listOf(1L, null)) { replies += it } }.isFailure)
        assertTrue(replies.isEmpty())
    }

    @Test
    fun scheduleCallbackRunsAtTheGivenUptime() {
        var runs = 0
        // The callback is scheduled 100 ms ahead on the main looper. Idling 99 ms leaves it
        // pending, and the final 1 ms runs it exactly once.
        PigeonChannelHandler(Holder(Handler(Looper.getMainLooper())), 0)
            .scheduleCallback(SystemClock.uptimeMillis() + 100) { runs++ }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99))
        assertEquals(0, runs)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(1, runs)
    }

    @Test
    fun bindSessionBindsTheInnerSession() {
        val session = Session()
        val interpolator = Interpolator()
        // The outer handler's payload is another handler that holds the session, and bindSession
        // reaches through to that inner session.
        PigeonChannelHandler(PigeonChannelHandler(session, 0), 0).bindSession(interpolator)
        assertSame(session, interpolator.session)
    }

    @Test
    fun handleNewInstanceReportsAFailedReplyUnderTheTypeName() {
        // Kind 4 with an OutputRecordingHandler reports under VideoCapture. The three-element
        // reply reads as code, message and details.
        PigeonChannelHandler(OutputRecordingHandler(context), 4).handleNewInstance(listOf("bad-args", "No camera", null))
        assertEquals("VideoCapture: bad-args: No camera", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun handleNewInstanceReportsALostConnectionAndIgnoresAShortReply() {
        val handler = PigeonChannelHandler(Builder(context), 8)
        // A one-element reply counts as success, so no toast appears.
        handler.handleNewInstance(listOf("ok"))
        assertNull(ShadowToast.getLatestToast())
        // A null reply means no connection, and the toast names the ZoomState new-instance channel
        // that kind 8 uses.
        handler.handleNewInstance(null)
        assertEquals(
            "ZoomState: channel-error: Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.ZoomState.pigeon_newInstance'.",
            ShadowToast.getTextOfLatestToast(),
        )
    }
}
