/*
 * Answers channel calls that act on a Recording passed as the first message argument: closing it,
 * or pausing or resuming it through RecordingHandler. The kind given at construction picks the
 * operation. Each branch replies with [null] on success, or with a [code, message, details] list
 * when the call throws.
 */
package app.camerax

import android.util.Log
import androidx.camera.video.Recording
import channel.MessageHandler
import messaging.Reply

public class RecordingCloseHandler(
    val handler: RecordingHandler,
    val kind: Int,
) : MessageHandler<Any?> {
    // The kind selects which recording operation this handler performs.
    override fun handleMessage(
        message: Any?,
        reply: Reply<Any?>
    ) {
        // Kind 0 and every kind other than 1 and 2 close the recording, so an unknown kind still
        // closes it.
        when (kind) {
            0 -> {
                val args = (message as List<Any?>)
                // The List and Recording casts come before the try, so a malformed message throws
                // to the caller without a reply.
                val recording = args[0] as Recording
                val wrapped: List<Any?> = try {
                    recording.close()
                    listOf(null)
                } catch (exception: Throwable) {
                    // ChannelError fields pass through unchanged. Other throwables become their
                    // simple class name, their toString, and a details string with the cause and
                    // stack trace.
                    if (exception is ChannelError) {
                        listOf(exception.code, exception.message, exception.details)
                    } else {
                        listOf(exception.javaClass.simpleName, exception.toString(), "Cause: ${exception.cause}, Stacktrace: ${Log.getStackTraceString(exception)}")
                    }
                }
                reply.reply(wrapped)
            }
            1 -> {
                val args = (message as List<Any?>)
                val recording = args[0] as Recording
                val wrapped: List<Any?> = try {
                    // pause is called on the RecordingHandler type itself, not on the handler held
                    // by this instance.
                    RecordingHandler.pause(recording)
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
            2 -> {
                val args = (message as List<Any?>)
                val recording = args[0] as Recording
                val wrapped: List<Any?> = try {
                    // Same steps as kind 1, with RecordingHandler.resume in place of pause.
                    RecordingHandler.resume(recording)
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
            else -> {
                val args = (message as List<Any?>)
                val recording = args[0] as Recording
                val wrapped: List<Any?> = try {
                    recording.close()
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
}
