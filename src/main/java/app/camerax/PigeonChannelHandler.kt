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
     * Only the ticket is kept. host, source, exception and flag are dropped, and the kind is fixed
     * at 22, so accept copies ticket.value into the Target's frame.
     */
    constructor(host: Host, source: Source, ticket: Ticket, exception: IOException, flag: Boolean) : this(ticket, 22)

    constructor(host: Host, payload: Any?, payloadKind: Int) : this(payload, payloadKind)

    /**
     * host and time are dropped. Kind 23 has no branch of its own in accept, so it reaches else
     * there.
     */
    constructor(host: Host, payload: Any?, time: Long) : this(payload, 23)

    /**
     * payloadKind decides how payload reaches the argument. Kinds 13–18 forward to a Listener and
     * 20–22 write into a Target. Kind 19 and any unlisted kind fall to else, which only casts the
     * argument to Target and throws ClassCastException if it is not one.
     */
    override fun accept(objectIntegerArg: Any?) {
        when (payloadKind) {
            13 -> {
                val stateChangeArg = payload as StateEvent
                val objectBundleArg = objectIntegerArg as Listener
                objectBundleArg.onStateChanged(stateChangeArg)
            }
            14 -> {
                val surfaceRequestArg = payload as SurfaceEvent
                val objectSurfaceArg = objectIntegerArg as Listener
                objectSurfaceArg.onSurfaceRequest(surfaceRequestArg)
            }
            15 -> {
                val zoomArg = payload as ZoomEvent
                val objectLifecycleArg = objectIntegerArg as Listener
                objectLifecycleArg.onZoom(zoomArg)
            }
            16 -> {
                val lifecyclePayload = payload as Binding
                val objectLifecycleArg = objectIntegerArg as Listener
                // Only the state inside the Binding's info is forwarded, not the Binding itself.
                objectLifecycleArg.onStateChanged(lifecyclePayload.info.state)
            }
            17 -> {
                val torchArg = payload as TorchEvent
                val objectBundleArg = objectIntegerArg as Listener
                objectBundleArg.onTorch(torchArg)
            }
            18 -> {
                val instanceArg = payload as List<Any?>
                val objectstreamStateArg = objectIntegerArg as Listener
                objectstreamStateArg.onItems(instanceArg)
            }
            20 -> {
                val subjectPayload = payload as FocusEvent
                val subjectObject = objectIntegerArg as Target
                subjectObject.focus = subjectPayload
            }
            21 -> {
                val subjectPayload = payload as Delta
                val subjectObject = objectIntegerArg as Target
                // Offsets accumulate rather than being replaced. An offsetX of 10 with a Delta x
                // of 5 becomes 15, and applying the same Delta twice moves the Target twice.
                subjectObject.offsetX += subjectPayload.x
                subjectObject.offsetY += subjectPayload.y
            }
            22 -> {
                val subjectPayload = payload as Ticket
                val subjectObject = objectIntegerArg as Target
                subjectObject.frame = subjectPayload.value
            }
            else -> {
                objectIntegerArg as Target
            }
        }
    }
    /**
     * Ignores payloadKind. payload must be a Transformer and its result a Decoded, or a
     * ClassCastException is thrown.
     */
    public override fun apply(sourceInternal: Any?): Decoded = (payload as Transformer).transform(sourceInternal) as Decoded
    /**
     * Also ignores payloadKind. True when slot is an instance of at least one class in the array,
     * so an empty array always gives false.
     */
    public override fun matchesAnyClass(slot: View): Boolean = (payload as Array<Class<*>>).any { it.isInstance(slot) }
    public override fun handleMessage(
        message: Any?,
        reply: Reply<Any?>
    ) {
        // Kind 1 emits a Request built from four arguments. Every other kind emits a
        // ClusterSubjectHandler and reads only the first argument.
        when (payloadKind) {
            1 -> {
                val subjectObject = payload as RecordingHandler
                val args = (message as List<Any?>)
                val flagArg = args[0] as Long
                // The casts and index reads sit outside the try. A list shorter than four, or a
                // first element that is not a Long, throws before any reply is sent.
                val clusterSubjectArg = args[1] as Subscription?
                val subjectInternal = args[2] as Extras?
                val inputInfoArg = args[3] as Config?
                val wrapped: List<Any?> = try {
                    val subject = subjectObject.inputHandlerDelegate
                    // A null config falls back to Config.DEFAULT. Extras and subscription stay
                    // nullable. Request takes them in the order config, extras, subscription, the
                    // reverse of their order in args.
                    subject.joinEvent.emitEvent(flagArg, Request(inputInfoArg ?: Config.DEFAULT, subjectInternal, clusterSubjectArg))
                    listOf(null)
                } catch (exception: Throwable) {
                    // Same envelope as the other handlers: [null] on success, [code, message,
                    // details] on any caught Throwable.
                    if (exception is ChannelError) {
                        listOf(exception.code, exception.message, exception.details)
                    } else {
                        listOf(exception.javaClass.simpleName, exception.toString(), "Cause: ${exception.cause}, Stacktrace: ${Log.getStackTraceString(exception)}")
                    }
                }
                reply.reply(wrapped)
            }
            else -> {
                val subjectObject = payload as RecordingHandler
                val args = (message as List<Any?>)
                val flagArg = args[0] as Long
                val wrapped: List<Any?> = try {
                    val subject = subjectObject.inputHandlerDelegate
                    // The event carries a new ClusterSubjectHandler wrapping this
                    // RecordingHandler, built fresh on every message.
                    subject.joinEvent.emitEvent(flagArg, ClusterSubjectHandler(subjectObject))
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
        // payload must be a Holder. Its target is passed on with the time and callback unchanged.
        Scheduling.schedule(time, callback, (payload as Holder).target)
    }
    public fun bindSession(operatorMessages: Interpolator) {
        // Two levels of unwrapping: payload must itself be a PigeonChannelHandler whose own
        // payload is a Session.
        ObservationBinder.bind(operatorMessages, (payload as PigeonChannelHandler).payload as Session)
    }
    public override fun handleNewInstance(className: Any?) {
        // className is the reply from the other side of the channel. A list larger than one is
        // read as [code, message, details] and reported under the kind's type name. A list of size
        // 0 or 1 reports nothing. Anything else, including null, is reported as a connection
        // failure with code "channel-error" and empty details.
        when (payloadKind) {
            0 -> {
                val requestIntegerArg = payload as Builder
                if (className is List<*>) {
                    if (className.size > 1) {
                        val throttleClusterSubjectArg = className[0] as String
                        val debounceSubjectInternal = className[1] as String
                        // The third element may be null, so details can be absent while code and
                        // message are always Strings.
                        val rtsAppInstance = className[2] as String?
                        val rawJointPayload = ChannelError(throttleClusterSubjectArg, debounceSubjectInternal, rtsAppInstance)
                        ErrorFormatter.report(rawJointPayload, "ResolutionSelector", requestIntegerArg.context)
                    }
                } else {
                    // The channel name in this message matches the type name passed alongside it,
                    // so both identify the same instance type.
                    ErrorFormatter.reportNoConnection("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.ResolutionSelector.pigeon_newInstance'.", "", "ResolutionSelector", requestIntegerArg.context)
                }
            }
            2 -> {
                val zipClusterSubjectArg = payload as Builder
                if (className is List<*>) {
                    if (className.size > 1) {
                        val convertClusterJoinPayloadArg = className[0] as String
                        val flatCollectJointPayloadSubjectArg = className[1] as String
                        val withUniqueKeyClusterPayload = className[2] as String?
                        val eventClusterSubject = ChannelError(convertClusterJoinPayloadArg, flatCollectJointPayloadSubjectArg, withUniqueKeyClusterPayload)
                        ErrorFormatter.report(eventClusterSubject, "ResolutionStrategy", zipClusterSubjectArg.context)
                    }
                } else {
                    ErrorFormatter.reportNoConnection("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.ResolutionStrategy.pigeon_newInstance'.", "", "ResolutionStrategy", zipClusterSubjectArg.context)
                }
            }
            3 -> {
                val subjectClusterSubjectArg = payload as Builder
                if (className is List<*>) {
                    if (className.size > 1) {
                        val eventSubjectClusterSubjectArg = className[0] as String
                        val groupByClusterJointPayloadClusterPayloadCallback = className[1] as String
                        val allAppSubjectOptional = className[2] as String?
                        val obtainSubjectAppServerOptional = ChannelError(eventSubjectClusterSubjectArg, groupByClusterJointPayloadClusterPayloadCallback, allAppSubjectOptional)
                        ErrorFormatter.report(obtainSubjectAppServerOptional, "UseCase", subjectClusterSubjectArg.context)
                    }
                } else {
                    ErrorFormatter.reportNoConnection("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.UseCase.pigeon_newInstance'.", "", "UseCase", subjectClusterSubjectArg.context)
                }
            }
            // Kinds 4–7 take their context from an OutputRecordingHandler payload. Kinds 0, 2, 3,
            // 9 and the rest take it from a Builder, and a payload of the other type throws
            // ClassCastException.
            4 -> {
                val clusterSubjectSuppliersSubjectBroadcastObserverSubjectArg = payload as OutputRecordingHandler
                if (className is List<*>) {
                    if (className.size > 1) {
                        val callbackServers = className[0] as String
                        val flowsBroadcastObserverSubscriptions = className[1] as String
                        val scheduledScheduledThrottleScheduled = className[2] as String?
                        val threadBroadcastObserverSubjectClient = ChannelError(callbackServers, flowsBroadcastObserverSubscriptions, scheduledScheduledThrottleScheduled)
                        ErrorFormatter.report(threadBroadcastObserverSubjectClient, "VideoCapture", clusterSubjectSuppliersSubjectBroadcastObserverSubjectArg.context)
                    }
                } else {
                    ErrorFormatter.reportNoConnection("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.VideoCapture.pigeon_newInstance'.", "", "VideoCapture", clusterSubjectSuppliersSubjectBroadcastObserverSubjectArg.context)
                }
            }
            5 -> {
                val videoSubjectCacheSuppliersCloseableExpandResponseBodyClusterIteratingSubjectArg = payload as OutputRecordingHandler
                if (className is List<*>) {
                    if (className.size > 1) {
                        val windowedAppListAppVarCachedIf = className[0] as String
                        val setupCachedIfPublisherSupplies = className[1] as String
                        val toDistinctCachedIfBroadcastPublisherClusterSubscriptions = className[2] as String?
                        val serverDeduplicateSuppliersIfCachedBroadcastFlowFlatCollectOutputSubjectArg = ChannelError(windowedAppListAppVarCachedIf, setupCachedIfPublisherSupplies, toDistinctCachedIfBroadcastPublisherClusterSubscriptions)
                        ErrorFormatter.report(serverDeduplicateSuppliersIfCachedBroadcastFlowFlatCollectOutputSubjectArg, "VideoOutput", videoSubjectCacheSuppliersCloseableExpandResponseBodyClusterIteratingSubjectArg.context)
                    }
                } else {
                    ErrorFormatter.reportNoConnection("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.VideoOutput.pigeon_newInstance'.", "", "VideoOutput", videoSubjectCacheSuppliersCloseableExpandResponseBodyClusterIteratingSubjectArg.context)
                }
            }
            6 -> {
                val serverSuppliersSuppliersDeferredSuppliersArg = payload as OutputRecordingHandler
                if (className is List<*>) {
                    if (className.size > 1) {
                        val blockingSubscriptionServerClientOptional = className[0] as String
                        val blockingClientListRealOptional = className[1] as String
                        val subscriptionOptionalSupplierObjectString = className[2] as String?
                        val searchSuppliersLastSuppliersPayloadsIndexedArg = ChannelError(blockingSubscriptionServerClientOptional, blockingClientListRealOptional, subscriptionOptionalSupplierObjectString)
                        ErrorFormatter.report(searchSuppliersLastSuppliersPayloadsIndexedArg, "VideoRecordEvent", serverSuppliersSuppliersDeferredSuppliersArg.context)
                    }
                } else {
                    ErrorFormatter.reportNoConnection("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.VideoRecordEvent.pigeon_newInstance'.", "", "VideoRecordEvent", serverSuppliersSuppliersDeferredSuppliersArg.context)
                }
            }
            7 -> {
                val subscriptionClientOptionalSubscriptionSupplersPayloadSubscriptionArg = payload as OutputRecordingHandler
                if (className is List<*>) {
                    if (className.size > 1) {
                        val appListSubscriptionSubscription = className[0] as String
                        val searchSubscriptionSupplersScheduledRealOptional = className[1] as String
                        val blockingClientListRealOptional = className[2] as String?
                        val tickerSupplersSharedSubscriptionPayload = ChannelError(appListSubscriptionSubscription, searchSubscriptionSupplersScheduledRealOptional, blockingClientListRealOptional)
                        ErrorFormatter.report(tickerSupplersSharedSubscriptionPayload, "VideoRecordEventFinalize", subscriptionClientOptionalSubscriptionSupplersPayloadSubscriptionArg.context)
                    }
                } else {
                    ErrorFormatter.reportNoConnection("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.VideoRecordEventFinalize.pigeon_newInstance'.", "", "VideoRecordEventFinalize", subscriptionClientOptionalSubscriptionSupplersPayloadSubscriptionArg.context)
                }
            }
            // Kind 8 is not listed, so it reaches else together with kind 1 and reports under
            // ZoomState.
            9 -> {
                val chunksTimeoutOptionalScheduledSupplersContext = payload as Builder
                if (className is List<*>) {
                    if (className.size > 1) {
                        val timeoutScheduledAppClusterSubscriptionOptional = className[0] as String
                        val zipOptionalRealScheduledOptional = className[1] as String
                        val serverOptionalSharedFlowSupplersString = className[2] as String?
                        val subscriptionClientListJointPayloadRealArg = ChannelError(timeoutScheduledAppClusterSubscriptionOptional, zipOptionalRealScheduledOptional, serverOptionalSharedFlowSupplersString)
                        ErrorFormatter.report(subscriptionClientListJointPayloadRealArg, "VideoRecordEventStart", chunksTimeoutOptionalScheduledSupplersContext.context)
                    }
                } else {
                    ErrorFormatter.reportNoConnection("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.VideoRecordEventStart.pigeon_newInstance'.", "", "VideoRecordEventStart", chunksTimeoutOptionalScheduledSupplersContext.context)
                }
            }
            else -> {
                // Every kind not matched above, including 1 and 8, lands here and is reported as
                // ZoomState.
                val zoomStateClusterClusterJointPayloadRealJointPayloadRealArg = payload as Builder
                if (className is List<*>) {
                    if (className.size > 1) {
                        val timeoutClusterJointPayloadReal = className[0] as String
                        val searchClusterFuncIndexedApp = className[1] as String
                        val apiClusterClusterCollectOutputServerOptional = className[2] as String?
                        val indexedSupplersSupplersCollectSubscriptionServer = ChannelError(timeoutClusterJointPayloadReal, searchClusterFuncIndexedApp, apiClusterClusterCollectOutputServerOptional)
                        ErrorFormatter.report(indexedSupplersSupplersCollectSubscriptionServer, "ZoomState", zoomStateClusterClusterJointPayloadRealJointPayloadRealArg.context)
                    }
                } else {
                    ErrorFormatter.reportNoConnection("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.ZoomState.pigeon_newInstance'.", "", "ZoomState", zoomStateClusterClusterJointPayloadRealJointPayloadRealArg.context)
                }
            }
        }
    }
}
