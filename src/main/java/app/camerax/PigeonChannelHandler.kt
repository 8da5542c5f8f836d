/*
 * Packs several small channel and callback roles into one class, with a stored payload and an
 * integer kind picking the behaviour. accept routes an event held in payload to a Listener, or
 * writes a value into a Target. handleMessage answers incoming channel calls by adding an entry to
 * the payload handler's registry and replying with a success or error list. handleNewInstance
 * turns a reply from the other side into an error report labelled with a type name. apply,
 * matchesAnyClass, scheduleCallback and bindSession ignore the kind and only cast payload. Most
 * methods cast payload unchecked, so the kind and payload type chosen at construction must agree
 * or a ClassCastException follows.
 */
package app.camerax

import android.util.Log
import android.view.View
import java.io.IOException
import app.camera.bridge.ErrorFormatter
import binding.Binding
import binding.Delta
import channel.MessageHandler
import channel.ReplyHandler
import decoding.Decoded
import events.Consumer
import holders.Holder
import mapping.Mapper
import matching.Matcher
import messaging.Reply
import player.FocusEvent
import player.Listener
import player.StateEvent
import player.SurfaceEvent
import player.TorchEvent
import requests.Config
import requests.Extras
import requests.Request
import scheduling.Callback
import scheduling.Scheduler
import sources.Source
import targets.Host
import targets.Target
import tickets.Ticket
import timing.Scheduling
import transform.Transformer
import zoom.ZoomEvent

// The kind selects which of the implemented callbacks this instance stands for.
public class PigeonChannelHandler(
    val payload: Any?,
    val payloadKind: Int,
) : ReplyHandler<Any?>, MessageHandler<Any?>, Scheduler, Mapper, Matcher, Consumer<Any?> {

    /**
     * Ignores host, source, exception and flag and keeps only the ticket, with kind 22. That is
     * the accept branch that copies ticket.value into Target.frame.
     */
    constructor(host: Host, source: Source, ticket: Ticket, exception: IOException, flag: Boolean) : this(ticket, 22)

    /**
     * Drops host and stores payload and kind as given, so the caller must pair a kind with a
     * payload of the type that kind's branches cast to.
     */
    constructor(host: Host, payload: Any?, payloadKind: Int) : this(payload, payloadKind)

    /**
     * Ignores host and time and fixes kind 23, which no branch names: accept takes its else branch
     * and handleNewInstance its ZoomState else branch.
     */
    constructor(host: Host, payload: Any?, time: Long) : this(payload, 23)

    /**
     * Dispatches on payloadKind. Kinds 13 to 18 treat value as a Listener and hand it the object
     * in payload, and kinds 20 to 22 treat value as a Target and change it. Kind 19 and every
     * other unlisted kind reach else.
     */
    override fun accept(value: Any?) {
        when (payloadKind) {
            13 -> {
                val event = payload as StateEvent
                val listener = value as Listener
                listener.onStateChanged(event)
            }
            14 -> {
                val event = payload as SurfaceEvent
                val listener = value as Listener
                listener.onSurfaceRequest(event)
            }
            15 -> {
                val event = payload as ZoomEvent
                val listener = value as Listener
                listener.onZoom(event)
            }
            16 -> {
                val binding = payload as Binding
                val listener = value as Listener
                // Kind 16 holds a whole Binding but forwards only binding.info.state, through the
                // same onStateChanged that kind 13 uses.
                listener.onStateChanged(binding.info.state)
            }
            17 -> {
                val event = payload as TorchEvent
                val listener = value as Listener
                listener.onTorch(event)
            }
            18 -> {
                val items = payload as List<Any?>
                val listener = value as Listener
                listener.onItems(items)
            }
            20 -> {
                val focus = payload as FocusEvent
                val target = value as Target
                target.focus = focus
            }
            21 -> {
                val delta = payload as Delta
                val target = value as Target
                // Offsets accumulate rather than replace: a Target at offsetX 10 given delta.x 5
                // ends at 15, and applying the same Delta twice moves it twice.
                target.offsetX += delta.x
                target.offsetY += delta.y
            }
            22 -> {
                val ticket = payload as Ticket
                val target = value as Target
                target.frame = ticket.value
            }
            else -> {
                // Only checks that value is a Target, throwing ClassCastException if it is not,
                // and changes nothing.
                value as Target
            }
        }
    }
    /**
     * Ignores payloadKind; payload must be a Transformer and its result a Decoded, or one of the
     * casts throws.
     */
    public override fun apply(source: Any?): Decoded = (payload as Transformer).transform(source) as Decoded
    /**
     * Also ignores payloadKind. True when view is an instance of at least one class in the array,
     * so an empty array always gives false.
     */
    public override fun matchesAnyClass(view: View): Boolean = (payload as Array<Class<*>>).any { it.isInstance(view) }
    /**
     * Once the try is reached, the caller always gets exactly one reply: [null] on success or a
     * three-element [code, message, details] list on failure.
     */
    public override fun handleMessage(
        message: Any?,
        reply: Reply<Any?>
    ) {
        // Kind 1 registers a Request built from four arguments. Every other kind registers a
        // ClusterSubjectHandler and reads only the first argument.
        when (payloadKind) {
            1 -> {
                val handler = payload as RecordingHandler
                val args = (message as List<Any?>)
                // These casts run before the try, so a message that is not a List, or whose
                // elements have other types, throws out of handleMessage instead of being
                // answered.
                val identifier = args[0] as Long
                val subscription = args[1] as Subscription?
                val extras = args[2] as Extras?
                val config = args[3] as Config?
                val wrapped: List<Any?> = try {
                    // A null config falls back to Config.DEFAULT, while null extras and
                    // subscription are passed into the Request as they are.
                    handler.registrar.registry.add(identifier, Request(config ?: Config.DEFAULT, extras, subscription))
                    listOf(null)
                } catch (exception: Throwable) {
                    // A ChannelError keeps its own code, message and details. Any other Throwable
                    // is reported by simple class name, toString and a details string with its
                    // cause and full stack trace, so an IllegalStateException gives code
                    // "IllegalStateException".
                    if (exception is ChannelError) {
                        listOf(exception.code, exception.message, exception.details)
                    } else {
                        listOf(exception.javaClass.simpleName, exception.toString(), "Cause: ${exception.cause}, Stacktrace: ${Log.getStackTraceString(exception)}")
                    }
                }
                reply.reply(wrapped)
            }
            else -> {
                // Uses the same reply format as kind 1; arguments after the first are not read.
                val handler = payload as RecordingHandler
                val args = (message as List<Any?>)
                val identifier = args[0] as Long
                val wrapped: List<Any?> = try {
                    // The registry gets a new ClusterSubjectHandler wrapping this
                    // RecordingHandler, built fresh on every message.
                    handler.registrar.registry.add(identifier, ClusterSubjectHandler(handler))
                    listOf(null)
                } catch (exception: Throwable) {
                    if (exception is ChannelError) {
                        listOf(exception.code, exception.message, exception.details)
                    } else {
                        listOf(exception.javaClass.simpleName, exception.toString(), "Cause: ${exception.cause}, Stacktrace: ${Log.getStackTraceString(exception)}")
                    }
                }
                reply.reply(wrapped)
            }
        }
    }
    public override fun scheduleCallback(
        time: Long,
        callback: Callback
    ) {
        // Ignores payloadKind: payload must be a Holder, and its target is passed to Scheduling
        // together with time and callback.
        Scheduling.schedule(time, callback, (payload as Holder).target)
    }
    public fun bindSession(interpolator: Interpolator) {
        // Expects payload to be another PigeonChannelHandler whose own payload is a Session; the
        // two-level cast throws if either layer differs.
        ObservationBinder.bind(interpolator, (payload as PigeonChannelHandler).payload as Session)
    }
    public override fun handleNewInstance(reply: Any?) {
        // reply is the answer from the other side of the channel. A list larger than one is
        // read as [code, message, details] and reported under the kind's type name. A list of size
        // 0 or 1 reports nothing. Anything else, including null, is reported as a connection
        // failure with code "channel-error" and empty details.
        when (payloadKind) {
            // Kinds 0 to 7 and 9 each name one type. Kinds 0, 2, 3 and 9 take the context from a
            // Builder, and kinds 4 to 7 from an OutputRecordingHandler.
            0 -> {
                val builder = payload as Builder
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        // For a reply like ["E1", "bad size", null], this builds
                        // ChannelError("E1", "bad size", null) and reports it under
                        // "ResolutionSelector".
                        val details = reply[2] as String?
                        val error = ChannelError(code, message, details)
                        ErrorFormatter.report(error, "ResolutionSelector", builder.context)
                    }
                } else {
                    // Reached when reply is not a List, null included; the empty string fills the
                    // details slot.
                    ErrorFormatter.reportNoConnection("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.ResolutionSelector.pigeon_newInstance'.", "", "ResolutionSelector", builder.context)
                }
            }
            2 -> {
                val builder = payload as Builder
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        val error = ChannelError(code, message, details)
                        ErrorFormatter.report(error, "ResolutionStrategy", builder.context)
                    }
                } else {
                    ErrorFormatter.reportNoConnection("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.ResolutionStrategy.pigeon_newInstance'.", "", "ResolutionStrategy", builder.context)
                }
            }
            3 -> {
                val builder = payload as Builder
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        val error = ChannelError(code, message, details)
                        ErrorFormatter.report(error, "UseCase", builder.context)
                    }
                } else {
                    ErrorFormatter.reportNoConnection("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.UseCase.pigeon_newInstance'.", "", "UseCase", builder.context)
                }
            }
            4 -> {
                // Unlike kinds 0, 2 and 3, the context here comes from an OutputRecordingHandler,
                // so payload must be one.
                val handler = payload as OutputRecordingHandler
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        val error = ChannelError(code, message, details)
                        ErrorFormatter.report(error, "VideoCapture", handler.context)
                    }
                } else {
                    ErrorFormatter.reportNoConnection("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.VideoCapture.pigeon_newInstance'.", "", "VideoCapture", handler.context)
                }
            }
            5 -> {
                val handler = payload as OutputRecordingHandler
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        val error = ChannelError(code, message, details)
                        ErrorFormatter.report(error, "VideoOutput", handler.context)
                    }
                } else {
                    ErrorFormatter.reportNoConnection("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.VideoOutput.pigeon_newInstance'.", "", "VideoOutput", handler.context)
                }
            }
            6 -> {
                val handler = payload as OutputRecordingHandler
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        val error = ChannelError(code, message, details)
                        ErrorFormatter.report(error, "VideoRecordEvent", handler.context)
                    }
                } else {
                    ErrorFormatter.reportNoConnection("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.VideoRecordEvent.pigeon_newInstance'.", "", "VideoRecordEvent", handler.context)
                }
            }
            7 -> {
                val handler = payload as OutputRecordingHandler
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        val error = ChannelError(code, message, details)
                        ErrorFormatter.report(error, "VideoRecordEventFinalize", handler.context)
                    }
                } else {
                    ErrorFormatter.reportNoConnection("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.VideoRecordEventFinalize.pigeon_newInstance'.", "", "VideoRecordEventFinalize", handler.context)
                }
            }
            9 -> {
                val builder = payload as Builder
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        val error = ChannelError(code, message, details)
                        ErrorFormatter.report(error, "VideoRecordEventStart", builder.context)
                    }
                } else {
                    ErrorFormatter.reportNoConnection("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.VideoRecordEventStart.pigeon_newInstance'.", "", "VideoRecordEventStart", builder.context)
                }
            }
            else -> {
                // Every kind not listed above, including 1 and 8, lands here and is reported as
                // ZoomState, so payload must be a Builder.
                val builder = payload as Builder
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        val error = ChannelError(code, message, details)
                        ErrorFormatter.report(error, "ZoomState", builder.context)
                    }
                } else {
                    ErrorFormatter.reportNoConnection("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.ZoomState.pigeon_newInstance'.", "", "ZoomState", builder.context)
                }
            }
        }
    }
}
