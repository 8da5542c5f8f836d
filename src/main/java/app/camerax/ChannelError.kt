package app.camerax

/** An error that travels back over the channel as [code, message, details]. */
class ChannelError(val code: String, override val message: String?, val details: Any?) : Throwable(message)
